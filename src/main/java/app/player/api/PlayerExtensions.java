package app.player.api;

/**
 * Default behaviour of the optional PlayerListener callbacks, for listeners that pass them on:
 * buffering start, video size and subtitle changes need no handling by default.
 */
public final class PlayerExtensions {

    private PlayerExtensions() {
    }

    public static void notifyStart(PlayerListener listener) {
        // nothing by default
    }

    public static void notifyVideoSize(PlayerListener listener, int width, int height) {
        // nothing by default
    }

    public static void notifySubtitle(PlayerListener listener, Subtitle subtitle) {
        // nothing by default
    }
}
