/*
 * Screen that controls a DLNA cast of content held in ContentHolder, either a local Item or a
 * RemoteContent. It fills the title, duration and seek range, then drives start, pause, resume,
 * stop, seek, volume and mute through the ControlManager instance, with a callback for each
 * request. Renderer reports arrive as CastStateEvent on the main thread through EventBus and are
 * copied into ControlManager's state and into the controls. A stopped cast is started from
 * onResume, and a start position from remote content is sent once the renderer first reports
 * PLAYING.
 */
package com.sysazo.tv.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseActivity;
import app.util.Logger;
import app.util.ToastUtils;
import core.screen.cast.callback.CastCallback;
import core.screen.cast.entity.AvtInfo;
import core.screen.cast.entity.RemoteContent;
import core.screen.cast.entity.RenderControlInfo;
import core.screen.cast.event.CastStateEvent;
import core.screen.cast.manager.ContentHolder;
import core.screen.cast.util.DebugLog;
import core.screen.cast.util.TimeUtils;
import com.yanbo.lib_screen.manager.ControlManager;

import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DLNAActivity extends BaseActivity {

    private static final String TAG = "DLNAActivity";
    @BindView(R.id.text_content_title)
    public TextView tvContentTitle;
    @BindView(R.id.text_content_url)
    public TextView tvContentUrl;
    @BindView(R.id.seek_bar_volume)
    public SeekBar seekBarVolume;
    @BindView(R.id.seek_bar_progress)
    public SeekBar  seekBarProgress;
    @BindView(R.id.text_play_time)
    public TextView tvPlayTime;
    @BindView(R.id.text_play_max_time)
    public TextView tvPlayMaxTime;
    @BindView(R.id.tv_volume_title)
    public TextView tvVolumeTitle;
    @BindView(R.id.tv_play)
    public TextView tvPlay;

    /**
     * Volume sent when unmuting finds a stored volume of zero.
     */
    private int           defaultVolume = 10;
    /**
     * Position where the user last released the progress bar, in the units TimeUtils.parseTime
     * returns.
     */
    private int           progress;
    /**
     * Last volume sent to the renderer, starting at defaultVolume.
     */
    private int           volume        = defaultVolume;
    private RemoteContent remoteContent;
    private Item          currentItem;
    /**
     * Mute flag read from ControlManager when mute() starts; the mute callback treats it as the
     * state before the toggle.
     */
    private boolean       muted;
    /**
     * Start position parsed from the remote content's progress; seekPending says it still has to
     * be sent once playback begins.
     */
    private int           seekTarget;
    private boolean       seekPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContent();
        setupListeners();
    }

    private void loadContent() {
        // Matched by the unregister in onDestroy, so events reach this activity for its whole
        // lifetime, including while it is stopped.
        EventBus.getDefault().register(this);
        currentItem = ContentHolder.getInstance().getLocalItem();
        remoteContent = ContentHolder.getInstance().getRemoteContent();
        String maxTime = "";
        String title   = "";
        // If both a local item and remote content are held, the remote values are read second and
        // replace the title and duration.
        if (currentItem != null) {
            currentItem.getFirstResource().getValue();
            maxTime = currentItem.getFirstResource().getDuration();
            title = currentItem.getTitle();
        }

        if (remoteContent != null) {
            remoteContent.prepare();
            maxTime = remoteContent.getDuration();
            title = remoteContent.getTitle();
            // Only remote content supplies a start position; with a local item alone seekTarget
            // stays 0.
            seekTarget = (int) TimeUtils.parseTime(remoteContent.getProgress());
        }
        tvContentTitle.setText(title);
        // An empty duration leaves the label empty and the seek bar at its default max until a
        // renderer report fills the label.
        if (!TextUtils.isEmpty(maxTime)) {
            tvPlayMaxTime.setText(maxTime);
            seekBarProgress.setMax((int) TimeUtils.parseTime(maxTime));
        }
        // A target of zero or less means play from the start, so nothing is sent later.
        seekPending = seekTarget > 0;
    }

    private void setupListeners() {
        setupVolumeListener();
        setupProgressListener();
    }

    private void setupVolumeListener() {
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugLog.d("Volume seek position: %d", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            // Volume is sent only when the finger lifts, so one drag makes one request rather than
            // one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendVolume(seekBar.getProgress());
            }
        });
    }

    private void setupProgressListener() {
        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The release position is shown and sent as a seek; it is in the same units as the
                // max set from parseTime.
                progress = seekBar.getProgress();
                tvPlayTime.setText(TimeUtils.formatTime(progress));
                seekCast(progress);
            }
        });
    }

    /**
     * The field is updated before the request completes, so it holds the new value even if the
     * request fails; the unmute branch of mute() sends this value again.
     */
    private void sendVolume(final int volume) {
        Logger.d(TAG + "set volume:" + volume);
        this.volume = volume;
        ControlManager.getInstance().setVolumeCast(volume, new CastCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG + "set volume success");
            }

            @Override
            public void onFailure(int error, String msg) {
                Logger.d(TAG + "set volume failed");
                ToastUtils.show(String.format("Set cast volume failed %s", msg));
            }
        });
    }

    /**
     * Turns the seek-bar position back into the time string the renderer takes, the reverse of the
     * parseTime used for setMax and setProgress.
     */
    private void seekCast(final int progress) {
        String target = TimeUtils.formatTime(progress);
        Logger.d(TAG + "seek cast,target:" + target + ",progress:" + progress);
        ControlManager.getInstance().seekCast(target, new CastCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG + "seek cast success");
            }

            @Override
            public void onFailure(int error, String msg) {
                Logger.d(TAG + "seek cast failed");
                ToastUtils.show(String.format("Seek cast failed %s", msg));
            }
        });
    }


    /**
     * Tracking stops before the stop request; the activity finishes only when stopCast succeeds.
     */
    @OnClick(R.id.tv_stop)
    public void stop() {
        ControlManager.getInstance().stopTracking();
        stopCast();
    }

    @OnClick(R.id.tv_volume_title)
    public void mute() {
        Logger.d(TAG + "mute");
        // ControlManager's flag is kept in step with renderer reports by onAvtStateChanged, and
        // the request asks for the opposite of it.
        muted = ControlManager.getInstance().isMute();
        ControlManager.getInstance().muteCast(!muted, new CastCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG + "mute success");
                ControlManager.getInstance().setMute(!muted);
                // muted is the state before the toggle, so this branch runs on unmute: it resends
                // the stored volume, replacing 0 with defaultVolume (0 becomes 10).
                if (muted) {
                    if (volume == 0) {
                        volume = defaultVolume;
                    }
                    sendVolume(volume);
                }
                // After an unmute the label shows voice_str and after a mute mute_str, matching
                // the labels onAvtStateChanged sets.
                tvVolumeTitle.setText(muted ? R.string.voice_str : R.string.mute_str);
            }

            @Override
            public void onFailure(int error, String msg) {
                Logger.d(TAG + "mute Failed");
                ToastUtils.show(String.format("Mute cast failed %s", msg));
            }
        });
    }

    @OnClick(R.id.tv_play)
    public void playClick() {
        togglePlayback();
    }

    /**
     * Picks the action from ControlManager's state: STOPED starts a new cast, preferring the local
     * item over remote content, PAUSED resumes and PLAYING pauses; any other state, such as
     * TRANSITIONING, only shows the connect hint.
     */
    private void togglePlayback() {
        if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED) {
            if (currentItem != null) {
                playLocalContent();
            } else {
                playRemoteContent();
            }
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.PAUSED) {
            resumeCast();
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.PLAYING) {
            pauseCast();
        } else {
            Toast.makeText(getBaseContext(), R.string.connect_hint, Toast.LENGTH_SHORT).show();
        }
    }

    private void playLocalContent() {
        Logger.d(TAG + "new Play Cast Local Content");
        // Setting TRANSITIONING before the request makes a second click during it fall to the hint
        // branch instead of starting another cast.
        ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
        ControlManager.getInstance().newPlayLocalCast(currentItem, new CastCallback() {
            @Override
            public void onSuccess() {
                ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
                // The label is set through setTextResOnUi, which posts it to the UI thread,
                // because this callback is not assumed to run there.
                ControlManager.getInstance().startTracking();
                setTextResOnUi(tvPlay, R.string.pause_str);
            }

            @Override
            public void onFailure(int error, String msg) {
                // Going back to STOPED lets the next click or onResume try the start again.
                ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                ToastUtils.show(String.format("New play cast local content failed %s", msg));
            }
        });
    }

    /**
     * Same sequence as playLocalContent, using the RemoteContent that holds the stored start
     * position.
     */
    private void playRemoteContent() {
        Logger.d(TAG + "new Play Cast Remote Content");
        ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
        ControlManager.getInstance().newPlayRemoteCast(remoteContent, new CastCallback() {
            @Override
            public void onSuccess() {
                ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
                ControlManager.getInstance().startTracking();
                setTextResOnUi(tvPlay, R.string.pause_str);
            }

            @Override
            public void onFailure(int error, String msg) {
                ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                ToastUtils.show(String.format("New play cast remote content failed %s", msg));
            }
        });
    }

    private void resumeCast() {
        Logger.d(TAG + "play Cast");
        // Unlike a new cast, resume and pause change the state only on success and leave it as it
        // was on failure.
        ControlManager.getInstance().playCast(new CastCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG + "play Cast Success");
                ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
                setTextResOnUi(tvPlay, R.string.pause_str);
            }

            @Override
            public void onFailure(int error, String msg) {
                Logger.d(TAG + "play Cast Failed");
                ToastUtils.show(String.format("Play cast failed %s", msg));
            }
        });
    }

    private void pauseCast() {
        Logger.d(TAG + "pause Cast");
        ControlManager.getInstance().pauseCast(new CastCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG + "pause Cast Success");
                ControlManager.getInstance().setState(ControlManager.CastState.PAUSED);
                setTextResOnUi(tvPlay, R.string.play_str);
            }

            @Override
            public void onFailure(int error, String msg) {
                Logger.d(TAG + "pause Cast Failed");
                ToastUtils.show(String.format("Pause cast failed %s", msg));

            }
        });
    }

    private void stopCast() {
        Logger.d(TAG + "stop Cast");
        ControlManager.getInstance().stopCast(new CastCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG + "stop Cast Success");
                // On success the state is reset and the activity finishes.
                ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                finish();
                setTextResOnUi(tvPlay, R.string.play_str);
            }

            @Override
            public void onFailure(int error, String msg) {
                Logger.d(TAG + "stop Cast Failed");
                ToastUtils.show(String.format("Stop cast failed %s", msg));
            }
        });
    }

    /**
     * Runs on the main thread, so views are set directly. The transport state, duration and
     * position in AvtInfo are each applied only when non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvtStateChanged(CastStateEvent event) {
        AvtInfo avtInfo = event.getAvtInfo();
        if (avtInfo != null) {
            if (!TextUtils.isEmpty(avtInfo.getTransportState())) {
                Logger.d(TAG + "state:" + avtInfo.getTransportState());
                // Renderer transport names map onto CastState; STOPPED and any name not listed
                // both count as stopped.
                if (avtInfo.getTransportState().equals("TRANSITIONING")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
                } else if (avtInfo.getTransportState().equals("PLAYING")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
                    tvPlay.setText(R.string.pause_str);
                    // Only the first PLAYING report sends the stored start position, because
                    // seekToPendingPosition clears seekPending.
                    seekToPendingPosition();
                } else if (avtInfo.getTransportState().equals("PAUSED_PLAYBACK")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.PAUSED);
                    tvPlay.setText(R.string.play_str);
                } else if (avtInfo.getTransportState().equals("STOPPED")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                    tvPlay.setText(R.string.play_str);
                } else {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                    tvPlay.setText(R.string.play_str);
                }
            }
            if (!TextUtils.isEmpty(avtInfo.getMediaDuration())) {
                Logger.d(TAG + "getMediaDuration:" + avtInfo.getMediaDuration());
                tvPlayMaxTime.setText(avtInfo.getMediaDuration());
            }
            // A position that parseTime rejects with IllegalArgumentException is skipped, and the
            // bar and time label keep their old values.
            if (!TextUtils.isEmpty(avtInfo.getTimePosition())) {
                try {
                    long progress = TimeUtils.parseTime(avtInfo.getTimePosition());
                    Logger.d(TAG + "getTimePosition:" + avtInfo.getTimePosition() + ",progress:" + progress);
                    seekBarProgress.setProgress((int) progress);
                    tvPlayTime.setText(avtInfo.getTimePosition());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        RenderControlInfo rcInfo = event.getRenderControlInfo();
        if (rcInfo != null) {
            // While the cast is stopped, volume and mute reports are ignored.
            if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED) {
                return;
            }
            // A volume of 0 counts as muted: volume 0 with mute false still shows mute_str and
            // stores mute true, so the next mute click asks to unmute.
            if (rcInfo.isMute() || rcInfo.getVolume() == 0) {
                tvVolumeTitle.setText(R.string.mute_str);
                ControlManager.getInstance().setMute(true);
            } else {
                tvVolumeTitle.setText(R.string.voice_str);
                ControlManager.getInstance().setMute(false);
            }
            Logger.d(TAG + "volume:" + rcInfo.getVolume() + ",isMute:" + muted);
            // The volume bar follows the renderer's reported volume, so a later release sends from
            // that value.
            seekBarVolume.setProgress(rcInfo.getVolume());
        }
    }

    /**
     * Sends seekTarget at most once; the flag is cleared right after the request, so a failed seek
     * is not tried again.
     */
    private void seekToPendingPosition() {
        if (seekPending) {
            seekCast(seekTarget);
            seekPending = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a stopped cast is started here, as on first entry; a playing or paused one is left
        // as it is.
        if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED) {
            togglePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in loadContent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dlna;
    }

    private void setTextOnUi(final TextView tv, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }
        });
    }

    /**
     * Posts the text change to the UI thread; the cast callbacks use it.
     */
    private void setTextResOnUi(final TextView tv, final @StringRes int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(resId);
            }
        });
    }
}
