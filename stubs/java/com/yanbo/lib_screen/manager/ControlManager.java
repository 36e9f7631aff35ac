/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package com.yanbo.lib_screen.manager;

import android.os.Handler;
import android.os.Looper;

import core.screen.cast.callback.CastCallback;
import core.screen.cast.entity.AvtInfo;
import core.screen.cast.entity.RemoteContent;
import core.screen.cast.entity.RemoteDevice;
import core.screen.cast.entity.RenderControlInfo;
import core.screen.cast.event.CastStateEvent;
import core.screen.cast.manager.DeviceManager;
import core.screen.cast.manager.StandInRenderer;
import core.screen.cast.util.DebugLog;
import core.screen.cast.util.TimeUtils;

import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.EventBus;

/**
 * Control calls against the selected device's renderer. Each call runs on the main looper, then
 * calls back and posts the renderer's state as CastStateEvent; while tracking, the state is also
 * posted every second while the renderer plays (and once when it leaves playing).
 */
public class ControlManager {

    public enum CastState { STOPED, TRANSITIONING, PLAYING, PAUSED }

    /** Failure codes: no device selected, and UPnP's Invalid Args and Transition not available. */
    private static final int  ERROR_NO_DEVICE     = -1;
    private static final int  ERROR_INVALID_ARGS  = 402;
    private static final int  ERROR_NOT_AVAILABLE = 701;
    private static final long POLL_INTERVAL_MS    = 1000;

    private static ControlManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CastState state = CastState.STOPED;
    private boolean   mute;
    private boolean   tracking;
    private String    lastReported;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            StandInRenderer renderer = renderer();
            if (renderer != null) {
                String now = renderer.getTransportState();
                if (StandInRenderer.PLAYING.equals(now) || !now.equals(lastReported)) {
                    report(renderer);
                }
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private interface Action {
        void run(StandInRenderer renderer);
    }

    public static synchronized ControlManager getInstance() {
        if (instance == null) {
            instance = new ControlManager();
        }
        return instance;
    }

    public CastState getState() {
        return state;
    }

    public void setState(CastState state) {
        this.state = state;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void startTracking() {
        if (!tracking) {
            tracking = true;
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    public void stopTracking() {
        tracking = false;
        handler.removeCallbacks(poll);
    }

    /** Casts a network video: its DIDL item is made from the content, then played as new. */
    public void newPlayRemoteCast(RemoteContent content, CastCallback callback) {
        newPlayLocalCast(new Item(content.getTitle(), content.getUrl(), content.getDuration()), callback);
    }

    public void newPlayLocalCast(final Item item, CastCallback callback) {
        control(callback, r -> {
            r.setTransportUri(item.getFirstResource().getValue(), item);
            r.play();
        });
    }

    public void playCast(CastCallback callback) {
        control(callback, StandInRenderer::play);
    }

    public void pauseCast(CastCallback callback) {
        control(callback, StandInRenderer::pause);
    }

    public void stopCast(CastCallback callback) {
        control(callback, StandInRenderer::stop);
    }

    /** Seeks to a time text ("HH:mm:ss"). */
    public void seekCast(final String target, CastCallback callback) {
        control(callback, r -> r.seek(TimeUtils.parseTime(target)));
    }

    public void setVolumeCast(final int volume, CastCallback callback) {
        control(callback, r -> r.setVolume(volume));
    }

    public void muteCast(final boolean mute, CastCallback callback) {
        control(callback, r -> r.setMute(mute));
    }

    private StandInRenderer renderer() {
        RemoteDevice device = DeviceManager.getInstance().getSelectedDevice();
        return device == null ? null : device.getDevice();
    }

    /**
     * Each action runs against the in-process StandInRenderer on the main thread, so a failure
     * comes only from its own exceptions, mapped to -1, 402 or 701. The library's ControlManager
     * instead sends UPnP actions to the device over the network, and its results depend on the
     * device's answers.
     */
    private void control(final CastCallback callback, final Action action) {
        handler.post(() -> {
            StandInRenderer renderer = renderer();
            if (renderer == null) {
                callback.onFailure(ERROR_NO_DEVICE, "No device selected");
                return;
            }
            try {
                action.run(renderer);
            } catch (IllegalArgumentException | IllegalStateException e) {
                DebugLog.d("Control call failed: %s", e.getMessage());
                callback.onFailure(e instanceof IllegalArgumentException
                        ? ERROR_INVALID_ARGS : ERROR_NOT_AVAILABLE, e.getMessage());
                report(renderer);
                return;
            }
            callback.onSuccess();
            report(renderer);
        });
    }

    private void report(StandInRenderer renderer) {
        String transportState = renderer.getTransportState();
        long duration = renderer.getDuration();
        lastReported = transportState;
        AvtInfo avtInfo = new AvtInfo(transportState,
                duration > 0 ? TimeUtils.formatTime(duration) : "",
                TimeUtils.formatTime(renderer.getPosition()));
        EventBus.getDefault().post(new CastStateEvent(avtInfo,
                new RenderControlInfo(renderer.getVolume(), renderer.isMute())));
    }
}
