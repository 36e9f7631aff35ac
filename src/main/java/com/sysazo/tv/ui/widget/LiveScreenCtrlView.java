/*
 * Drives the on-screen controls of a live TV player in two modes: a small-screen control bar, and
 * a full-screen overlay with a top bar, a lock icon and three list panels for channels by
 * category, stream sources and network routes. Titles, sources and favourites are read from a
 * LiveChannelManager supplied through bindManager. That call must happen before the view is made
 * visible or a panel opens, because those paths dereference it. User choices are written back to
 * the manager or to the RouteManager singleton and then reported to the LiveScreenListener. One
 * Handler holds two 3-second hide timers: one for the control bar and one for the lock icon.
 */
package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.player.retry.SourceManagerAware;
import app.playback.ui.LiveChannelManager;
import app.route.RouteLine;
import app.route.RouteManager;
import app.util.Logger;
import app.util.SpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.LiveInfo;
import com.sysazo.tv.net.response.LiveUrls;
import com.sysazo.tv.ui.adapter.FSCategoryAdapter;
import com.sysazo.tv.ui.adapter.FSChannelAdapter;
import com.sysazo.tv.ui.adapter.LiveRouteAdapter;
import com.sysazo.tv.ui.adapter.SourceAdapter;
import com.sysazo.tv.ui.manager.CenterLinearLayoutManager;

import java.util.List;

public class LiveScreenCtrlView extends VideoCtrlViewGroup implements SourceManagerAware {

