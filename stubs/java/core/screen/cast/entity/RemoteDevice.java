/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.entity;

import com.yanbo.lib_screen.entity.ClingDevice;

import core.screen.cast.manager.StandInRenderer;

/** The device type DeviceManager lists; it is also both ClingDevice types. */
public class RemoteDevice extends ClingDevice {

    public RemoteDevice(StandInRenderer device) {
        super(device);
    }
}
