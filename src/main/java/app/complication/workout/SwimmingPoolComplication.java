/*
 * Complication that opens the pool swimming workout. It supplies the link started on tap, the
 * title set when bound, and an icon asset path.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class SwimmingPoolComplication extends WorkoutComplication {
    public SwimmingPoolComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // Workout key "swimming_inside". The icon below is the generic swimming icon, not one
        // named for the pool.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "swimming_inside");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_swimming_pool);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_swimming.png";
    }
}
