/*
 * Complication that opens the exercise bike workout. It gives WorkoutComplication the link started
 * on tap, the title set in bind, and an icon asset path.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class ExerciseBikeComplication extends WorkoutComplication {
    public ExerciseBikeComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // Passes "exercise_bike" as the workout key.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "exercise_bike");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_exercise_bike);
    }

    @Override
    public String getIconName() {
        // This icon file has no "exercise" prefix, unlike most icons in the same folder.
        return "Complications icon/Exercise icon/big_info_ic_bike.png";
    }
}
