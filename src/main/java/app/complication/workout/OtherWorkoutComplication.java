/*
 * Complication that opens the "other workout" entry of the exercise tracker. It returns the link
 * used on tap, the localized title set during bind, and an icon asset path.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class OtherWorkoutComplication extends WorkoutComplication {
    public OtherWorkoutComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // The workout key "other_workout" matches both the title resource and the icon name.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "other_workout");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_other_workout);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_other_workout.png";
    }
}
