/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.event;

/** Posted on EventBus when DeviceManager's device list changes. */
public class DevicesChangedEvent {
}
