/*
 * Reads the default barometer while started and keeps the last reading in a field that the getter
 * returns. The event listener notifies only when a value differs from the stored one. Without a
 * context, a sensor manager or a barometer, nothing is registered and the reading stays 0.
 */
package app.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Air pressure from the barometer (SensorManager, Sensor.TYPE_PRESSURE, values[0] in hPa). The
 * sensor is listened to while started; each new reading is told to SENSOR_BAROMETER_PRESSURE
 * listeners.
 */
public class SensorModel extends DataProvider {
    /**
     * Written by the sensor callback and read by getPressure. It is not cleared on stop, so the
     * last reading survives until the next one arrives.
     */
    private float pressure;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float now = event.values[0];
            // Exact float comparison: any change, however small, notifies, while equal repeats are
            // dropped.
            if (now != pressure) {
                pressure = now;
                notifyListeners(DataKey.SENSOR_BAROMETER_PRESSURE, new DataValue(now));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    SensorModel(Context context) {
        super(context);
    }

    /** The last reading in hPa; 0 before the first reading or without a barometer. */
    public float getPressure() {
        return pressure;
    }

    @Override
    protected void onStart() {
        SensorManager sensorManager = sensorManager();
        Sensor barometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (barometer != null) {
            // The requested rate is only a hint to the system; events can arrive faster or slower.
            sensorManager.registerListener(listener, barometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        SensorManager sensorManager = sensorManager();
        if (sensorManager != null) {
            // Unregisters this listener from every sensor it was registered with, and does nothing
            // harmful if registration never happened.
            sensorManager.unregisterListener(listener);
        }
    }

    private SensorManager sensorManager() {
        return context == null ? null : context.getSystemService(SensorManager.class);
    }
}
