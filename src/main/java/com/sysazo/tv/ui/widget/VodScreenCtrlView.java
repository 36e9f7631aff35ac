/*
 * Draws a video control overlay for on-demand playback and keeps it in step with the player and
 * the VodDetailPresenter. Its top bar, bottom bar and lock icon are shown or hidden by taps, by
 * the lock button and by a 3000 ms auto-hide task on hideHandler. A single tap closes any open
 * panel or toggles the bars, and a double tap plays or pauses. The panels are the episode grid
 * with its source row, and the source, speed, subtitle and route choice lists. Picks in these
 * panels go to the presenter or player and are then reported through CtrlListener.
 * setLocalVodResourceManager must run before the panels or item clicks are used, because they
 * dereference resourceManager.
 */
package com.sysazo.tv.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.playback.ui.VodDetailPresenter;
import app.route.RouteLine;
import app.route.RouteManager;
import app.util.DisplayUtil;
import app.util.Logger;
import app.util.SpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.data.ChoiceItem;
import com.sysazo.tv.net.response.SubtitleInfo;
import com.sysazo.tv.net.response.UrlInfo;
import com.sysazo.tv.ui.adapter.MultiSourceAdapter;
import com.sysazo.tv.ui.adapter.SeriesFullScreenAdapter;
import com.sysazo.tv.ui.manager.CenterGridLayoutManager;
import com.sysazo.tv.ui.manager.CenterLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own episode grid and source row (onItemClick) and for all
 * four choice panels (onChoiceSelected).
 */
