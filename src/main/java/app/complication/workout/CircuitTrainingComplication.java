/*
 * Complication that opens the exercise tracker on the circuit training workout. It supplies the
 * deep link started on tap, the localized title set during bind, and an icon asset path.
 */
package app.complication.workout;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.watch.watchface.simplecomplication.R;

import app.watch.face.common.core.complication.provider.link.DeepLinkUri;
import app.config.ComplicationConfig;

public class CircuitTrainingComplication extends WorkoutComplication {
    public CircuitTrainingComplication(Context context, ComplicationConfig config) {
        super(context, config);
    }

    @Override
    public Uri getUri() {
        // The third argument, "circuit_training", picks the workout. The first two arguments are
        // the same in every createWithParameter call in this package.
        return DeepLinkUri.createWithParameter("tracker.exercise", "workout", "circuit_training");
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.health_circuit_training);
    }

    @Override
    public String getIconName() {
        return "Complications icon/Exercise icon/big_info_ic_exercise_circuit_training.png";
    }
}
