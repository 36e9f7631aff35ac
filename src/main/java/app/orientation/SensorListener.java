package app.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns accelerometer readings into the device's rotation angle in clockwise degrees (0 upright,
 * 90 with the top turned to the right, 270 with it turned to the left) and hands it to the
 * handler as message 262147 with the angle in arg1. Readings taken while the device lies nearly
 * flat carry no angle and are dropped.
 */
public class SensorListener implements SensorEventListener {
    static final int MSG_ORIENTATION = 262147;
    private final Handler handler;

    public SensorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Flat on a table the gravity is mostly along z and the screen angle is meaningless.
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        int degree = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
        degree = ((degree % 360) + 360) % 360;
        if (handler != null) {
            handler.obtainMessage(MSG_ORIENTATION, degree, 0).sendToTarget();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
