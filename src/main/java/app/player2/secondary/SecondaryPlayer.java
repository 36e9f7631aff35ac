package app.player2.secondary;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import app.player.api2.DataSource;
import app.player.api2.Player;
import app.player.api2.PlayerListener;
import app.player.api2.PlayerViewConfig;
import app.player.api2.Subtitle;
import app.player2.track.PlayerTrackSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Player over the system's android.media.MediaPlayer. Each setDataSource starts a new
 * MediaPlayer that plays as soon as it is prepared, from the source's start position. External
 * subtitle files (SRT) are fetched to the cache folder and added as timed-text tracks;
 * setSelectedTrack picks one by its index in the source's list.
 */
public class SecondaryPlayer implements Player, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnBufferingUpdateListener {
    private final Context context;
    private final PlayerListener listener;
    private final SurfaceView surfaceView;
    private final PlayerTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private DataSource dataSource;
    private String userAgent;
    private boolean prepared;
    private int bufferPercent;
    private float speed = 1f;
    private int videoWidth;
    private int videoHeight;
    /** Subtitle index in the source's list to MediaPlayer track index. */
    private final Map<Integer, Integer> subtitleTracks = new HashMap<>();
    private int selectedSubtitle = -1;

    public SecondaryPlayer(Context context, PlayerListener listener, PlayerViewConfig config) {
        this.context = context;
        this.listener = listener;
        this.surfaceView = config == null ? null : config.getSurfaceView();
        trackSelector = new PlayerTrackSelector(context);
    }

    @Override
    public void setDataSource(DataSource resource) {
        dataSource = resource;
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnTimedTextListener(this);
        player.setOnBufferingUpdateListener(this);
        if (surfaceView != null) {
            player.setDisplay(surfaceView.getHolder());
        }
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        try {
            player.setDataSource(context, Uri.parse(resource.getUrl()), headers);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            listener.onError(e, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            return;
        }
        listener.onStart();
        listener.onBufferingStart();
    }

    private void releasePlayer() {
        prepared = false;
        bufferPercent = 0;
        subtitleTracks.clear();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (dataSource.getStartPosition() > 0) {
            mp.seekTo(dataSource.getStartPosition());
        }
        start();
        loadSubtitles(mp, dataSource.getSubtitleList());
        listener.onPrepared();
        listener.onBufferingEnd();
    }

    /**
     * Fetches each subtitle file on a worker thread, then adds it to the player it was meant for,
     * if that player is still the current one.
     */
    private void loadSubtitles(final MediaPlayer mp, final List<String> urls) {
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            final int index = i;
            final String url = urls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file = fetch(url, index);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            addSubtitle(mp, file, index);
                        }
                    });
                }
            }).start();
        }
    }

    private File fetch(String url, int index) {
        HttpURLConnection connection = null;
        try {
            File file = File.createTempFile("subtitle_" + index + "_", ".srt", context.getCacheDir());
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void addSubtitle(MediaPlayer mp, File file, int index) {
        if (file == null || mp != player) {
            return;
        }
        try {
            mp.addTimedTextSource(file.getAbsolutePath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        } catch (IOException | RuntimeException e) {
            return;
        }
        subtitleTracks.put(index, mp.getTrackInfo().length - 1);
        if (index == selectedSubtitle) {
            setSelectedTrack(index);
        }
    }

    @Override
    public void setSelectedTrack(int trackIndex) {
        selectedSubtitle = trackIndex;
        Integer track = subtitleTracks.get(trackIndex);
        if (player != null && track != null) {
            player.selectTrack(track);
        }
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
            if (speed != 1f) {
                setSpeed(speed);
            }
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void prepare() {
        if (player != null && !prepared) {
            player.prepareAsync();
        }
    }

    @Override
    public void seekTo(long seekMs) {
        if (player != null && prepared) {
            player.seekTo((int) seekMs);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? Math.max(player.getDuration(), 0) : 0;
    }

    @Override
    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public long getBufferedPosition() {
        return getDuration() * bufferPercent / 100;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public void setVolume(float left) {
        if (player != null) {
            player.setVolume(left, left);
        }
    }

    /**
     * Kept for the next start while paused, since a new speed makes MediaPlayer play.
     */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public PlayerTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion();
        listener.onStop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        listener.onError(new IOException("MediaPlayer error " + what + ", " + extra), what);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            listener.onBufferingStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.onBufferingEnd();
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        listener.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        listener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        listener.onSubtitle(new Subtitle(text == null || text.getText() == null ? "" : text.getText()));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }
}
