package app.common.core.orientation;

import app.orientation.OrientationHandler;
import app.orientation.SensorListener;

/**
 * The accelerometer listener of the playback screens: the same work as SensorListener.
 */
public class OrientationSensorListener extends SensorListener {

    public OrientationSensorListener(OrientationHandler handler) {
        super(handler);
    }
}
