/*
 * Static entry points for passing a subtitle or video size to a PlayerListener; neither calls the
 * listener.
 */
package app.player.api2;

public final class PlayerListenerHelper {

    public static void dispatchSubtitle(PlayerListener playerListener, Subtitle subtitle) {
        // no-op
    }

    public static void dispatchVideoSize(PlayerListener playerListener, int width, int height) {
        // no-op
    }
}
