/*
 * Complication that opens the tracker's body composition screen instead of a workout. It supplies
 * the deep link that WorkoutComplication starts on tap, the title it shows during bind, and an
 * icon asset path.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class BodyCompositionComplication extends WorkoutComplication {
    public BodyCompositionComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // Uses DeepLinkUri.build with two arguments and no workout key, unlike the exercise-type
        // siblings, which call createWithParameter.
        return DeepLinkUri.build("tracker.weight", "main");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_body_composition);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Health icon/big_info_ic_bia.png";
    }
}
