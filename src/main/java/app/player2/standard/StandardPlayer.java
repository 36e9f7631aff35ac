/*
 * Wraps one SimpleExoPlayer that is built in the constructor and reused for every source. This
 * object is also the library's listener, so state, error, seek, size and cue events arrive here
 * and become PlayerListener calls. The prepared and buffering flags are reset by each
 * setDataSource and decide which buffering and prepared events fire. Video size is cached from
 * size events, and a Handler-driven progressTask loops while playback runs. setUserAgent must come
 * before setDataSource to take effect, and release ends the player's use.
 */
package app.player2.standard;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import app.player.api2.DataSource;
import app.player.api2.Player;
import app.player.api2.PlayerListener;
import app.player.api2.PlayerViewConfig;
import app.player.api2.Subtitle;
import app.player2.track.PlayerTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * A Player over ExoPlayer's SimpleExoPlayer. setDataSource loads the source and plays it from its
 * start position; the source's external subtitle files are merged in as text tracks labelled with
 * their index in the list, which setSelectedTrack picks from.
 * Events: a source's loading gives onBufferingStart, its first READY onPrepared then onBufferingEnd
 * (the screens clear their prepared state on onBufferingStart, so later stalls are not reported),
 * ENDED onCompletion then onStop, a seek onSeekComplete, cues onSubtitle and a failure onError
 * with ExoPlaybackException's type. onSeekComplete also reports the position every
 * PROGRESS_INTERVAL_MS while playing and at the end: the screens refresh their progress on it.
 */
