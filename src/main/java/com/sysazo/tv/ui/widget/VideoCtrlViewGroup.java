/*
 * An abstract touch layer over a video player that turns gestures into player actions. A short
 * press is counted and reported as a single or double tap. A vertical drag changes music-stream
 * volume on the right half of the screen or window brightness on the left half. When seeking is
 * enabled, a horizontal drag previews a new position and then seeks to it. onTouch drives it all:
 * ACTION_DOWN records the start point and starting value, ACTION_MOVE fixes the drag direction
 * once per gesture and applies it, and ACTION_UP hides the overlays and commits a pending seek.
 * The context must be an Activity, because brightness is written to its window from construction
 * on.
 */
package com.sysazo.tv.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtil;
import app.player.api2.Player;

import com.sysazo.tv.R;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * 播放器屏幕左半边控制明亮度，右半边控制音量
 *
 */

public abstract class VideoCtrlViewGroup extends RelativeLayout implements View.OnTouchListener {
    /**
     * Supplies duration and position and receives seeks; while null, calculateSeekPosition returns
     * 0 and seekTo does nothing.
     */
    public Player player;
    public Context context;
    private AudioManager audioManager;
    /** 最大声音 **/
    private double maxVolume;
    /** 当前声音 **/
    private double startVolume;
    /** 当前亮度 **/
    private int startLight;
    /**
     * Overlay with the volume or brightness icon and percentage; shown during a vertical drag and
     * hidden on release, cancel or any setVisibility call.
     */
    private LinearLayout digitalLayout;
    /** 触控触摸起始的坐标 **/
    private float downY;
    private float downX;
    private float moveY;
    private float moveX;
    /**
     * Fixes the drag direction for the rest of the gesture, so a drag that bends cannot switch
     * between seeking and volume or brightness; reset on press and release.
     */
    private boolean scrollDecided = false;
    private boolean horizontalScroll;
    /** 目标进度 **/
    private int seekTarget;
    /**
     * Brightness is handled in integer steps 0..255, and the window's 0..1 value is scaled by
     * this.
     */
    private static final int MAX_BRIGHTNESS = 255;
    private static final float SEEK_FACTOR = .2f;
    /**
     * Pixel margin at each screen border where presses count as invalid, see isInTouchArea.
     */
    private int edgeSize;
    /**
     * Set on each press; an invalid start blocks taps, drags and seeking for the whole gesture.
     */
    private boolean touchValid;
    private float lightFraction = 0; // 当前亮度，0-1之间
    private float screenWidth;
    /**
     * Vertical drag distance is measured from here, so volume and brightness change relative to
     * the values captured at press, not step by step.
     */
    private float startY;
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    /**
     * Bound to the looper of the thread that builds the view, so tapRunnable runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private int tapCount = 0; // 短时间内的点击次数

    /**
     * Called by tapRunnable when exactly one valid press, with no movement, fell inside the 200 ms
     * window.
     */
    public abstract void onSingleTap();

    /**
     * Called when two valid presses fall inside the window; does nothing unless overridden.
     */
    public void onDoubleTap() {
    }

    private boolean seekEnabled = false;// 水平滑动调整进度
    private boolean moved = false; //touch时是否是滑动操作

    private boolean touchEnabled = true; // 可触摸的

    /**
     * Every constructor ends in init, so inflation, listener setup and the brightness copy happen
     * however the view is created.
     */
    public VideoCtrlViewGroup(Context context) {
        super(context);
        init(context);
    }

    public VideoCtrlViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCtrlViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before initViews looks up its children, and the
     * overlay views must exist before any touch arrives.
     */
    private void init(Context context) {
        this.context = context;
        edgeSize = DisplayUtil.getEdgeSize(context);

        timeBuilder = new StringBuilder();
        // timeFormatter appends into timeBuilder; formatTime clears the builder before each use so
        // results do not pile up.
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        LayoutInflater.from(getContext()).inflate(R.layout.video_ctrl_view, this, true);

        initViews();
        // The view listens to its own touches, and onTouch always returns false, so it never
        // consumes them.
        setOnTouchListener(this);
        initVolumeAndBrightness();
    }

