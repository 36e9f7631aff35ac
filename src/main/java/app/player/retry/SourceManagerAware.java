package app.player.retry;

import app.playback.ui.LiveChannelManager;

/**
 * A part of the live screen that reads the current category, channel and source from the shared
 * LiveChannelManager.
 */
public interface SourceManagerAware {
    void bindManager(LiveChannelManager manager);
}
