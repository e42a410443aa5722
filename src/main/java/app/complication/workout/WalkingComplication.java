/*
 * Complication that opens the walking workout. WorkoutComplication uses its getUri when tapped and
 * its getTitle when bound, and the class also names an icon asset.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class WalkingComplication extends WorkoutComplication {
    public WalkingComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // Workout key "walking". The title and icon differ only by name, following the same
        // pattern as the other workouts.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "walking");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_walking);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_walking.png";
    }
}
