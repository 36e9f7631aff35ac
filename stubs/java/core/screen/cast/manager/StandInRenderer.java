/*
 * Stand-in renderer device for the screen-cast library: the DLNA TV that can't be had here. It
 * keeps an AVTransport and RenderingControl state and answers control calls; written from this
 * app's calls.
 */
package core.screen.cast.manager;

import android.os.SystemClock;

import core.screen.cast.util.TimeUtils;

import org.fourthline.cling.support.model.item.Item;

/**
 * Transport state (UPnP texts), current uri and title, duration and a position that advances on
 * SystemClock.uptimeMillis while playing, volume 0..100 and mute. A call the state does not allow
 * throws IllegalStateException; a bad argument IllegalArgumentException.
 */
public class StandInRenderer {

    public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
    public static final String STOPPED          = "STOPPED";
    public static final String PLAYING          = "PLAYING";
    public static final String PAUSED_PLAYBACK  = "PAUSED_PLAYBACK";

    private final Details details;
    private String  state  = NO_MEDIA_PRESENT;
    private String  uri;
    private String  title;
    private long    duration;
    private long    position;
    private long    since;
    private int     volume = 20;
    private boolean mute;

    public StandInRenderer(String friendlyName) {
        details = new Details(friendlyName);
    }

    public Details getDetails() {
        return details;
    }

    /** Moves the position on by the time played since the last look; at the end it stops. */
    private void settle() {
        if (PLAYING.equals(state)) {
            long now = SystemClock.uptimeMillis();
            position += now - since;
            since = now;
            if (duration > 0 && position >= duration) {
                state = STOPPED;
                position = 0;
            }
        }
    }

    public synchronized void setTransportUri(String uri, Item metadata) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalArgumentException("No media uri");
        }
        this.uri = uri;
        title = metadata == null ? null : metadata.getTitle();
        long millis = 0;
        if (metadata != null && metadata.getFirstResource() != null) {
            try {
                millis = TimeUtils.parseTime(metadata.getFirstResource().getDuration());
            } catch (IllegalArgumentException e) {
                millis = 0; // unknown duration: the position runs on without an end
            }
        }
        duration = millis;
        position = 0;
        state = STOPPED;
    }

    public synchronized void play() {
        if (uri == null) {
            throw new IllegalStateException("No media present");
        }
        settle();
        if (!PLAYING.equals(state)) {
            state = PLAYING;
            since = SystemClock.uptimeMillis();
        }
    }

    public synchronized void pause() {
        settle();
        if (!PLAYING.equals(state)) {
            throw new IllegalStateException("Not playing");
        }
        state = PAUSED_PLAYBACK;
    }

    public synchronized void stop() {
        settle();
        state = uri == null ? NO_MEDIA_PRESENT : STOPPED;
        position = 0;
    }

    public synchronized void seek(long millis) {
        if (uri == null) {
            throw new IllegalStateException("No media present");
        }
        if (millis < 0 || (duration > 0 && millis > duration)) {
            throw new IllegalArgumentException("Illegal seek target " + TimeUtils.formatTime(millis));
        }
        settle();
        position = millis;
        since = SystemClock.uptimeMillis();
    }

    public synchronized void setVolume(int volume) {
        if (volume < 0 || volume > 100) {
            throw new IllegalArgumentException("Volume out of range: " + volume);
        }
        this.volume = volume;
    }

    public synchronized void setMute(boolean mute) {
        this.mute = mute;
    }

    public synchronized String getTransportState() {
        settle();
        return state;
    }

    public synchronized long getPosition() {
        settle();
        return position;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMute() {
        return mute;
    }

    /** Device description details. */
    public static class Details {

        private final String friendlyName;

        public Details(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getFriendlyName() {
            return friendlyName;
        }
    }
}
