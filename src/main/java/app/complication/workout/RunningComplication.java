/*
 * Complication that opens the running workout. Tapping it starts the link from getUri, and bind
 * shows getTitle; the icon path is given separately.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class RunningComplication extends WorkoutComplication {
    public RunningComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // "running" differs from the coach variant's "pace_running", so the two complications open
        // different workouts.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "running");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_running);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_running.png";
    }
}
