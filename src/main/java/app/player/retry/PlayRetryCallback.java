package app.player.retry;

/**
 * What a PlayRetryHandler reports to the screen that plays.
 */
public interface PlayRetryCallback {
    /** The channel moved to another of its sources. */
    void onSourceChanged();

    /** The current source is to be played again. */
    void onRetryPlay();

    /** No source of the channel is left to try. */
    void error();
}