    private void initViews() {
        digitalLayout = findViewById(R.id.digital_layout);
        progressOffsetText = findViewById(R.id.tv_progress_offset);
        iconView = findViewById(R.id.icon_view);
        iconText = findViewById(R.id.icon_text);
    }

    /**
     * Copies the system brightness setting into this window, with 255 as the fallback when the
     * setting is missing; a setting of 128 becomes about 0.50.
     */
    private void initVolumeAndBrightness() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            // maxVolume stays 0 when no AudioManager is returned.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        screenWidth = DisplayUtil.getRawScreenSize(context)[0];
        int currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
        float percent = currentBrightness * 1.0f / MAX_BRIGHTNESS;
        setBrightLight(percent);
    }

    /**
     * Changes only this activity window's brightness, on a 0..1 scale, not the system setting.
     */
    private void setBrightLight(float percent) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = percent;
        window.setAttributes(layoutParams);
    }

    /**
     * Any visibility change also hides both overlays, so a re-shown control never shows stale
     * values.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        progressOffsetText.setVisibility(GONE);
        digitalLayout.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                screenWidth = DisplayUtil.getRawScreenSize(context)[0]; // retrieve every time since it may change
                horizontalScroll = false;
                scrollDecided = false;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                // A press within edgeSize of a border starts no tap and no drag action, but the
                // readout below is still prepared if touch is enabled.
                touchValid = isInTouchArea(downX, downY);
                if (touchValid) {
                    tapCount++;
                    // Each valid press raises the count, and 200 ms later tapRunnable acts on it.
                    // A count of 1 calls onSingleTap and a count of 2 calls onDoubleTap.
                    handler.postDelayed(tapRunnable, 200); // 200ms后根据点击次数回调
                }
                startY = downY;
                if (touchEnabled) {
                    // Split at half the raw screen width; on a 1920 px wide screen a press at x =
                    // 1000 selects volume.
                    if (downX > screenWidth / 2.0F) {// 右侧控制音量
                        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // Shown as a whole percent: volume 5 of 15 displays 33.
                        double volumePercent = startVolume / maxVolume;
                        if (volumePercent == 0) {
                            iconView.setText(R.string.vod_ic_volume_no);
                        } else {
                            iconView.setText(R.string.vod_ic_volume);
                        }
                        iconText.setText(formatPercent(volumePercent));
                    } else {// 左侧改变亮度
                        // Captured in 0..255 steps, so setLight can add the drag distance to it.
                        startLight = getCurrLight();
                        iconView.setText(R.string.vod_ic_sun);
                        iconText.setText(formatPercent(lightFraction));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = motionEvent.getX();
                moveY = motionEvent.getY();
                float deltaX = moveX - downX;
                float deltaY = moveY - downY;
                // Movement is ignored while the gap between horizontal and vertical distance stays
                // under the touch slop; with a slop of 16 px, a move of (10, 20) still counts as a
                // press.
                if ((deltaX == 0f && deltaX == deltaY) || Math.abs(Math.abs(deltaX) - Math.abs(deltaY)) < ViewConfiguration.get(context).getScaledTouchSlop()) {
                    //滑动小于一定距离时当做点击
                    break;
                }
                // Set even for invalid starts, so tapRunnable drops the tap for any gesture that
                // moved.
                moved = true;
                if (!touchValid) {// 触摸位置无效
                    break;
                }
                if(!scrollDecided) {
                // Vertical only when |dy| > |dx|, so a tie counts as horizontal.
                horizontalScroll = !(Math.abs(deltaY) > Math.abs(deltaX));
                    scrollDecided = true;
                }
                if (touchEnabled) {
                    if (horizontalScroll) {// 水平滑动调整进度
                        if(seekEnabled) {
                            // Recomputed on every move from the press point, so the target follows
                            // the finger instead of adding up.
                            seekTarget = calculateSeekPosition(deltaX);
                            onSeekProgress(seekTarget);
                        }
                    } else {
                        adjustVolumeOrBrightness();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollDecided = false;
                if (touchEnabled) {
                    digitalLayout.setVisibility(GONE);
                    progressOffsetText.setVisibility(GONE);
                    // A seek is committed only on release, after a horizontal move from a valid
                    // start point, with seekEnabled set.
                    if(horizontalScroll && touchValid && moved && seekEnabled) {
                        seekTo(seekTarget);
                    }
                }
                break;
            // Cancel only hides the overlays; no seek is made, and the next press resets the
            // gesture state.
            case MotionEvent.ACTION_CANCEL:
                progressOffsetText.setVisibility(GONE);
                digitalLayout.setVisibility(GONE);
                break;
        }
        return false;
    }

    /**
     * Takes the int target as a long position; returns early without a player.
     */
    private void seekTo(long pos) {
        if(null == player) {
            return;
        }
        player.seekTo(pos);
    }

    /**
     * One runnable object is reused. A second press at 100 ms posts it again for 300 ms. The run
     * at 200 ms sees tapCount 2, calls onDoubleTap, removes the later post and resets the count.
     */
    private Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            // Any movement inside the gesture cancels the tap callback and resets the count, so a
            // drag never fires onSingleTap.
            if (moved) {
                handler.removeCallbacks(tapRunnable);
                tapCount = 0;
                return;
            }
            // Three or more presses in the window call neither callback and only reset the count.
            if (tapCount == 1) {
                onSingleTap();
            } else if(tapCount == 2){
                onDoubleTap();
            }
            handler.removeCallbacks(tapRunnable);
            tapCount = 0;
        }
    };

    /**
     * 可滑动并改变亮度和音量
     */
    private void adjustVolumeOrBrightness() {
        if (moveY != startY) {
            if (downX > screenWidth / 2.0F) { // 音量
                // Volume needs more than 3 px of travel and brightness more than 1 px before
                // anything changes.
                if (Math.abs(startY - moveY) > 3.0F) { // 防抖动
                    setVolume(startY - moveY);
                }
            } else if (downX <= screenWidth / 2.0F) { // 亮度
                if (Math.abs(startY - moveY) > 1.0F) { // 防抖动
                    setLight(startY - moveY);
                }
            }
        }

    }

    /**
     * 根据滑动的距离，步进声音
     *
     * @param dt 纵向滑动的距离
     */
    private void setVolume(float dt) {
        // A drag of the full view height adds maxVolume steps. With height 1500, max 15 and start
        // 5, volSpace is 100 px per step, and a 250 px upward drag gives 5 + 2.5, truncated to 7
        // and clamped to 0..maxVolume.
        digitalLayout.setVisibility(VISIBLE);
        double volSpace = (getHeight()) / maxVolume;
        double addVolume = dt / volSpace;
        int intAddVolume = (int) (startVolume + addVolume); // 加上滑动的音量
        if (intAddVolume > maxVolume) {
            intAddVolume = (int) maxVolume;
        } else if (intAddVolume < 0) {
            intAddVolume = 0;
        }
        // Flags 0 sets the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, intAddVolume, 0);
        // The displayed percent comes from pixel travel, not the truncated step, so it moves
        // smoothly: (5 × 100 + 250) / 1500 = 0.5, shown as 50.
        double percent = (startVolume * volSpace + dt) / getHeight();
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        if (percent == 0) {
            iconView.setText(R.string.vod_ic_volume_no);
        } else {
            iconView.setText(R.string.vod_ic_volume);
        }
        iconText.setText(formatPercent(percent));
    }

    /**
     * 根据滑动的距离，步进亮度
     *
     * @param dt 纵向滑动的距离
     */
    private void setLight(float dt) {
        // Same mapping over 255 steps: with height 1020, lightSpace is 4 px per step, so a 200 px
        // upward drag from 128 gives 178, about 0.70 window brightness.
        digitalLayout.setVisibility(VISIBLE);
        double lightSpace = (getHeight()) * 1.0F / MAX_BRIGHTNESS;// 每像素对应的亮度
        double addLight = dt / lightSpace;// 像素对应的亮度
        int intAddLight = (int) (startLight + addLight); // 加上亮度
        if (intAddLight > MAX_BRIGHTNESS) {
            intAddLight = MAX_BRIGHTNESS;
        } else if (intAddLight < 0) {
            intAddLight = 0;
        }
        lightFraction = intAddLight * 1.0F / MAX_BRIGHTNESS;
        if (lightFraction > 1) {
            lightFraction = 1;
        } else if (lightFraction <= 0) {
            lightFraction = 0;
        }
        setBrightLight(lightFraction);
        // In that example (128 × 4 + 200) / 1020 ≈ 0.698, displayed as 70.
        double percent = (startLight * lightSpace + dt) / getHeight();
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        iconView.setText(R.string.vod_ic_sun);
        iconText.setText(formatPercent(percent));
    }

    /**
     * Found in initViews; progressOffsetText shows the time preview while seeking.
     */
    private TextView progressOffsetText;
    private IconTextView iconView;
    private TextView iconText;


    /**
     * 根据滑动的像素，计算偏移的进度
     *
     * @param dt 横向滑动的距离
     * @return seek target
     */
    private int calculateSeekPosition(float dt) {
        if (null == player) {
            return 0;
        }
        // A swipe across the full width moves 20% of the duration, counted from the current
        // position. With width 1000, duration 600000 ms and dt 500, percent is 0.1, giving 60000
        // ms. The target is clamped to 0..duration.
        float percent = SEEK_FACTOR * dt / getWidth();
        int duration = (int) player.getDuration();
        int currentPosition = (int) player.getCurrentPosition();
        final int deltaMaxTime = (int) (duration * percent);
        int target = currentPosition + deltaMaxTime;
        if (target < 0) {
            target = 0;
        } else if (target > duration) {
            target = duration;
        }
        // Preview reads target/total, such as 02:05/10:00 or 1:01:00/1:30:00.
        String currentTime = formatTime(target);
        String totalTime = formatTime(duration);
        progressOffsetText.setText(currentTime.concat("/").concat(totalTime));
        progressOffsetText.setVisibility(VISIBLE);

        return target;
    }

    /**
     * Hook called on each horizontal move with the previewed target; the real seek happens only on
     * release.
     */
    public void onSeekProgress(long pos) {

    }

    /**
     * Hours appear only when nonzero: 3725000 ms gives 1:02:05, while 125000 ms gives 02:05.
     */
    public String formatTime(long millis) {
        final long second = millis / 1000;
        final long s = second % 60;
        final long m = (second / 60) % 60;
        final long h = second / 3600;
        timeBuilder.setLength(0);
        if (h > 0) {
            return timeFormatter.format("%d:%02d:%02d", h, m, s).toString();
        } else {
            return timeFormatter.format("%02d:%02d", m, s).toString();
        }
    }

    /**
     * 判断是否触摸到了需要监控的触摸区域
     *
     * @param x x坐标
     * @param y y坐标
     * @return 是否在监控区域内
     */
    private boolean isInTouchArea(float x, float y) {
        // A point is rejected when it lies within edgeSize of either end on either axis of the raw
        // screen size; with edgeSize 40 on 1920×1080, x = 30 or y = 1050 is rejected, while (960,
        // 540) passes.
        boolean xDisable = false, yDisable = false;
        int[] size = DisplayUtil.getRawScreenSize(context);
        if (x < edgeSize || Math.abs(x - size[0]) < edgeSize) {
            xDisable = true;
        }
        if (y < edgeSize || Math.abs(y - size[1]) < edgeSize) {
            yDisable = true;
        }
        return !xDisable && !yDisable;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Scales a 0..1 fraction to a whole-number percent with DecimalFormat's half-even rounding:
     * 0.125 gives 12, 0.698 gives 70.
     */
    public static String formatPercent(double percent) {
        double value = percent * 100;
        return new DecimalFormat("0").format(value);
    }

    /**
     * 设置是否可以触摸
     *
     * @param touchEnable 是否可以触摸
     */
    public void setEnableTouchEvent(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }

    /**
     * A negative window brightness, such as the -1 default-override value, counts as 0, so a drag
     * then starts from the darkest step.
     */
    private int getCurrLight() {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float brightness = layoutParams.screenBrightness;

        if (brightness < 0) brightness = 0;
        if (brightness > 1) brightness = 1;
        return (int) (brightness * MAX_BRIGHTNESS);
    }

    /**
     * Off by default; while off, horizontal drags neither preview nor seek, but they still set
     * moved and so suppress taps.
     */
    public void setSeekEnabled(boolean enable) {
        this.seekEnabled = enable;
    }

    /**
     * True once the current gesture passed the slop check; reset on the next press.
     */
    public boolean isMoved() {
        return moved;
    }
}
