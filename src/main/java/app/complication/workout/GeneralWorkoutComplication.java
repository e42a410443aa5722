/*
 * Complication that opens the exercise tracker without choosing a workout. It provides the tap
 * link, the bound title and an icon path to WorkoutComplication.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class GeneralWorkoutComplication extends WorkoutComplication {
    public GeneralWorkoutComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // build with "type" as the second argument, and no third argument, leaves the workout
        // unselected, unlike the per-workout subclasses that pass a workout key.
        return DeepLinkUri.build("tracker.exercise", "type");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_work_out);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_workout.png";
    }
}
