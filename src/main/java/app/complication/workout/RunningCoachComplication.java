/*
 * Complication for the running coach workout. It supplies the deep link launched on tap, the title
 * shown after bind and an icon asset path to WorkoutComplication.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class RunningCoachComplication extends WorkoutComplication {
    public RunningCoachComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // The workout key is "pace_running", not a form of the class name, so renaming the class
        // must leave this string unchanged.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "pace_running");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_running_coach);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_running_coach.png";
    }
}
