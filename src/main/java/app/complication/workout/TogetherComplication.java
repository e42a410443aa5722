/*
 * Complication that opens a social screen rather than a tracker. It reuses WorkoutComplication's
 * tap and bind behaviour, supplying its own link, title and icon path.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class TogetherComplication extends WorkoutComplication {
    public TogetherComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // The only link here with "social.together" as the first argument; it carries no workout
        // key.
        return DeepLinkUri.build("social.together", "main");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_together);
    }

    @Override
    public String getIconName() {
        // Reuses the steps challenge icon from the exercise icon folder.
        return "Complications icon/Exercise icon/big_info_ic_steps_challenge.png";
    }
}