public class VodScreenCtrlView extends VideoCtrlViewGroup implements BaseQuickAdapter.OnItemClickListener, ChoiceView.OnChoiceSelectedListener {
    @BindView(R.id.ll_full_screen_series)
    public LinearLayout llFullScreenSeries;
    @BindView(R.id.rv_series_full_screen_multi_source)
    public RecyclerView rvSeriesMultiSource;
    @BindView(R.id.rv_full_screen_series)
    public RecyclerView rvFullScreenSeries;
    @BindView(R.id.iv_play_btn)
    public ImageView ivPlayBtn;
    @BindView(R.id.iv_lock_screen)
    public ImageView ivLock;
    @BindView(R.id.rl_ctrl_top)
    public RelativeLayout rlCtrlTop;
    @BindView(R.id.rl_ctrl_down)
    public RelativeLayout rlCtrlDown;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.ll_more_action)
    public LinearLayout llMoreAction;
    @BindView(R.id.tv_select_series)
    public TextView tvSelectSeries;
    @BindView(R.id.tv_select_source)
    public TextView tvSelectSource;
    @BindView(R.id.tv_switch_route)
    public TextView tvSwitchRoute;
    @BindView(R.id.tv_subtitle)
    public TextView tvSubtitle;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;

    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.tv_curr_progress)
    public TextView tvCurrProgress;
    @BindView(R.id.tv_duration)
    public TextView tvDuration;
    @BindView(R.id.choice_source)
    public ChoiceView choiceSource;
    @BindView(R.id.choice_speed)
    public ChoiceView choiceSpeed;
    @BindView(R.id.choice_subtitle)
    public ChoiceView choiceSubtitle;
    @BindView(R.id.choice_route)
    public ChoiceView choiceRoute;

    @BindView(R.id.ll_full_screen_ctrl)
    public LinearLayout llFullScreenCtrlView;

    /**
     * Null is allowed; every callback is null-checked before use.
     */
    private CtrlListener ctrlListener;
    /**
     * While true, touch handling is switched off through setEnableTouchEvent and a single tap only
     * toggles the lock icon.
     */
    private boolean locked = false;
    /**
     * Tracks whether the bars are shown, so hideCtrlTask and onSingleTap can decide without
     * reading view visibility.
     */
    private boolean ctrlVisible = false;
    /**
     * True between start and stop of a seek-bar drag; updateProgress skips its update while it is
     * set.
     */
    private boolean seeking = false;

    /**
     * Stays null until setLocalVodResourceManager runs.
     */
    private VodDetailPresenter resourceManager;

    /**
     * Decides whether showControls reveals the top bar and lock icon; set only by setFullScreen.
     */
    private boolean fullScreenMode;
    /**
     * Passed to the series adapter in setupSeriesGrid; refreshSeriesList clears and refills this
     * same list before notifyDataSetChanged.
     */
    private List<UrlInfo> seriesList = new ArrayList<>();

    /**
     * Non-null only after setupSeriesGrid, so only for type 1; refreshSeriesList does nothing
     * while it is null.
     */
    private SeriesFullScreenAdapter fullScreenSeriesAdapter;
    /**
     * Stays null when the presenter has a single provider; onItemClick then treats the playing
     * source as the target.
     */
    private MultiSourceAdapter multiSourceAdapter;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view; it carries
     * both hide tasks.
     */
    private Handler hideHandler = new Handler();

    /**
     * Hides the bars only if they are still marked visible. Once a panel has replaced them, a
     * pending run therefore does nothing.
     */
    private Runnable hideCtrlTask = new Runnable() {
        @Override
        public void run() {
            if (isControlVisible(VodScreenCtrlView.this)) {
                hideControlsOf(VodScreenCtrlView.this);
            }
        }
    };

    /**
     * Posted only from the locked branch of onSingleTap, to hide the lock icon again.
     */
    private Runnable hideLockTask = new Runnable() {
        @Override
        public void run() {
            ivLock.setVisibility(View.GONE);
        }
    };


    /**
     * Numeric speed strings that sit index by index next to the label array; onChoiceSelected
     * parses the entry at the chosen position.
     */
    private String[] speedValues;
    /**
     * The subtitle is kept by title rather than by index, so setupSubtitle and getSubtitlePos can
     * look up its position in whichever list the presenter holds now.
     */
    private String currentSubtitle;

    /**
     * Raw pixels, not dp, added above and below the seek bar's hit rect to widen its touch band.
     */
    private static final int TOUCH_MARGIN = 200;

    /**
     * Milliseconds before the bars or the locked-mode lock icon hide themselves.
     */
    private static final int AUTO_HIDE_DELAY = 3000;

    /**
     * All three constructors end in init, so the layout and bindings exist whatever path inflates
     * the view.
     */
    public VodScreenCtrlView(Context context) {
        super(context);
        init(context);
    }

    public VodScreenCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodScreenCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // context is a field inherited from VideoCtrlViewGroup; later setup methods use it for
        // adapters and resources.
        this.context = context;

        // Inflating with a null root ignores the layout root's own layout params; addView then
        // gives it default ones.
        addView(View.inflate(context, R.layout.vod_full_screen_ctrl_view, null));

        // This must come after addView, because ButterKnife looks up the ids in the children just
        // added. The listeners below use the bound views.
        ButterKnife.bind(this, this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops updateProgress from moving the thumb away from the user's finger during
                // the drag.
                seeking = true;
                if (getVisibility() == VISIBLE) {
                    // Cancels the pending auto-hide so the bars stay up for the whole drag.
                    getHandler(VodScreenCtrlView.this).removeCallbacks(getHideCtrlTask(VodScreenCtrlView.this));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                int progress = seekBar.getProgress();
                int duration = (int) player.getDuration();
                // Maps the bar position to milliseconds. For example, progress 250 of max 1000 on
                // a 120000 ms video gives 0.25 × 120000 = 30000.
                long seekPos = (long) (progress * 1.0f / seekBar.getMax() * player.getDuration());
                Logger.e("duration:" + duration + ",seekPos:" + seekPos);
                seekTo(seekPos);

                if (getVisibility() == VISIBLE) {
                    // Restarts the 3000 ms auto-hide once the drag ends.
                    getHandler(VodScreenCtrlView.this).postDelayed(getHideCtrlTask(VodScreenCtrlView.this), AUTO_HIDE_DELAY);
                }
            }
        });

        // Widens the seek bar's touch target: touches on the bottom bar within 200 px above or
        // below the bar, and within its horizontal span, are sent to the seek bar.
        rlCtrlDown.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekBarHitRect = new Rect();
                seekBar.getHitRect(seekBarHitRect);
                if (event.getY() >= seekBarHitRect.top - TOUCH_MARGIN && event.getY() <= seekBarHitRect.bottom + TOUCH_MARGIN
                        && event.getX() >= seekBarHitRect.left && event.getX() <= seekBarHitRect.right) {
                    // A new event is built with x shifted by the hit rect's left edge into the
                    // seek bar's own x range, so the thumb lands under the finger.
                    MotionEvent seekEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                            event.getX() - seekBarHitRect.left, seekBarHitRect.top + (seekBarHitRect.height() / 2.0f), event.getMetaState());
                    // The seek bar's return value is passed on, so this touch counts as consumed
                    // when the bar handles it.
                    return seekBar.onTouchEvent(seekEvent);
                }
                // Touches outside the band fall through to the bottom bar's normal handling.
                return false;
            }
        });

        // Starts in inline mode: lock icon and top bar hidden, full-screen button shown, bottom
        // bar wrap_content.
        setFullScreen(false);
        setClickable(true);
        setSeekEnabled(true);
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current visibility returns here, so the unlock, panel reset and hide
        // rescheduling below run only on a real change.
        if (getVisibility() == visibility) {
            return;
        }
        // The super call comes first, so updateProgress below already sees VISIBLE and does not
        // return early.
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            if (locked) {
                // Calling lockScreen while locked unlocks: it shows the bars, turns touch back on
                // and reports onLockChanged(false).
                lockScreen();
            }
            locked = false;
            ivLock.setImageResource(R.mipmap.ic_unlock);
            // Removing before posting leaves exactly one pending hide.
            hideHandler.removeCallbacks(hideCtrlTask);
            showControls();
            hidePanels();
            hideHandler.postDelayed(hideCtrlTask, AUTO_HIDE_DELAY);

            // Fills in the time labels and play icon at once, since updateProgress skipped its
            // updates while the view was hidden.
            updateProgress();
            updatePlayIcon();
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        if (ctrlListener != null) {
            ctrlListener.onBackPressed();
        }
    }

    @OnClick(R.id.iv_full_screen)
    public void turnScreen() {
        if (ctrlListener != null) {
            ctrlListener.onBackPressed();
        }
    }

    @OnClick(R.id.iv_play_btn)
    public void play() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }

        // The icon is chosen from isPlaying after the toggle, so it shows the state the player
        // reports now.
        updatePlayIcon();
    }

    @OnClick(R.id.tv_select_series)
    public void selectSeries() {
        showPanel(llFullScreenSeries);
        // Resyncs the source row and episode list to the playing source on every open, dropping
        // any source the user was only browsing before.
        refreshSeriesSelection();
    }

    @OnClick(R.id.tv_select_source)
    public void selectSource() {
        showPanel(choiceSource);
    }

    @OnClick(R.id.tv_select_speed)
    public void selectSpeed() {
        showPanel(choiceSpeed);
    }

    @OnClick(R.id.tv_switch_route)
    public void selectSwitchRoute() {
        showPanel(choiceRoute);
    }

    @OnClick(R.id.tv_subtitle)
    public void selectSubtitle() {
        showPanel(choiceSubtitle);
    }

    /**
     * Bars and panels swap places. hideCtrlTask is not cancelled, but it finds ctrlVisible false
     * and does nothing.
     */
    private void showPanel(View view) {
        hideControls();
        view.setVisibility(VISIBLE);
    }

    public void updatePlayIcon() {
        if (player == null) {
            return;
        }
        // The pause icon is shown while playing and the play icon while paused.
        ivPlayBtn.setImageResource(player.isPlaying() ? R.mipmap.ic_pause_btn : R.mipmap.ic_play_btn);
    }

    @OnClick(R.id.iv_lock_screen)
    public void lockScreen() {
        if (!locked) {
            // Locking hides the bars, lock icon included; onSingleTap later brings back only the
            // icon.
            hideControls();
        } else {
            showControls();
            hideHandler.removeCallbacks(hideCtrlTask);
            // Unlocking shows the bars and restarts their 3000 ms auto-hide.
            hideHandler.postDelayed(hideCtrlTask, AUTO_HIDE_DELAY);
        }
        // The flag flips only after the bars change. The touch switch, icon and listener below all
        // receive the new state.
        locked = !locked;
        setEnableTouchEvent(!locked);
        ivLock.setImageResource(locked ? R.mipmap.ic_lock : R.mipmap.ic_unlock);

        if (ctrlListener != null) {
            ctrlListener.onLockChanged(locked);
        }
    }

    public void setCtrlListener(CtrlListener ctrlListener) {
        this.ctrlListener = ctrlListener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof SeriesFullScreenAdapter) {
            // Choosing an episode closes the panel whether or not the pick is accepted.
            llFullScreenSeries.setVisibility(View.GONE);

            int currentSource = resourceManager.getProviderPos();
            // The target is the highlighted source row, which may differ from the source now
            // playing.
            int targetSource = multiSourceAdapter == null ? currentSource : multiSourceAdapter.getSelectPos();

            if (!resourceManager.isInvalidSource(position, targetSource)) {
                // Arguments are source first, then episode. For example, playing source 0 with row
                // 2 highlighted and cell 5 tapped gives selectSource(2, 5) and
                // onSeriesChanged(true).
                resourceManager.selectSource(targetSource, position);

                if (ctrlListener != null) {
                    boolean changeSource = multiSourceAdapter != null && currentSource != targetSource;
                    ctrlListener.onSeriesChanged(changeSource);
                }
            }
        } else if (adapter instanceof MultiSourceAdapter) {
            // A source-row tap only highlights that source and lists its episodes; playback
            // changes only when an episode cell is tapped.
            selectSourceRow(position);
            refreshSeriesList(position);
        }
    }

    public void refreshSeriesSelection() {
        int currentSource = resourceManager.getProviderPos();
        selectSourceRow(currentSource);
        refreshSeriesList(currentSource);
    }

    private void selectSourceRow(int sourceRow) {
        if (multiSourceAdapter != null) {
            multiSourceAdapter.setSelectPos(sourceRow);
            multiSourceAdapter.notifyDataSetChanged();
        }

        // Scrolls the row even when multiSourceAdapter is null.
        scrollWhenLaidOut(rvSeriesMultiSource, sourceRow);
    }

    private void refreshSeriesList(int sourcePos) {
        if (fullScreenSeriesAdapter != null) {
            seriesList.clear();
            // Refills the shared list in place with the chosen source's episodes.
            seriesList.addAll(resourceManager.getUrlsAt(sourcePos));

            int currentSource = resourceManager.getProviderPos();
            int playSort = resourceManager.getPlaySort();

            // The playSort highlight is turned on only while the list shown is the playing
            // source's list.
            fullScreenSeriesAdapter.setSelectProvider(currentSource == sourcePos);
            fullScreenSeriesAdapter.setSelectPos(playSort);
            fullScreenSeriesAdapter.notifyDataSetChanged();

            if (sourcePos == currentSource) {
                // The grid scrolls to the playing episode only when it shows the playing source.
                scrollWhenLaidOut(rvFullScreenSeries, playSort); // 移动到当前选中的位置处
            }
        }
    }


    @Override
    public void onChoiceSelected(int pos, int type) {
        if (type == ChoiceView.TYPE_SOURCE) {
            // Switching source restarts at episode index 0.
            resourceManager.selectSource(pos, 0);
            if (ctrlListener != null) {
                ctrlListener.onSourceChanged(pos);
            }
        } else if (type == ChoiceView.TYPE_SPEED) {
            // A position past the end of speedValues is ignored. Float.parseFloat throws
            // NumberFormatException on a non-numeric entry.
            if (pos < speedValues.length) {
                float speed = Float.parseFloat(speedValues[pos]);
                player.setSpeed(speed);
            }
        } else if (type == ChoiceView.TYPE_SUBTITLE) {
            // The title is stored rather than pos, so the choice survives a later change of the
            // presenter's subtitle list.
            currentSubtitle = resourceManager.getSubtitleTitle(pos);
            if (ctrlListener != null) {
                ctrlListener.onSubtitleChanged(pos);
            }
        } else if (type == ChoiceView.TYPE_ROUTE) {
            // onRouteChanged is sent even when applyRoute returned early because pos was out of
            // range.
            applyRoute(pos);
            if (ctrlListener != null) {
                ctrlListener.onRouteChanged(pos);
            }
        }
    }

    private void applyRoute(int pos) {
        List<RouteLine> allRoute = RouteManager.getInstance().getSelectableLines();
        if (pos >= allRoute.size()) {
            return;
        }
        RouteLine routeLine = allRoute.get(pos);
        // Index 0 of the selectable lines selects automatic routing. Any other index pins that
        // line by its id.
        if (pos == 0) {
            RouteManager.getInstance().useAutoRoute();
        } else {
            RouteManager.getInstance().useManualRoute(routeLine.getId());
        }
    }

    private void showControls() {
        // The top bar and lock icon appear only in full-screen mode; the bottom bar appears in
        // both modes.
        rlCtrlTop.setVisibility(fullScreenMode ? VISIBLE : GONE);
        ivLock.setVisibility(fullScreenMode ? VISIBLE : GONE);
        rlCtrlDown.setVisibility(VISIBLE);
        ctrlVisible = true;
    }

    private void hideControls() {
        rlCtrlTop.setVisibility(GONE);
        ivLock.setVisibility(GONE);
        // The bottom bar becomes INVISIBLE, keeping its layout space, while the top bar and lock
        // icon become GONE.
        rlCtrlDown.setVisibility(INVISIBLE);
        ctrlVisible = false;
    }

    private boolean isAnyPanelShown() {
        return choiceSpeed.getVisibility() == VISIBLE ||
                choiceSubtitle.getVisibility() == VISIBLE ||
                choiceRoute.getVisibility() == VISIBLE ||
                choiceSource.getVisibility() == VISIBLE ||
                llFullScreenSeries.getVisibility() == VISIBLE;
    }

    @Override
    public void onSingleTap() {
        // While locked, a single tap only toggles the lock icon, which hides itself after 3000 ms.
        if (locked) {
            ivLock.setVisibility(ivLock.getVisibility() == VISIBLE ? GONE : VISIBLE);
            if (ivLock.getVisibility() == VISIBLE) {
                hideHandler.removeCallbacks(hideLockTask);
                hideHandler.postDelayed(hideLockTask, AUTO_HIDE_DELAY);
            }
            return;
        }

        // A tap with a panel open only closes it; the bars stay hidden until the next tap.
        if (isAnyPanelShown()) {
            hidePanels();
            return;
        }

        if (ctrlVisible) {
            hideControls();
        } else {
            showControls();
        }

        // The timer restarts on both toggles. After a hide, the pending task finds ctrlVisible
        // false and does nothing.
        hideHandler.removeCallbacks(hideCtrlTask);
        hideHandler.postDelayed(hideCtrlTask, AUTO_HIDE_DELAY);
    }

    @Override
    public void onDoubleTap() {
        play();
    }

    @Override
    public void onSeekProgress(long seekPos) {
        // Adding 0.5f rounds to the nearest step. A 30000 ms position in a 120000 ms video with max
        // 1000 gives 250.
        int progress = (int) (seekPos * 1.0f / player.getDuration() * seekBar.getMax() + 0.5f);
        // Only the bar moves; this method issues no seek to the player.
        seekBar.setProgress(progress);
    }

    /**
     * Closes every panel but leaves the bars as they are.
     */
    private void hidePanels() {
        if (choiceSource.getVisibility() == VISIBLE) {
            choiceSource.setVisibility(View.GONE);
        }
        if (choiceSpeed.getVisibility() == VISIBLE) {
            choiceSpeed.setVisibility(View.GONE);
        }
        if (choiceSubtitle.getVisibility() == VISIBLE) {
            choiceSubtitle.setVisibility(View.GONE);
        }
        if (choiceRoute.getVisibility() == VISIBLE) {
            choiceRoute.setVisibility(View.GONE);
        }
        if (llFullScreenSeries.getVisibility() == VISIBLE) {
            llFullScreenSeries.setVisibility(GONE);
        }
    }

    private void seekTo(long seekPos) {
        if (player == null) {
            return;
        }
        player.seekTo(seekPos);
    }

    public void updateProgress() {
        // Skipped while hidden, so setVisibility refreshes on show, and while seeking, so the
        // user's drag is not overwritten.
        if (getVisibility() != VISIBLE || isSeeking()) {
            return;
        }
        if (player == null) {
            return;
        }

        long currentPosition = player.getCurrentPosition();
        long bufferedPosition = player.getBufferedPosition();
        long duration = player.getDuration();
        tvCurrProgress.setText(formatTime(currentPosition));
        tvDuration.setText(formatTime(duration));

        // Rounds to the nearest step. For example, 45000 ms of 90000 ms with max 1000 gives 500;
        // the buffered position feeds the secondary progress the same way.
        int progress = (int) (seekBar.getMax() * currentPosition * 1.0f / duration + 0.5f);
        int secondaryProgress = (int) (seekBar.getMax() * bufferedPosition * 1.0f / duration + 0.5f);
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(secondaryProgress);
    }

    public void setLocalVodResourceManager(VodDetailPresenter resourceManager) {
        this.resourceManager = resourceManager;
        // Each call rebuilds the title, panels and button visibility from the presenter just
        // given.
        setupResources();
    }

    private void setupResources() {
        updateTitle();

        int type = resourceManager.getType();
        // Type 2 offers a source choice list and no episode grid; the source button shows only
        // when there are several providers.
        if (type == 2) {
            setupSubtitle();
            tvSelectSeries.setVisibility(View.GONE);
            tvSelectSource.setVisibility(resourceManager.hasMultipleProviders()
                    ? View.VISIBLE : View.GONE);

            setupSourceChoice();
        } else if (type == 1) {
            setupSubtitle();
            tvSelectSeries.setVisibility(View.VISIBLE);
            tvSelectSource.setVisibility(View.GONE);

            setupMultiSource();
            setupSeriesGrid();
        }

        setupSpeedChoice();
        // KEY_ROUTE_MODE defaults to 1, and a stored 3 hides the route button. setupRouteChoice
        // can still hide it when no lines exist.
        int routeMode = SpUtils.getDefault().getIntOrDefault("KEY_ROUTE_MODE", 1);
        tvSwitchRoute.setVisibility(routeMode == 3 ? View.GONE : View.VISIBLE);
        setupRouteChoice();
    }

    public void updateRouteVisibility(boolean isLinkTypeInner) {
        List<RouteLine> allRoute = RouteManager.getInstance().getSelectableLines();
        // Without lines the button is hidden whatever the flag says. Otherwise mode 3 hides it,
        // and any other mode shows it only when isLinkTypeInner is true.
        if (allRoute.size() == 0) {
            tvSwitchRoute.setVisibility(View.GONE);
            return;
        }

        int routeMode = SpUtils.getDefault().getIntOrDefault("KEY_ROUTE_MODE", 1);
        if (routeMode == 3) {
            tvSwitchRoute.setVisibility(View.GONE);
        } else {
            tvSwitchRoute.setVisibility(isLinkTypeInner ? View.VISIBLE : View.GONE);
        }
    }

    private void setupRouteChoice() {
        // The listener is registered before the empty check, so it is set even when no choices are
        // built.
        choiceRoute.setChoiceListener(this);

        List<RouteLine> allRoute = RouteManager.getInstance().getSelectableLines();
        if (allRoute.size() == 0) {
            tvSwitchRoute.setVisibility(View.GONE);
            return;
        }

        List<ChoiceItem> routeList = new ArrayList<>();
        for (RouteLine line : allRoute) {
            routeList.add(new ChoiceItem(line.getLineName(), line.getId()));
        }

        // Each item carries the line name and id. The initial selection is RouteManager's current
        // index, the same index space applyRoute uses.
        choiceRoute.setChoices(routeList, ChoiceView.TYPE_ROUTE, RouteManager.getInstance().getCurrentIndex());
    }

    public void setupSubtitle() {
        boolean hasSubtitle = resourceManager.hasSubtitles();
        if (hasSubtitle) {
            tvSubtitle.setVisibility(View.VISIBLE);
            List<SubtitleInfo> sub = resourceManager.getCurrentSubtitles();
            // Re-finds the remembered subtitle title in the current list, so after a list change
            // the panel highlights the same subtitle.
            int pos = resourceManager.findSubtitlePos(currentSubtitle);
            setupSubtitleChoice(sub, pos);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
    }

    private void setupMultiSource() {
        // Returns early for a single provider, leaving the row at its layout default and
        // multiSourceAdapter null.
        if (resourceManager.isSingleProvider()) {
            return;
        }

        rvSeriesMultiSource.setVisibility(View.VISIBLE);

        int currentSource = resourceManager.getProviderPos();
        multiSourceAdapter = new MultiSourceAdapter(resourceManager.getProviderTitles(), context, currentSource);
        multiSourceAdapter.setOnItemClickListener(this);

        CenterLinearLayoutManager sourceLayoutManager = new CenterLinearLayoutManager(context);
        sourceLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSeriesMultiSource.setLayoutManager(sourceLayoutManager);
        rvSeriesMultiSource.setAdapter(multiSourceAdapter);
        // 滚动到当前源
        scrollWhenLaidOut(rvSeriesMultiSource, currentSource);
    }

    public void updateTitle() {
        tvTitle.setText(resourceManager.getDisplayTitle());
    }

    private void setupSeriesGrid() {
        // The layout spec supplies both the cell layout and the grid's span count.
        VodDetailPresenter.LayoutSpec fullScreenItemInfo = resourceManager.getFullScreenItemInfo();

        seriesList.addAll(resourceManager.getCurrentUrls());
        fullScreenSeriesAdapter = new SeriesFullScreenAdapter(seriesList, context, resourceManager.getPlaySort(), fullScreenItemInfo.layoutRes);
        fullScreenSeriesAdapter.setOnItemClickListener(this);
        // The grid starts on the playing source, so its playSort highlight is switched on.
        fullScreenSeriesAdapter.setSelectProvider(true);
        CenterGridLayoutManager gridLayoutManager = new CenterGridLayoutManager(context, fullScreenItemInfo.span);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFullScreenSeries.setLayoutManager(gridLayoutManager);
        rvFullScreenSeries.setAdapter(fullScreenSeriesAdapter);
    }

    private void setupSubtitleChoice(List<SubtitleInfo> sub, int pos) {
        // Resets currentSubtitle to the title at pos, so the stored title always matches the
        // panel's highlight.
        currentSubtitle = resourceManager.getSubtitleTitle(pos);

        choiceSubtitle.setChoiceListener(this);

        List<ChoiceItem> choiceList = new ArrayList<>();
        for (SubtitleInfo subtitle : sub) {
            choiceList.add(new ChoiceItem(subtitle.sub_name));
        }

        choiceSubtitle.setChoices(choiceList, ChoiceView.TYPE_SUBTITLE, pos);
    }

    private void setupSourceChoice() {
        choiceSource.setChoiceListener(this);

        List<ChoiceItem> choiceList = new ArrayList<>();
        List<String> sourceStrList = resourceManager.getProviderTitles();
        for (String sourceStr : sourceStrList) {
            choiceList.add(new ChoiceItem(sourceStr));
        }

        // Starts highlighted on the presenter's current provider.
        choiceSource.setChoices(choiceList, ChoiceView.TYPE_SOURCE, resourceManager.getProviderPos());
    }

    public void refreshSourceChoice() {
        if (choiceSource != null) {
            // Updates only the highlight, so call it after the presenter's provider changes
            // elsewhere.
            choiceSource.updateSelection(resourceManager.getProviderPos());
        }
    }

    private void setupSpeedChoice() {
        choiceSpeed.setChoiceListener(this);

        String[] speedStr = context.getResources().getStringArray(R.array.vod_play_speed_str);
        // Labels and values come from two separate arrays that are read index by index, so they
        // must stay the same length and order.
        speedValues = context.getResources().getStringArray(R.array.vod_play_speed);

        List<ChoiceItem> choiceList = new ArrayList<>();
        for (String speed : speedStr) {
            choiceList.add(new ChoiceItem(speed));
        }

        // Index 1 is the default selection, and resetSpeed returns to it.
        choiceSpeed.setChoices(choiceList, ChoiceView.TYPE_SPEED, 1);
    }

    public void resetSpeed() {
        // Moves the speed panel's highlight back to index 1, the index setupSpeedChoice starts
        // with.
        choiceSpeed.updateSelection(1);
    }

    /**
     * Calls scrollToPosition with the position now and smoothScrollToPosition with it after the next
     * global layout. The listener removes itself, so the smooth scroll runs once per call.
     */
    private void scrollWhenLaidOut(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.smoothScrollToPosition(position);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public int getSubtitlePos() {
        return resourceManager.findSubtitlePos(currentSubtitle);
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSeeking() {
        return seeking;
    }

    /**
     * These static helpers give the anonymous seek listener and hide task access to private
     * members through a view reference.
     */
    public static boolean isControlVisible(VodScreenCtrlView vodScreenCtrlView) {
        return vodScreenCtrlView.ctrlVisible;
    }

    public static void hideControlsOf(VodScreenCtrlView vodScreenCtrlView) {
        vodScreenCtrlView.hideControls();
    }

    public static Runnable getHideCtrlTask(VodScreenCtrlView vodScreenCtrlView) {
        return vodScreenCtrlView.hideCtrlTask;
    }

    public static Handler getHandler(VodScreenCtrlView vodScreenCtrlView) {
        return vodScreenCtrlView.hideHandler;
    }

    public static void seekToPosition(VodScreenCtrlView vodScreenCtrlView, long seekPos) {
        vodScreenCtrlView.seekTo(seekPos);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreenMode = fullScreen;
        ivLock.setVisibility(fullScreen ? VISIBLE : GONE);
        // While locked, the top bar stays hidden even in full screen.
        rlCtrlTop.setVisibility(fullScreen && !locked ? VISIBLE : GONE);
        ivFullScreen.setVisibility(fullScreen ? GONE : VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) rlCtrlDown.getLayoutParams();
        // The bottom bar is fixed at 81 dp in full screen and wrap_content otherwise.
        layoutParams.height = fullScreen ? DisplayUtil.dp2px(context, 81.0f) : ViewGroup.LayoutParams.WRAP_CONTENT;
        rlCtrlDown.setLayoutParams(layoutParams);
    }

    /**
     * Every callback fires after this view has already updated its own state or the presenter's.
     */
    public interface CtrlListener {
        void onSubtitleChanged(int pos);

        void onLockChanged(boolean locked);

        void onRouteChanged(int routePos);

        void onBackPressed();

        void onSourceChanged(int pos);

        void onSeriesChanged(boolean changeSource);
    }
}
