package app.player.api;

/**
 * Callbacks from a Player made by PlayerManager.
 */
public interface PlayerListener {
    /** A new media source was handed to the player and starts loading. */
    void onStartPlay();

    /** The player has the first frame of the source ready. */
    void onFirstFrameRendered();

    void onStart();

    void onStop();

    void onCompletion();

    void onBufferingStart();

    void onBufferingEnd();

    void onVideoSizeChanged(int width, int height);

    void onSubtitleChanged(Subtitle subtitle);

    void onError(Exception e, int code);
}
