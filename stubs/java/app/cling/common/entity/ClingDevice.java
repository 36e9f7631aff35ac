/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package app.cling.common.entity;

import core.screen.cast.manager.StandInRenderer;

/**
 * A discovered renderer. The library's other device names (com.yanbo.lib_screen.entity.ClingDevice,
 * core.screen.cast.entity.RemoteDevice) extend this one, so one RemoteDevice serves all three.
 */
public class ClingDevice {

    private final StandInRenderer device;

    public ClingDevice(StandInRenderer device) {
        this.device = device;
    }

    public StandInRenderer getDevice() {
        return device;
    }
}
