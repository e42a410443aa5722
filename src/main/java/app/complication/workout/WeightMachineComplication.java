/*
 * Complication for the weight machine workout. It gives WorkoutComplication the tap link, the
 * title read in bind and the path of its icon.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class WeightMachineComplication extends WorkoutComplication {
    public WeightMachineComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // The key is singular, "weight_machine", while the icon file below ends in
        // "weight_machines".
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "weight_machine");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_weight_machine);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_weight_machines.png";
    }
}
