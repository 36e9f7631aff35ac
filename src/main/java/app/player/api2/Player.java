/*
 * Declares the controls a playback engine offers: start, pause, seek and stop, position and size
 * queries, volume, speed, track selection and the DataSource to play.
 */
package app.player.api2;

import app.player2.track.PlayerTrackSelector;

public interface Player {
    void start();
    void pause();
    void setSelectedTrack(int trackIndex);
    void prepare();
    void seekTo(long seekMs);
    boolean isPlaying();
    long getCurrentPosition();
    long getDuration();
    void stop();
    int getVideoHeight();
    int getVideoWidth();
    long getBufferedPosition();
    int getBufferPercentage();
    void setVolume(float volume);
    void setSpeed(float speed);
    void setUserAgent( String userAgent);
    void release();
    PlayerTrackSelector getTrackSelector();
    void setDataSource(DataSource resource);
    DataSource getDataSource();

}