public class StandardPlayer implements Player, com.google.android.exoplayer2.Player.Listener {
    /**
     * Half a second between progress reports while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;
    private final Context context;
    private final PlayerListener listener;
    private final PlayerTrackSelector trackSelector;
    private final SimpleExoPlayer player;
    private DataSource dataSource;
    private String userAgent;
    /**
     * Set on the first STATE_READY after setDataSource; until then each STATE_BUFFERING reports
     * onBufferingStart.
     */
    private boolean prepared;
    /**
     * True between a reported onBufferingStart and its onBufferingEnd, so onBufferingEnd never
     * fires without a start.
     */
    private boolean buffering;
    private int videoWidth;
    private int videoHeight;
    /**
     * A Handler built with no looper binds to the constructing thread's Looper, so progressTask
     * runs on that thread, which must have one.
     */
    private final Handler handler = new Handler();
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Clearing queued runs first keeps a single loop, because onIsPlayingChanged and
            // STATE_ENDED call run() directly while a delayed run may still be pending.
            handler.removeCallbacks(this);
            listener.onSeekComplete();
            // Reschedules only while playing; after a pause or the end, the loop waits for the
            // next onIsPlayingChanged(true).
            if (player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public StandardPlayer(Context context, PlayerListener listener, PlayerViewConfig config,
                          RenderersFactory renderersFactory) {
        this.context = context;
        this.listener = listener;
        trackSelector = new PlayerTrackSelector(context);
        // The custom selector is handed to the builder so that setSelectedTrack and
        // getTrackSelector act on the selector the player actually uses.
        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();
        player.addListener(this);
        // With no config or no surface view, no video output is set here.
        if (config != null && config.getSurfaceView() != null) {
            player.setVideoSurfaceView(config.getSurfaceView());
        }
    }

    @Override
    public void setDataSource(DataSource resource) {
        dataSource = resource;
        // Resetting both flags makes the new source count as unprepared again, so its loading is
        // reported afresh.
        prepared = false;
        buffering = false;
        MediaItem.Builder item = new MediaItem.Builder().setUri(resource.getUrl());
        List<String> subtitleUrls = resource.getSubtitleList();
        if (subtitleUrls != null) {
            List<MediaItem.Subtitle> subtitles = new ArrayList<>();
            // i counts every entry, empty ones included, so labels keep the URL's place in the
            // list: ["a.srt", "", "b.vtt"] gives tracks labelled "0" and "2".
            for (int i = 0; i < subtitleUrls.size(); i++) {
                String url = subtitleUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    // Arguments are uri, MIME type, no language, no selection or role flags, and
                    // the index as label, which PlayerTrackSelector compares with format labels.
                    subtitles.add(new MediaItem.Subtitle(Uri.parse(url), subtitleMimeType(url), null, 0, 0,
                            String.valueOf(i)));
                }
            }
            item.setSubtitles(subtitles);
        }
        // Cross-protocol redirects, such as http to https, are refused by the HTTP data source
        // unless allowed here.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        // An empty or unset user agent leaves the library's default.
        if (!TextUtils.isEmpty(userAgent)) {
            httpFactory.setUserAgent(userAgent);
        }
        // DefaultDataSourceFactory also handles file, asset and content URIs, and sends http(s)
        // through httpFactory.
        DefaultMediaSourceFactory sourceFactory =
                new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context, httpFactory));
        // setMediaSource replaces whatever was loaded before, starting at getStartPosition cast to
        // long milliseconds.
        player.setMediaSource(sourceFactory.createMediaSource(item.build()), (long) resource.getStartPosition());
        player.prepare();
        // prepare starts loading and playWhenReady lets playback begin as soon as the player is
        // READY; onStart goes out at once, before any buffering event.
        player.setPlayWhenReady(true);
        listener.onStart();
    }

    /**
     * Picks the MIME type from the URL path's extension, ignoring the query and letter case. A
     * path of /subs/Movie.ASS gives TEXT_SSA, and any other extension, or none, gives SubRip.
     */
    private static String subtitleMimeType(String url) {
        String path = Uri.parse(url).getPath();
        // getPath is null for opaque URIs, which then fall through to SubRip.
        String name = path == null ? "" : path.toLowerCase();
        if (name.endsWith(".vtt")) {
            return MimeTypes.TEXT_VTT;
        } else if (name.endsWith(".ass") || name.endsWith(".ssa")) {
            return MimeTypes.TEXT_SSA;
        } else if (name.endsWith(".ttml") || name.endsWith(".dfxp") || name.endsWith(".xml")) {
            return MimeTypes.APPLICATION_TTML;
        }
        return MimeTypes.APPLICATION_SUBRIP;
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void start() {
        // Only sets the wish to play; after stop or an error the player is idle and prepare is
        // needed as well.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void setSelectedTrack(int trackIndex) {
        // trackIndex is the subtitle's place in DataSource.getSubtitleList, matching the labels
        // set in setDataSource.
        trackSelector.selectSubtitle(trackIndex);
    }

    @Override
    public void prepare() {
        // Reloads the current media after stop or an error without setting a new source.
        player.prepare();
    }

    @Override
    public void seekTo(long seekMs) {
        // Milliseconds within the current item; the listener hears of the seek through
        // onPositionDiscontinuity below.
        player.seekTo(seekMs);
    }

    /**
     * True while playback is wanted and the source has not ended, buffering included.
     */
    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        // Unlike SimpleExoPlayer.isPlaying, which is false while buffering, this is true for
        // playWhenReady in STATE_BUFFERING. It is false in STATE_IDLE after stop or an error.
        return player.getPlayWhenReady() && state != com.google.android.exoplayer2.Player.STATE_IDLE
                && state != com.google.android.exoplayer2.Player.STATE_ENDED;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        // Live or not yet prepared sources have no known duration (C.TIME_UNSET), and that is
        // reported as 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public void stop() {
        // The player goes idle; onPlaybackStateChanged has no case for STATE_IDLE, so this call
        // sends no onStop.
        player.stop();
    }

    @Override
    public int getVideoHeight() {
        // 0 until the first onVideoSizeChanged reports a size.
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public int getBufferPercentage() {
        // The library's estimate of buffered position over duration, from 0 to 100.
        return player.getBufferedPercentage();
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void setSpeed(float speed) {
        // Pitch stays 1 and only speed changes; for example, 1.5f plays half again as fast.
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /**
     * Used for the HTTP requests of the next setDataSource.
     */
    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void release() {
        // Dropping the queued progress run first stops it from calling the listener or the
        // released player later.
        handler.removeCallbacks(progressTask);
        // Removed before release, so the teardown sends no more events here.
        player.removeListener(this);
        player.release();
    }

    @Override
    public PlayerTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Buffering is reported only before the first READY; later stalls change nothing here.
        if (state == com.google.android.exoplayer2.Player.STATE_BUFFERING && !prepared) {
            buffering = true;
            listener.onBufferingStart();
        } else if (state == com.google.android.exoplayer2.Player.STATE_READY) {
            // For the first READY after setDataSource, onPrepared comes before onBufferingEnd, and
            // onBufferingEnd comes only if onBufferingStart was sent.
            if (!prepared) {
                prepared = true;
                listener.onPrepared();
            }
            if (buffering) {
                buffering = false;
                listener.onBufferingEnd();
            }
        } else if (state == com.google.android.exoplayer2.Player.STATE_ENDED) {
            // Sends the final position before onCompletion; the player is not playing at ENDED, so
            // the loop does not reschedule.
            progressTask.run();
            listener.onCompletion();
            listener.onStop();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            // Each start or resume begins the loop. On false nothing happens here; a queued run
            // still reports once and then stops.
            progressTask.run();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // error.type is the library's exception type constant, passed to the listener as its code.
        listener.onError(error, error.type);
    }

    @Override
    public void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo oldPosition,
                                        com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {
        // Only seeks are reported; discontinuities for other reasons are ignored.
        if (reason == com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        videoWidth = videoSize.width;
        videoHeight = videoSize.height;
        // Screens size the view with this ratio; for example, 720 pixels wide at 1.42 is shown
        // about 1022 wide.
        trackSelector.pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        listener.onVideoSizeChanged(videoWidth, videoHeight);
    }

    /**
     * The cues showing now become one subtitle, their texts one per line, placed by the first cue's
     * anchors. No cue gives an empty subtitle.
     */
    @Override
    public void onCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        for (Cue cue : cues) {
            if (!TextUtils.isEmpty(cue.text)) {
                // Empty texts are skipped and newlines go only between texts, so cues "A", "" and
                // "B" give "A\nB".
                text.append(text.length() > 0 ? "\n" : "").append(cue.text);
            }
        }
        // With no cues, both anchors are TYPE_UNSET and the empty subtitle clears the shown text.
        int lineAnchor = cues.isEmpty() ? Cue.TYPE_UNSET : cues.get(0).lineAnchor;
        int positionAnchor = cues.isEmpty() ? Cue.TYPE_UNSET : cues.get(0).positionAnchor;
        listener.onSubtitle(new Subtitle(lineAnchor, positionAnchor, text.toString()));
    }
}
