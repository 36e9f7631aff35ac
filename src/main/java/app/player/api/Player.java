package app.player.api;

import app.player2.track.PlayerTrackSelector;

/**
 * A player made by PlayerManager. setMediaSource replaces what is playing and starts the new
 * source at once.
 */
public interface Player {
    void setMediaSource(MediaSource mediaSource);

    void pause();

    void stop();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Track statistics of the playing media; pixelWidthHeightRatio is the pixel aspect of the
     * video.
     */
    PlayerTrackSelector getStatistics();
}
