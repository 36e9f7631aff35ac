package app.player.retry;

import app.playback.ui.LiveChannelManager;
import app.playback.ui.PlayerListenerAdapter;
import app.util.Logger;

/**
 * Player listener of the live screen. When the player fails, the channel moves to its next source
 * and the callback plays it; when no source is left, the channel goes back to its first source
 * (so a retry tries them all again) and the callback is told of the failure.
 */
public class PlayRetryHandler extends PlayerListenerAdapter implements SourceManagerAware {
    private final PlayRetryCallback callback;
    private LiveChannelManager manager;

    public PlayRetryHandler(PlayRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindManager(LiveChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStartPlay() {
        Logger.debug("start play source " + (manager == null ? -1 : manager.getSourcePos()));
    }

    @Override
    public void onFirstFrameRendered() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onError(Exception e, int code) {
        Logger.error("play failed, code " + code + ": " + e);
        if (manager == null) {
            callback.error();
            return;
        }
        int next = manager.getSourcePos() + 1;
        if (manager.hasUrlAt(next)) {
            manager.setSourcePos(next);
            callback.onSourceChanged();
            callback.onRetryPlay();
        } else {
            if (manager.getSourcePos() != 0) {
                manager.setSourcePos(0);
                callback.onSourceChanged();
            }
            callback.error();
        }
    }
}
