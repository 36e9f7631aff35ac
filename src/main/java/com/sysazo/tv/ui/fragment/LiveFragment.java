/*
 * Runs a live-TV screen with a tab strip and pager of per-category channel lists above a
 * SurfaceView player and a full-screen control bar. Category data comes from the presenter: a
 * local load first, then an update check that may trigger a network load. Each result reaches
 * bindChannels, which hands the shared LiveChannelManager to the control view and to every
 * ChannelFragment page. Playback starts in startPlayback, which checks connectivity and the
 * mobile-data preference, or in continuePlay, which skips those checks. Player callbacks then
 * drive the loading, failed and mobile-network overlays, and orientation changes resize the
 * containers and re-fit the video.
 */
package com.sysazo.tv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.player.PlayerManager;
import app.player.api.MediaSource;
import app.player.api.Player;
import app.player.api.PlayerConfig;
import app.player.retry.PageChangeListener;
import app.player.retry.PlayRetryCallback;
import app.player.retry.PlayRetryHandler;
import app.playback.ui.LiveChannelManager;
import app.player2.PlayerDefaults;
import app.livecategory.LiveCategoryContract;
import app.livecategory.LiveCategoryPresenterImpl;
import app.ui.adapter.TitledPagerAdapter;
import app.ui.orientation.OrientationFragment;
import app.util.DisplayUtil;
import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UrlConverter;
import app.util.UrlUtils;
import app.util.VideoLayoutUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.net.response.ChildCategoryData;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.widget.LiveScreenCtrlView;
import com.sysazo.tv.ui.widget.PagerSlidingTabStrip;
import com.sysazo.tv.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class LiveFragment extends OrientationFragment<LiveCategoryPresenterImpl, LiveCategoryContract.LiveCategoryView> implements LiveCategoryContract.LiveCategoryView, PlayRetryCallback {

    /**
     * Bundle key under which newInstance stores the caller's tag.
     */
    private static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG";
    @BindView(R.id.tab_page_indicator)
    public PagerSlidingTabStrip pagerSlidingTabStrip;
    @BindView(R.id.live_view_pager)
    public ViewPager liveViewPager;
    @BindView(R.id.full_screen_ctrl_view)
    public LiveScreenCtrlView screenCtrlView;
    @BindView(R.id.sv_live_window)
    public SurfaceView liveWindow;
    @BindView(R.id.rl_live_window)
    public RelativeLayout rlLiveWindow;
    @BindView(R.id.rl_play_area)
    public RelativeLayout rlPlayArea;
    @BindView(R.id.live_play_loading)
    public LinearLayout liveLoading;
    @BindView(R.id.tv_load_message)
    public TextView tvLoadMessage;
    @BindView(R.id.tv_switch)
    public TextView tvSwitchRoute;
    @BindView(R.id.rl_play_failed_view)
    public RelativeLayout rlPlayFailedView;
    @BindView(R.id.iv_exit_in_failed)
    public ImageView ivExitInFailed;
    @BindView(R.id.ll_4g_view)
    public LinearLayout ll4GView;
    @BindView(R.id.live_request_loading)
    public LinearLayout liveReqLoading;
    @BindView(R.id.ll_get_info_failed)
    public LinearLayout llGetInfoFailed;
    /**
     * Created in initData and driven only from this fragment; stopPlayer, adjustVideoAspect and
     * playCurrentUrl all assume it exists.
     */
    private Player player;
    /**
     * Holds the categories, the selected category and channel positions, and the current URL; it
     * is shared with screenCtrlView, each channel page and playerListener, so they all see the
     * same selection.
     */
    private LiveChannelManager liveModel;
    /**
     * Heights restored on return to portrait; they start at the dpi_203 dimension and are replaced
     * by a 16:9 height on the first layout pass.
     */
    private int portraitPlayAreaHeight, portraitWindowHeight;
    private List<Fragment> channelFragments;
    /**
     * Used only to post and cancel loadTimeoutRunnable.
     */
    private Handler handler = new Handler();
    /**
     * One-shot sizing: for a screen width of 1080, roundHeight is 1080 * 9 / 16 = 607 (integer
     * division drops the .5). The listener removes itself, so later layout passes never overwrite
     * the saved heights.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getActivity() == null) {
                return;
            }
            int width = DisplayUtil.getScreenSize(getActivity())[0];
            // 16:9 height for the portrait player
            int roundHeight = width * 9 / 16;
            portraitWindowHeight = portraitPlayAreaHeight = roundHeight;
            setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, roundHeight, rlPlayArea);
            setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, roundHeight, rlLiveWindow);
            rlLiveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };
    /**
     * Routes events from the full-screen control bar back into playback, paging and orientation.
     */
    private LiveScreenCtrlView.LiveScreenListener screenCtrlListener = new LiveScreenCtrlView.LiveScreenListener() {

        @Override
        public void onFullScreenRequested() {
            toggleOrientation();
        }

        @Override
        public void onChannelChanged() {
            // Plays the new channel first, then syncs the pager. If its category is already the
            // shown page, that page's list is refreshed and centred. Otherwise setCurrentItem
            // fires pageChangeListener, which refreshes the newly selected page.
            startPlayback();
            int currCategoryPos = liveModel.getCategoryPos();
            if (currCategoryPos == liveViewPager.getCurrentItem()) {
                scrollChannelFragment(currCategoryPos, true);
            } else {
                liveViewPager.setCurrentItem(currCategoryPos);
            }
        }

        @Override
        public void onFavClicked() {
            toggleFavorite(liveModel.getCategoryId());
            // The icon is read back from the manager after the toggle rather than inverted
            // locally.
            screenCtrlView.setFavIcon(liveModel.isFavorite());
        }

        @Override
        public void onLockChanged(boolean isScreenLock) {
            Logger.debug("isScreenLock:" + isScreenLock);
            // A locked screen also stops sensor-driven rotation; toggleOrientation and
            // toSwitchRoute check the same lock.
            orientationHelper.setSensorEnabled(!isScreenLock);
        }

        @Override
        public void onRouteSelected(int pos) {
            // Replays the current URL unless no channel is selected or the fragment is hidden.
            retryPlayIfNeeded();
        }
    };

    /**
     * Fires 8000 ms after showLoadingWithTimeout unless hideLoading or onDestroyView cancels it
     * first.
     */
    private Runnable loadTimeoutRunnable = () -> showSwitchRouteHint();

    public static LiveFragment newInstance(String tag) {
        LiveFragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // Placeholder heights used until globalLayoutListener computes the 16:9 size.
        portraitWindowHeight = getResources().getDimensionPixelSize(R.dimen.dpi_203);
        portraitPlayAreaHeight = getResources().getDimensionPixelSize(R.dimen.dpi_203);
        rlLiveWindow.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        screenCtrlView.setCtrlListener(screenCtrlListener);
        // initData binds this manager, so it must be created here before initData runs.
        liveModel = new LiveChannelManager();
    }

    @Override
    public void initData() {
        // The retry handler gets the manager before the player exists, so its first callbacks can
        // already read the selection.
        playerListener.bindManager(liveModel);
        player = PlayerManager.getInstance().createPlayer(getActivity(), playerListener,
                PlayerDefaults.TYPE_EXTENSION, new PlayerConfig(liveWindow));
        // Starts the data chain: showLocalCategories and onLocalError both lead to checkUpdate,
        // whose answer arrives in showUpdateStatus.
        presenter.loadLocalCategories();
    }

    @OnClick(R.id.btn_retry_play)
    public void retryPlay() {
        retryPlayIfNeeded();
    }

    @OnClick(R.id.iv_exit_in_failed)
    public void exitInFailed() {
        // In landscape the exit icon only rotates back to portrait; in portrait it closes the
        // host.
        if (landscape) {
            toggleOrientation();
        } else {
            finishHost();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeToPlay plays only when no overlay is up and the fragment is visible.
        resumeToPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending hint so it cannot run against views that are being unbound.
        removeLoadTimeout();
    }

    private void removeLoadTimeout() {
        handler.removeCallbacks(loadTimeoutRunnable);
    }

    @Override
    public LiveCategoryPresenterImpl createPresenter() {
        return new LiveCategoryPresenterImpl();
    }

    @Override
    public void showUpdateStatus(boolean isUpdate) {
        // Cases: with no update and cached categories nothing happens; with an update and cached
        // categories the network load runs silently; with no categories (null) the request spinner
        // shows and the network load runs.
        List<ChildCategoryData> data = liveModel.getCategories();
        if (isUpdate || data == null) {
            if (data == null) {
                showRequestLoading();
            }
            presenter.loadNetCategories();
        }
    }

    @Override
    public void showNetCategories(List<ChildCategoryData> data) {
        Logger.debug("on Live Success");
        hideRequestLoading();
        bindChannels(data);
    }

    @Override
    public void showLocalCategories(List<ChildCategoryData> data) {
        Logger.debug("on Live Local Success");
        bindChannels(data);
        // Cached categories are shown at once, then the update check decides whether a network
        // refresh follows.
        loadLocalChannels();
    }

    private void bindChannels(List<ChildCategoryData> data) {
        // The manager gets the data first because the pages are built from it and
        // setupChannelPages reads its category position.
        liveModel.setData(data);
        screenCtrlView.bindManager(liveModel);
        setupChannelPages(data);
    }

    @Override
    public void onNetError() {
        hideRequestLoading();
        // Stays visible until the user taps retry.
        llGetInfoFailed.setVisibility(View.VISIBLE);
        Logger.debug("on Live Failed");
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        llGetInfoFailed.setVisibility(View.GONE);
        showRequestLoading();
        presenter.loadNetCategories();
    }

    @Override
    public void onLocalError() {
        Logger.debug("on Live Local Failed");
        // A failed local load still runs the update check, so a network load can follow.
        loadLocalChannels();
    }

    private void loadLocalChannels() {
        presenter.checkUpdate();
    }

    private void setupChannelPages(List<ChildCategoryData> childCategoryData) {
        // The existing list is cleared and refilled in place, and a new adapter wraps it below.
        // Each page gets its category id and its index i as position.
        final List<Fragment> fragments = channelFragments;
        if (fragments != null) {
            fragments.clear();
        } else {
            channelFragments = new ArrayList<>();
        }
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < childCategoryData.size(); i++) {
            final ChildCategoryData childData = childCategoryData.get(i);
            titleList.add(childData.categoryName);
            final ChannelFragment instance = ChannelFragment.newInstance(childData.category_id, i);
            instance.bindManager(liveModel);
            channelFragments.add(instance);
        }
        TitledPagerAdapter adapter = new TitledPagerAdapter(getChildFragmentManager(), channelFragments,titleList);
        liveViewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(liveViewPager);
        // Selecting a page refreshes that page's channel list and centres it.
        liveViewPager.addOnPageChangeListener(pageChangeListener);
        // Reopens the page of the category held in the manager instead of page 0.
        liveViewPager.setCurrentItem(liveModel.getCategoryPos());
        pagerSlidingTabStrip.setVisibility(View.VISIBLE);
        liveViewPager.setVisibility(View.VISIBLE);
    }

    private void showSwitchRouteHint() {
        // Returns without changing the overlay when the stored route-mode setting (default 1)
        // equals 3.
        if (SpUtils.getDefault().getIntOrDefault("KEY_ROUTE_MODE", 1) == 3) return;
        tvLoadMessage.setText(R.string.switch_route_hint_str);
        // The hint and the switch button appear only in landscape; in portrait both are hidden and
        // only the spinner stays.
        tvLoadMessage.setVisibility(landscape ? View.VISIBLE : View.GONE);
        tvSwitchRoute.setVisibility(!landscape ? View.GONE : View.VISIBLE);
        // Raises the loading overlay above its siblings so the hint is not drawn under the video.
        liveLoading.bringToFront();
    }

    private void adjustVideoAspect() {
        // Fits the SurfaceView inside the play area from the video size and pixel aspect ratio; it
        // runs on video size changes and after each orientation relayout.
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        float pixelWidthHeightRatio = player.getStatistics().pixelWidthHeightRatio;
        VideoLayoutUtils.fitVideoSize(liveWindow, videoWidth, videoHeight, rlPlayArea.getWidth(), rlPlayArea.getHeight(),
                pixelWidthHeightRatio);
    }

    public void startPlayback() {
        // Decision: no connection only shows a toast; mobile play allowed plays on any network;
        // otherwise it plays only on Wi-Fi, and on mobile data it stops the player and shows the
        // warning.
        if (NetworkUtils.isConnected()) {
            if (isPlayWith4G()) {
                playCurrentUrl();
            } else {
                if (NetworkUtils.isWifiConnected()) {
                    playCurrentUrl();
                } else {
                    stopPlayer();
                    showNetworkWarning();
                }
            }
        } else {
            ToastUtils.show(R.string.live_net_disable);
        }
    }

    private void playCurrentUrl() {
        String currPlayLiveUrl = liveModel.getCurrentUrl();
        // An empty URL is logged and the player is left untouched.
        if (TextUtils.isEmpty(currPlayLiveUrl)) {
            Logger.error("play url is empty");
            return;
        }
        String convertUrl = UrlConverter.convert(currPlayLiveUrl);
        Logger.debug("currPlayLiveUrl:" + currPlayLiveUrl + ",convertUrl:" + convertUrl);
        player.setMediaSource(new MediaSource(convertUrl));
    }

    @OnClick(R.id.btn_continue_play)
    public void continuePlay() {
        // Plays straight away, skipping the connectivity and Wi-Fi checks in startPlayback.
        playCurrentUrl();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("onConfigurationChanged:" + newConfig.orientation);
        // In landscape both containers get MATCH_PARENT for height as for width. In portrait they
        // return to the saved heights.
        setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, landscape ? ViewGroup.LayoutParams.MATCH_PARENT : portraitPlayAreaHeight, rlPlayArea);
        setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, landscape ? ViewGroup.LayoutParams.MATCH_PARENT : portraitWindowHeight, rlLiveWindow);
        // MainActivity is told first, then the pager, control bar and overlays are rearranged.
        notifyMainActivityFullscreen();
        updateLayoutForOrientation();
    }

    private void updateLayoutForOrientation() {
        liveViewPager.setVisibility(landscape ? View.GONE : View.VISIBLE);
        pagerSlidingTabStrip.setVisibility(landscape ? View.GONE : View.VISIBLE);
        // Pager visibility toggles with orientation, so the page is reset to the selected
        // category.
        liveViewPager.setCurrentItem(liveModel.getCategoryPos());
        screenCtrlView.setFullScreen(landscape);

        // The bar shows only when neither the mobile-network warning nor the failed view is up.
        screenCtrlView.setVisibility(isNoOverlayShown() ? View.VISIBLE : View.GONE);
        // The exit icon appears only in landscape and only over the failed view.
        ivExitInFailed.setVisibility(landscape && rlPlayFailedView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        orientationHelper.setLandscape(landscape);

        // Container sizes are known only after the relayout that follows, so the video is fitted
        // then and the listener removes itself.
        rlPlayArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustVideoAspect();
                rlPlayArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Re-applies the hint so its landscape-only visibility rules follow the new orientation.
        if (tvLoadMessage.getVisibility() == View.VISIBLE) {
            showSwitchRouteHint();
        }
    }

    private void notifyMainActivityFullscreen() {
        FragmentActivity activity = getActivity();
        // Other hosts get no full-screen notice.
        if (activity instanceof MainActivity) {
            MainActivity ac = (MainActivity) activity;
            ac.setFullScreen(landscape);
        }
    }


    private void scrollChannelFragment(int position, boolean scrollCenter) {
        List<Fragment> fragments = channelFragments;
        // Positions at or past the list size are ignored; the cast holds because setupChannelPages
        // adds only ChannelFragment pages.
        if (fragments != null && fragments.size() > position) {
            final ChannelFragment channelFragment = (ChannelFragment) channelFragments.get(position);
            channelFragment.refreshChannels(scrollCenter);
        }
    }

    public void toggleOrientation() {
        // Does nothing when detached or locked; it requests the opposite orientation, and
        // onConfigurationChanged does the resizing.
        if (getActivity() == null) return;
        if (screenCtrlView.isLocked()) return;
        orientationHelper.setFullScreen(landscape);
        getActivity().setRequestedOrientation(
                !landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @OnClick(R.id.tv_switch)
    public void toSwitchRoute() {
        // Route switching from the hint works only in landscape while unlocked.
        if (landscape && !screenCtrlView.isLocked()) {
            screenCtrlView.switchRoute();
        }
    }

    public void toggleFavorite(int liveId) {
        final DbManager instance = DbManager.getInstance();
        // When the id is already a favourite it is deleted, the manager switches to that id, and
        // the page at the manager's category is refreshed. Otherwise it is inserted and the
        // manager re-syncs its favourite position. Either way the shown page is refreshed
        // afterwards.
        if(instance.isLiveFav(String.valueOf(liveId))){
            instance.deleteLiveFav(String.valueOf(liveId));
            liveModel.switchToLive(liveId);
            scrollChannelFragment(liveModel.getCategoryPos(), false);
        }else{
            instance.insertLiveFav(String.valueOf(liveId));
            liveModel.syncFavoritePosition();
        }
        scrollChannelFragment(liveViewPager.getCurrentItem(), false);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof Integer) {
            // The two integer codes are compared as they stand. The first stops playback and shows
            // the warning unless mobile play is allowed; the second restores the video view and
            // resumes.
            int msg = (int) data;
            // Messages are ignored while no channel is selected (channel position -1) or while
            // the fragment is hidden.
            if (shouldSkipPlay()) {
                return;
            }
            if (msg == 262145) {
                if (!isPlayWith4G()) {
                    showNetworkWarning();
                    stopPlayer();
                }
            } else if (msg == 262146) {
                showVideoView();
                resumeToPlay();
            }
        }
    }

    private boolean isNoOverlayShown() {
        return ll4GView.getVisibility() != View.VISIBLE
                && rlPlayFailedView.getVisibility() != View.VISIBLE;
    }

    /**
     * 是否用4G播放
     */
    private boolean isPlayWith4G() {
        return EncryptedPrefs.getInstance().getBoolean("PLAY_WITH_4G");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding is handled here; becoming visible again triggers nothing in this method.
        super.onHiddenChanged(hidden);
        Logger.debug("onHiddenChanged : " + hidden);
        if (hidden) {
            onFragmentHidden();
        }
    }

    private void onFragmentHidden() {
        // Hiding stops the player, lets the screen sleep, clears overlays and positions, and turns
        // off rotation by sensor.
        stopPlayer();
        allowScreenOff();
        resetPlayerState();
        orientationHelper.setSensorEnabled(false);
    }

    @Override
    public void onViewReady() {
        if (presenter != null) {
            Logger.debug("reload data");
            // Tabs stay invisible until the reload binds new pages; pending presenter work is
            // cleared first so old results cannot bind over the new ones.
            hideTabsAndPager();
            presenter.clearDisposables();
            presenter.loadLocalCategories();
        }
    }

    private void hideTabsAndPager() {
        pagerSlidingTabStrip.setVisibility(View.INVISIBLE);
        liveViewPager.setVisibility(View.INVISIBLE);
    }

    private boolean shouldSkipPlay() {
        // A channel position of -1 means nothing is selected.
        return liveModel.getChannelPos() == -1 || isHidden();
    }

    private PageChangeListener pageChangeListener = new PageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            scrollChannelFragment(position, true);
        }
    };

    /**
     * Player callbacks go through a retry handler that reports back through this fragment's
     * PlayRetryCallback methods.
     */
    private PlayRetryHandler playerListener = new PlayRetryHandler(this){

        @Override
        public void onStartPlay() {
            // Each start clears overlays, keeps the screen on and shows the spinner with a fresh
            // timeout.
            super.onStartPlay();
            showPlayingUi();
            keepScreenOn();
            showLoadingWithTimeout();
        }

        @Override
        public void onFirstFrameRendered() {
            // The first frame replaces the placeholder background with black and ends loading.
            resetLiveWindowBackground();
        }

        @Override
        public void onBufferingStart() {
            showLoadingWithTimeout();
        }

        @Override
        public void onBufferingEnd() {
            hideLoading();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            adjustVideoAspect();
        }
    };

    @Override
    public void onSourceChanged() {
        screenCtrlView.updateSourceName();
    }

    @Override
    public void onRetryPlay() {
        retryPlayIfNeeded();
    }

    @Override
    public void error() {
        showPlayFailedView();
    }

    private void resumeToPlay() {
        Logger.debug("resumeToPlay:" + isHidden());
        if (isNoOverlayShown()) {
            if (!isHidden()) {
                startPlayback();
            }
        }
    }

    private void stopPlayer() {
        // The player is paused and then stopped.
        player.pause();
        player.stop();
    }

    private void retryPlayIfNeeded() {
        // Used by every replay path so hidden or channel-less states never start playback.
        if (!shouldSkipPlay()) {
            startPlayback();
        }
    }

    private void showPlayingUi() {
        ll4GView.setVisibility(View.GONE);
        rlPlayFailedView.setVisibility(View.GONE);
        liveWindow.setVisibility(View.VISIBLE);
        // Both overlays were just hidden, so the bar becomes visible here.
        screenCtrlView.setVisibility(isNoOverlayShown() ? View.VISIBLE : View.GONE);
        // The route-switch control shows only when the current URL is switchable.
        screenCtrlView.updateSwitchRouteVisibility(UrlUtils.isSwitchable(liveModel.getCurrentUrl()));
        screenCtrlView.updateCurrLiveName();
        // The full-screen bar's labels follow the channel that starts (the view is shown already).
        LiveScreenCtrlView.refreshTitle(screenCtrlView);
        LiveScreenCtrlView.refreshFavIcon(screenCtrlView);
        screenCtrlView.updateSourceName();
    }

    private void resetLiveWindowBackground() {
        rlLiveWindow.setBackgroundColor(Color.BLACK);
        hideLoading();
    }

    private void showVideoView() {
        liveWindow.setVisibility(View.VISIBLE);
        ll4GView.setVisibility(View.GONE);
        screenCtrlView.setVisibility(View.VISIBLE);
    }

    private void showNetworkWarning() {
        liveWindow.setVisibility(View.GONE);
        screenCtrlView.setVisibility(View.GONE);
        hideLoading();
        ll4GView.setVisibility(View.VISIBLE);
    }

    private void showPlayFailedView() {
        hideLoading();
        liveWindow.setVisibility(View.INVISIBLE);
        screenCtrlView.setVisibility(View.GONE);
        rlPlayFailedView.setVisibility(View.VISIBLE);
        // The failed view was just made visible, so the icon follows orientation alone.
        ivExitInFailed.setVisibility(landscape && rlPlayFailedView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void resetPlayerState() {
        hideLoading();
        ll4GView.setVisibility(View.GONE);
        liveWindow.setVisibility(View.GONE);
        rlPlayFailedView.setVisibility(View.GONE);
        // Restores the placeholder background that resetLiveWindowBackground replaces after the
        // first frame.
        rlLiveWindow.setBackgroundResource(R.mipmap.ic_live_bg);
        // The category position is reset first, so the refreshed page is the reset one.
        liveModel.resetPosition();
        scrollChannelFragment(liveModel.getCategoryPos(), false);
        liveViewPager.setCurrentItem(1);
    }

    private void showLoadingWithTimeout() {
        // No spinner while an overlay is up.
        if(!isNoOverlayShown()) return;
        liveLoading.setVisibility(View.VISIBLE);
        tvLoadMessage.setVisibility(View.GONE);
        tvSwitchRoute.setVisibility(View.GONE);
        // Removing before posting restarts the window: buffering at 0 s and again at 5 s shows the
        // hint at 13 s unless loading ends first.
        handler.removeCallbacks(loadTimeoutRunnable);
        handler.postDelayed(loadTimeoutRunnable, 8000L);
    }

    private void hideLoading() {
        // Cancels the timeout before hiding, so a stale hint never reappears.
        handler.removeCallbacks(loadTimeoutRunnable);
        liveLoading.setVisibility(View.GONE);
    }

    private void showRequestLoading() {
        // Covers category requests; the playback spinner is liveLoading.
        liveReqLoading.setVisibility(View.VISIBLE);
    }

    private void hideRequestLoading() {
        liveReqLoading.setVisibility(View.GONE);
    }
}
