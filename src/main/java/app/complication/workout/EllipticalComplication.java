/*
 * Complication for the elliptical workout that supplies the tap deep link, the title shown after
 * bind and an icon path. All behaviour beyond these three values comes from WorkoutComplication.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class EllipticalComplication extends WorkoutComplication {
    public EllipticalComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // The workout key is "elliptical", while the title resource is health_elliptical_trainer,
        // so the two names do not match one to one.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "elliptical");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_elliptical_trainer);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_elliptical.png";
    }
}
