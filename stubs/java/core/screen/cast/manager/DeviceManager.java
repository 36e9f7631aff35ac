/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.manager;

import android.os.Handler;
import android.os.Looper;

import core.screen.cast.entity.RemoteDevice;
import core.screen.cast.event.DevicesChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Discovered renderers and the selected one. The list is changed on the main thread and each
 * change is posted as DevicesChangedEvent; getDevices returns the live list.
 */
public class DeviceManager {

    /** Friendly name of the stand-in renderer that discovery finds. */
    public static final String RENDERER_NAME = "Living Room TV";

    private static DeviceManager instance;
    private final Handler            handler  = new Handler(Looper.getMainLooper());
    private final StandInRenderer    renderer = new StandInRenderer(RENDERER_NAME);
    private final List<RemoteDevice> devices  = new ArrayList<>();
    private RemoteDevice             selectedDevice;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /** Starts discovery: the renderer answers on the main looper and is added once. */
    public void startDiscovery() {
        handler.post(() -> {
            for (RemoteDevice device : devices) {
                if (device.getDevice() == renderer) {
                    return;
                }
            }
            devices.add(new RemoteDevice(renderer));
            EventBus.getDefault().post(new DevicesChangedEvent());
        });
    }

    public List<RemoteDevice> getDevices() {
        return devices;
    }

    public void selectDevice(RemoteDevice device) {
        selectedDevice = device;
    }

    public RemoteDevice getSelectedDevice() {
        return selectedDevice;
    }
}