    @BindView(R.id.rv_source)
    public RecyclerView rvSource;
    @BindView(R.id.rl_ctrl_top)
    public RelativeLayout rlCtrlTop;
    @BindView(R.id.iv_lock_screen)
    public ImageView ivLock;
    @BindView(R.id.ll_source)
    public LinearLayout llSource;
    @BindView(R.id.rv_category)
    public RecyclerView rvCategory;
    @BindView(R.id.rv_channel)
    public RecyclerView rvChannel;
    @BindView(R.id.ll_live_list)
    public LinearLayout llLiveList;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_fav) public ImageView ivFav;
    @BindView(R.id.tv_fav) public TextView tvFav;
    @BindView(R.id.tv_select_source) public TextView tvSelectSource;
    @BindView(R.id.tv_switch_route) public TextView tvSwitchRoute;
    @BindView(R.id.ll_switch_route) public LinearLayout llSwitchRoute;
    @BindView(R.id.rv_switch_route) public RecyclerView rvSwitchRoute;
    @BindView(R.id.rl_little_ctrl_view) public RelativeLayout rlLittleCtrlView;
    @BindView(R.id.tv_current_live_name) public TextView tvCurrLiveName;

    /**
     * Holds the channel, category, source and favourite state. Set only by bindManager; this view
     * reads it and writes positions back into it.
     */
    private LiveChannelManager dataManager;
    /**
     * Tracks whether the top bar and lock icon are shown. It is set by showControls, hideControls
     * and setVisibility, and autoHideTask checks it.
     */
    private boolean ctrlVisible = false;
    /**
     * While true, touch handling is turned off and a single tap only toggles the lock icon.
     */
    private boolean locked = false;
    /**
     * Selects the single-tap behaviour: small-bar toggle when false, full-screen overlay logic
     * when true.
     */
    private boolean fullScreen;
    private LiveScreenListener listener;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view. Both hide tasks run there.
     */
    private Handler hideHandler = new Handler();
    /**
     * Posted 3000 ms after the view is shown or after a single tap toggles the controls. It hides
     * them only if they are still visible when it runs.
     */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            Logger.log("showCtrl:" + ctrlVisible);
            if (ctrlVisible) {
                hideControls();
            }
        }
    };
    /**
     * Runs 3000 ms after a single tap reveals the lock icon while locked.
     */
    private Runnable lockIconHideTask = new Runnable() {
        @Override
        public void run() {
            ivLock.setVisibility(GONE);
        }
    };

    public LiveScreenCtrlView(Context context) {
        super(context);
        init(context);
    }

    public LiveScreenCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveScreenCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Adds the inflated layout as a child, then binds this view as both target and root, so the
     * generated binding fills the fields and click handlers. setFullScreen runs after binding
     * because it changes bound views. The view starts in small-screen mode with seeking off.
     */
    private void init(Context context){
        View rootView = View.inflate(context, R.layout.live_full_screen_ctrl_view, null);
        addView(rootView);
        ButterKnife.bind(this, this);
        setClickable(true);
        setFullScreen(false);
        setSeekEnabled(false);
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early on an unchanged value keeps repeated calls from resetting the panels and
        // restarting the auto-hide timer.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);

        Logger.log("setVisibility:"+visibility);
        if (visibility == VISIBLE) {
            // When locked, lockScreen flips the state back to unlocked. This shows the controls,
            // re-enables touch and reports onLockChanged(false) to the listener. The lines that
            // follow then force the unlocked state and icon anyway.
            if (locked) {
                lockScreen();
            }
            this.ctrlVisible = true;
            this.locked = false;
            ivLock.setImageResource(R.mipmap.ic_unlock);
            hideHandler.removeCallbacks(autoHideTask);
            llLiveList.setVisibility(GONE);
            llSource.setVisibility(GONE);
            llSwitchRoute.setVisibility(GONE);

            // Cancelling first and then posting leaves exactly one pending auto-hide, 3 s after
            // the view appears.
            hideHandler.postDelayed(autoHideTask, 3000);
            updateTitle();
            updateSourceName();
            updateFavIcon();
        }
    }

    private void updateFavIcon() {
        setFavIcon(dataManager.isFavorite());
    }

    private void updateTitle() {
        tvTitle.setText(dataManager.getChannelName());
    }

    public void updateSourceName(){
        tvSelectSource.setText(dataManager.getCurrentUrlTitle());
    }

    public void updateCurrLiveName() {
        // Formats the current channel name into a string resource and does not change any other
        // view.
        tvCurrLiveName.setText(context.getResources().getString(R.string.live_playing_name, dataManager.getChannelName()));
    }

    @OnClick({R.id.iv_back})
    public void back() {
        if (listener != null) {
            listener.onFullScreenRequested();
        }
    }

    @OnClick({R.id.iv_lock_screen})
    public void lockScreen() {
        // The bar is changed using the state from before the toggle. Locking hides the bar, and
        // unlocking shows it again.
        if (!locked){
            hideControls();
        } else {
            showControls();
        }

        // Flips locked and passes the inverse to setEnableTouchEvent. Example: locked false
        // becomes true, so touch events are disabled. The icon and the listener then get the new
        // value.
        setEnableTouchEvent(!(locked = !locked));
        ivLock.setImageResource(locked ? R.mipmap.ic_lock : R.mipmap.ic_unlock);
        if (listener != null) {
            listener.onLockChanged(locked);
        }
    }

    public void setFavIcon(boolean isFav) {
        // Re-enables the favourite label that fav() disabled. Further favourite taps are blocked
        // until the host reports the new state through this method.
        tvFav.setEnabled(true);
        ivFav.setImageResource(isFav ? R.mipmap.ic_fav_select : R.mipmap.ic_fav_unselect);
    }

    @OnClick(R.id.ll_fav_view)
    public void fav() {

        if (listener != null) {
            // Disabling only happens when a listener exists. It stays disabled until setFavIcon is
            // called.
            tvFav.setEnabled(false);
            listener.onFavClicked();
        }
    }

    @OnClick(R.id.tv_select_source)
    public void selectSource() {
        hideControls(); // 先隐藏控制栏
        // The panel is shown before the data checks. If there is no current LiveInfo or it has no
        // URL list, the panel stays open but empty.
        llSource.setVisibility(VISIBLE);
        rvSource.setLayoutManager(new LinearLayoutManager(getContext()));
        LiveInfo liveInfo = dataManager.getCurrentLiveInfo();
        if (liveInfo == null) {
            return;
        }

        List<LiveUrls> liveUrls = liveInfo.live_urls;
        if (liveUrls == null) {
            return;
        }

        SourceAdapter sourceAdapter = new SourceAdapter(liveUrls, dataManager.getSourcePos(), getContext());
        sourceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A source tap stores the index in the manager before updateSourceName, which
                // reads the title back from it. It then closes the panel, recolours the row and
                // reports onChannelChanged.
                getDataManager(LiveScreenCtrlView.this).setSourcePos(position);
                updateSourceName();
                llSource.setVisibility(GONE);
                applySourceTarget(LiveScreenCtrlView.this, position);
                if (getListener(LiveScreenCtrlView.this) != null) {
                    getListener(LiveScreenCtrlView.this).onChannelChanged();
                }
            }
        });
        rvSource.setAdapter(sourceAdapter);

    }

    @OnClick(R.id.tv_switch_route)
    public void switchRoute() {
        // If the route panel is already open, it is left as it is rather than rebuilding its
        // adapter.
        if (llSwitchRoute.getVisibility() == VISIBLE) {
            return;
        }
        hideControls(); // 先隐藏控制栏
        llSwitchRoute.setVisibility(VISIBLE);
        rvSwitchRoute.setLayoutManager(new LinearLayoutManager(getContext()));

        final List<RouteLine> allRouteWithoutCustom = RouteManager.getInstance().getSelectableLines();
        int routePos = RouteManager.getInstance().getCurrentIndex();

        LiveRouteAdapter liveRouteAdapter = new LiveRouteAdapter(allRouteWithoutCustom, routePos, getContext());
        liveRouteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                llSwitchRoute.setVisibility(GONE);
                applySourceTarget(LiveScreenCtrlView.this, position);
                // 切换路线
                if (position == 0) {
                    RouteManager.getInstance().useAutoRoute();
                } else {
                    final RouteLine lineData = allRouteWithoutCustom.get(position);
                    RouteManager.getInstance().useManualRoute(lineData.getId());
                }
                if (getListener(LiveScreenCtrlView.this) != null) {
                    getListener(LiveScreenCtrlView.this).onRouteSelected(position);
                }
            }
        });
        rvSwitchRoute.setAdapter(liveRouteAdapter);

    }

    /**
     * Only attached rows exist as children, so the adapter position is turned into a child index
     * by subtracting the first visible position. Example: pos 7 with first visible 5 colours child
     * 2. A row that is not on screen matches no child, so every attached row turns white.
     */
    private void highlightSource(int pos) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvSource.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisPos = linearLayoutManager.findFirstVisibleItemPosition();
        int targetPos = pos - firstVisPos;
        for (int i = 0; i < rvSource.getChildCount(); i++) {
            View view = rvSource.getChildAt(i);
            TextView tvSource = view.findViewById(R.id.tv_source);
            tvSource.setTextColor(getResources().getColor(targetPos == i ? R.color.main_color : R.color.white));
        }
    }

    /**
     * Same offset rule as highlightSource, but it sets the row background instead of the text
     * colour.
     */
    private void highlightCategory(int pos) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvCategory.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisPos = linearLayoutManager.findFirstVisibleItemPosition();
        int targetPos = pos - firstVisPos;
        for (int i = 0; i < rvCategory.getChildCount(); i++) {
            View view = rvCategory.getChildAt(i);
            view.setBackgroundColor(targetPos == i ? getContext().getResources().getColor(R.color.live_category_selected_color) : Color.TRANSPARENT);
        }
    }

    /**
     * Builds a fresh category list, scrolls to and highlights the manager's current category, and
     * then fills the channel list for that category.
     */
    @OnClick(R.id.tv_select_channel)
    public void selectChannel() {
        hideControls(); // 先隐藏控制栏
        // 显示频道列表
        llLiveList.setVisibility(VISIBLE);

        CenterLinearLayoutManager rvCategoryLayoutManager = new CenterLinearLayoutManager(context);
        rvCategoryLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCategory.setLayoutManager(rvCategoryLayoutManager);

        final int currCategoryPos = dataManager.getCategoryPos();
        FSCategoryAdapter fsCategoryAdapter = new FSCategoryAdapter(dataManager.getCategoryNames(), currCategoryPos, getContext());
        fsCategoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A category tap only rebuilds the channel list and moves the highlight. The
                // manager's position changes only when a channel is tapped.
                applyChannelTarget(LiveScreenCtrlView.this, position);
                applyCategoryScroll(LiveScreenCtrlView.this, position);
            }
        });
        rvCategory.setAdapter(fsCategoryAdapter);
        scrollRecyclerTo(currCategoryPos, rvCategory);
        highlightCategory(currCategoryPos);
        setTargetPosChannel(currCategoryPos);
    }

    /**
     * Jumps to the position at once. After the next global layout it also smooth-scrolls to the
     * same position. The listener removes itself, so each call scrolls only once.
     */
    private void scrollRecyclerTo(final int pos, final RecyclerView view) {
        view.scrollToPosition(pos);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.smoothScrollToPosition(pos);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);//防止出现两次
            }
        });
    }

    private void setTargetPosChannel(int categoryPos) {
        CenterLinearLayoutManager rvChannelLayoutManager = new CenterLinearLayoutManager(context);
        rvChannelLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChannel.setLayoutManager(rvChannelLayoutManager);

        List<LiveInfo> contents;
        // Category index 0 is the favourites list. Every other index is read from the manager's
        // contents for that category.
        if (categoryPos == 0) { //是否是收藏节目
            contents = dataManager.getFavoriteLives();
        } else {
            contents = dataManager.getContents(categoryPos);
        }

        final int currCategoryPos = dataManager.getCategoryPos();
        final int currChannelPos = dataManager.getChannelPos();
        // The adapter is told whether this category is the one playing, together with the playing
        // channel index and favourite ids.
        FSChannelAdapter fsChannelAdapter = new FSChannelAdapter(contents, categoryPos == currCategoryPos, currChannelPos, getContext(), dataManager.getFavoriteIds());
        fsChannelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                llLiveList.setVisibility(GONE);
                // The chosen category and row are saved in the manager first, because the title,
                // source and favourite refreshes that follow read from it.
                dataManager.setPosition(categoryPos, position, 0);
                updateSourceName();
                updateTitle();
                updateFavIcon();
                applyChannelScroll(LiveScreenCtrlView.this, position);
                if (getListener(LiveScreenCtrlView.this) != null) {
                    getListener(LiveScreenCtrlView.this).onChannelChanged();
                }
            }
        });

        rvChannel.setAdapter(fsChannelAdapter);
        // Scrolls only when viewing the category that is playing. Other categories open at their
        // top.
        if (currCategoryPos == categoryPos) {
            scrollRecyclerTo(currChannelPos, rvChannel);
        }
    }

    /**
     * Same offset rule as highlightSource, with red for the chosen channel and white for the rest.
     */
    private void highlightChannel(int pos) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvChannel.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisPos = linearLayoutManager.findFirstVisibleItemPosition();
        int targetPos = pos - firstVisPos;
        for (int i = 0; i < rvChannel.getChildCount(); i++) {
            View view = rvChannel.getChildAt(i);
            TextView tvChannelName = view.findViewById(R.id.tv_channel_name);
            tvChannelName.setTextColor(targetPos == i ? Color.RED : Color.WHITE);
        }
    }

    /**
     * Sends the same callback as back(), so the host chooses what to do in each mode.
     */
    @OnClick(R.id.iv_full_screen)
    public void turnScreen() {
        if (listener != null) {
            listener.onFullScreenRequested();
        }
    }

    public void setCtrlListener(LiveScreenListener listener) {
        this.listener = listener;
    }

    /**
     * The cases are checked in order. In small screen, the little bar toggles between VISIBLE and
     * INVISIBLE. When locked, only the lock icon toggles, on its own timer. An open panel is
     * closed without touching the bar. Otherwise the bar toggles and the auto-hide timer restarts.
     */
    @Override
    public void onSingleTap() {

        if (!fullScreen) {
            rlLittleCtrlView.setVisibility(rlLittleCtrlView.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            return;
        }

        if (locked) {
            ivLock.setVisibility(ivLock.getVisibility() == VISIBLE ? GONE : VISIBLE);

            if (ivLock.getVisibility() == VISIBLE) {
                // Removing before posting keeps a single pending lock-icon hide, 3 s after the
                // latest tap that showed it.
                hideHandler.removeCallbacks(lockIconHideTask);
                hideHandler.postDelayed(lockIconHideTask, 3000);
            }
            return;
        }

        if (isListOpen()) {
            hideLists();
            return;
        }

        if (this.ctrlVisible) {
            hideControls();
        } else {
            showControls();
        }
        // The timer is restarted even when the tap hid the bar. autoHideTask then finds
        // ctrlVisible false and does nothing.
        hideHandler.removeCallbacks(autoHideTask);
        hideHandler.postDelayed(autoHideTask, 3000);
    }

    private boolean isListOpen(){
        return llLiveList.getVisibility() == VISIBLE || llSource.getVisibility() == VISIBLE || llSwitchRoute.getVisibility() == VISIBLE;
    }

    private void hideLists(){
        if (llLiveList.getVisibility() == VISIBLE) {
            llLiveList.setVisibility(GONE);
        }
        if (llSource.getVisibility() == VISIBLE) {
            llSource.setVisibility(GONE);
        }
        if (llSwitchRoute.getVisibility() == VISIBLE) {
            llSwitchRoute.setVisibility(GONE);
        }
    }

    @Override
    public void bindManager(LiveChannelManager manager) {
        this.dataManager = manager;
    }

    public void updateSwitchRouteVisibility(boolean isInner) {
        // A stored route mode of 3 hides the button whatever isInner is. An unset key reads as 1.
        // In every other mode the button is shown only when isInner is true.
        if (SpUtils.getDefault().getIntOrDefault("KEY_ROUTE_MODE", 1) == 3) {
            tvSwitchRoute.setVisibility(GONE);
        } else {
            tvSwitchRoute.setVisibility(isInner ? VISIBLE : GONE);
        }
    }

    private void showControls() {
        rlCtrlTop.setVisibility(VISIBLE);
        ivLock.setVisibility(VISIBLE);
        ctrlVisible = true;
    }

    private void hideControls() {
        rlCtrlTop.setVisibility(GONE);
        ivLock.setVisibility(GONE);
        ctrlVisible = false;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Closes all three panels. The lock icon appears only in full screen, and the top bar only
     * when full screen and unlocked. The small bar is INVISIBLE rather than GONE in full screen,
     * so it keeps its layout space.
     */
    public void setFullScreen(boolean isFullScreen){
        fullScreen = isFullScreen;
        // 重置列表面板的可见性
        llSource.setVisibility(GONE);
        llSwitchRoute.setVisibility(GONE);
        llLiveList.setVisibility(GONE);
        ivLock.setVisibility(isFullScreen ? VISIBLE : GONE);
        rlCtrlTop.setVisibility(isFullScreen && !locked ? VISIBLE : GONE);
        rlLittleCtrlView.setVisibility(isFullScreen ? INVISIBLE : VISIBLE);
    }

    /**
     * Callbacks the host implements. They are invoked only when a listener has been set through
     * setCtrlListener.
     */
    public interface LiveScreenListener {
        void onFullScreenRequested();

        void onLockChanged(boolean locked);

        void onFavClicked();

        void onChannelChanged();

        void onRouteSelected(int pos);
    }


    /**
     * These static helpers let the anonymous adapter listeners and outside callers reach private
     * members through an explicit target instance.
     */
    public static void applyChannelTarget(LiveScreenCtrlView target, int position) {
        target.setTargetPosChannel(position);
    }

    public static void applyCategoryScroll(LiveScreenCtrlView target, int position) {
        target.highlightCategory(position);
    }

    public static void refreshTitle(LiveScreenCtrlView target) {
        target.updateTitle();
    }

    public static void refreshFavIcon(LiveScreenCtrlView target) {
        target.updateFavIcon();
    }

    public static void applyChannelScroll(LiveScreenCtrlView target, int position) {
        target.highlightChannel(position);
    }

    /**
     * Reports the internal flag rather than the real visibility of the top bar.
     */
    public static boolean isCtrlVisible(LiveScreenCtrlView target) {
        return target.ctrlVisible;
    }

    /**
     * Hides only the top bar and lock icon and clears ctrlVisible. Open panels and pending timers
     * are left as they are.
     */
    public static void autoHideControls(LiveScreenCtrlView target) {
        target.hideControls();
    }

    public static LiveChannelManager getDataManager(LiveScreenCtrlView target) {
        return target.dataManager;
    }

    public static void applySourceTarget(LiveScreenCtrlView target, int position) {
        target.highlightSource(position);
    }

    public static LiveScreenListener getListener(LiveScreenCtrlView target) {
        return target.listener;
    }
}
