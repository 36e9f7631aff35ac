/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.entity;

/** AVTransport report: UPnP transport state and "HH:mm:ss" duration and position texts. */
public class AvtInfo {

    private final String transportState;
    private final String mediaDuration;
    private final String timePosition;

    public AvtInfo(String transportState, String mediaDuration, String timePosition) {
        this.transportState = transportState;
        this.mediaDuration = mediaDuration;
        this.timePosition = timePosition;
    }

    public String getTransportState() {
        return transportState;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public String getTimePosition() {
        return timePosition;
    }
}
