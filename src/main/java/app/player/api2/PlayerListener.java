/*
 * Callbacks a Player raises for preparation, start, stop, buffering, seeks, size changes,
 * subtitles, completion and errors.
 */
package app.player.api2;

public interface PlayerListener {
    void onCompletion();
    void onError(Exception e, int code);
    void onSubtitle(Subtitle subtitle);
    void onBufferingStart();
    void onVideoSizeChanged(int width, int height);
    void onBufferingEnd();
    void onSeekComplete();
    void onStart();
    void onStop();
    void onPrepared();
}
