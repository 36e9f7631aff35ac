/*
 * Shows one on-demand video's detail page and plays it in a surface on the same page, switching
 * between a portrait detail layout and a landscape full-screen layout. Once the presenter delivers
 * the detail, showDetail wraps it in a VodDetailPresenter held in resourceManager. That object is
 * the shared record of the current provider, episode and URLs, and most handlers read it, so they
 * only work after showDetail has run. Player events arrive through the PlayerListener built in
 * initPlayer and drive the loading overlay, position saving and a two-step error fallback. That
 * fallback is tracked by isNormalPlay and seekPosition. Network change messages reach update(),
 * which can pause playback behind the mobile-data prompt until the user continues.
 */
package com.sysazo.tv.ui.activity;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.player2.PlayerDefaults;
import app.player2.PlayerProvider;
import app.player.api2.DataSource;
import app.player.api2.Player;
import app.player.api2.PlayerListener;
import app.player.api2.PlayerViewConfig;
import app.player.api2.Subtitle;
import app.playback.ui.VodDetailPresenter;
import app.detail.DetailContract;
import app.detail.DetailPresenterImpl;
import app.state.StateHolder;
import app.util.DisplayUtil;
import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.SpUtils;
import app.util.TimeUtils;
import app.util.UrlConverter;
import app.util.UrlUtils;
import app.util.VideoLayoutUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.data.ProjectionScreenParam;
import com.sysazo.tv.net.response.DetailInfo;
import com.sysazo.tv.net.response.UrlInfo;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.adapter.MultiSourceAdapter;
import com.sysazo.tv.ui.adapter.SeriesExpandItemAdapter;
import com.sysazo.tv.ui.adapter.SeriesItemAdapter;
import com.sysazo.tv.ui.adapter.VideoListAdapter;
import com.sysazo.tv.ui.manager.CenterGridLayoutManager;
import com.sysazo.tv.ui.manager.CenterLinearLayoutManager;
import com.sysazo.tv.ui.widget.VodScreenCtrlView;
import com.sysazo.tv.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * @Description 点播播放页面
 */
public class VodPlayActivity extends VodBasePlayActivity<DetailPresenterImpl, DetailContract.DetailView>
        implements BaseQuickAdapter.OnItemClickListener, DetailContract.DetailView {

    /**
     * Intent extra name for the product id; launch writes it and initData reads it back into
     * productId.
     */
    public static final String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";

    @BindView(R.id.iv_projection_screen)
    public ImageView ivProjectionScreen;
    @BindView(R.id.rv_recommend_list)
    public RecyclerView rvRecommendList;
    @BindView(R.id.vod_detail_loading_view)
    public LinearLayout vodDetailLoadingView;
    @BindView(R.id.sv_vod_window)
    public SurfaceView vodWindow;
    @BindView(R.id.rl_vod_window)
    public RelativeLayout rlVodWindow;
    @BindView(R.id.rl_play_area)
    public RelativeLayout rlPlayArea;
    @BindView(R.id.vod_intro_view)
    public LinearLayout vodIntroView;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.full_screen_ctrl_view)
    public VodScreenCtrlView screenCtrlView;
    //播放加载动画布局
    @BindView(R.id.vod_loading_view)
    public LinearLayout loadView;
    @BindView(R.id.tv_video_title)
    public TextView tvVideoTitle;
    @BindView(R.id.iv_contain_subtitle)
    public ImageView ivContainSubtitle;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_publish_year)
    public TextView tvPublicYear;
    @BindView(R.id.tv_actors)
    public TextView tvActors;
    @BindView(R.id.tv_directors)
    public TextView tvDirectors;
    @BindView(R.id.tv_plot_intro)
    public TextView tvPlotIntro;
    @BindView(R.id.ll_more_plot_intro)
    public LinearLayout llMorePlotIntro;
    @BindView(R.id.tv_show_more_title)
    public TextView tvMore;
    @BindView(R.id.iv_right_arrow)
    public ImageView ivArrow;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.rv_movie_multi_source)
    public RecyclerView rvMovieMultiSource;
    @BindView(R.id.rl_series_view)
    public RelativeLayout rlSeriesView;
    @BindView(R.id.rv_series_multi_source)
    public RecyclerView rvSeriesMultiSource;
    @BindView(R.id.rv_series)
    public RecyclerView rvSeries;
    @BindView(R.id.rl_expand_series)
    public LinearLayout rlExpandSeries;
    @BindView(R.id.rv_expand_series)
    public RecyclerView rvExpandSeries;
    @BindView(R.id.iv_exit_page)
    public ImageView ivExitPage;
    @BindView(R.id.iv_exit_in_failed)
    public ImageView ivExitInFailed;
    @BindView(R.id.tv_recommend_title)
    public TextView tvRecommendTitle;
    @BindView(R.id.ll_get_info_failed)
    public LinearLayout llGetDetailFailedView;
    @BindView(R.id.ll_4g_view)
    public LinearLayout ll4GView;
    @BindView(R.id.rl_show_video_desc)
    public RelativeLayout rlShowVideoDesc;
    @BindView(R.id.view_line)
    public View viewLine;
    @BindView(R.id.rv_series_expand_multi_source)
    public RecyclerView rvSeriesExpandMultiSource;
    @BindView(R.id.rl_play_failed_view)
    public RelativeLayout rlPlayFailedView;
    @BindView(R.id.tv_retry_message)
    public TextView tvRetryMessage;
    @BindView(R.id.tv_play_end)
    public TextView tvPlayEnd;
    @BindView(R.id.nest_scroll_view)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.tv_load_message)
    public TextView tvLoadMessage;
    @BindView(R.id.ll_net_error)
    public LinearLayout llNetErrorView;
    @BindView(R.id.tv_subtitle_content)
    public TextView tvSubtitleContent;
    @BindView(R.id.ll_sold_out)
    public LinearLayout llSoldOutView;
    @BindView(R.id.tv_switch)
    public TextView tvSwitchRoute;

    /**
     * Provider pickers for the series row and for the expanded episode panel; both are built only
     * for type-1 content with more than one provider and stay null otherwise, which onItemClick
     * and syncMultiSourceSelection check.
     */
    private MultiSourceAdapter seriesMultiSourceAdapter;
    private MultiSourceAdapter seriesExpandMultiSourceAdapter;
    /**
     * Provider picker for type-2 content, created only when there is more than one provider;
     * selectSource checks it for null before updating it.
     */
    private MultiSourceAdapter movieMultiSourceAdapter;
    private VideoListAdapter recommendAdapter;
    /**
     * Id taken from the launch intent and passed to both loadDetail and loadRelated.
     */
    private String productId;
    //视频推荐列表数据
    private List<VideoInfo> recommendList = new ArrayList<>();
    private SeriesItemAdapter seriesAdapter;
    private SeriesExpandItemAdapter seriesExpandAdapter;
    //点播播放窗口高度
    private int vodWindowHeight;
    //播放区域高度
    private int playAreaHeight;
    //默认剧集数据
    private List<UrlInfo> seriesList = new ArrayList<>();
    //剧集选集数据
    private List<UrlInfo> seriesExpandList = new ArrayList<>();
    /**
     * Description as returned by resourceManager, parsed with Html.fromHtml whenever it is shown.
     */
    private String fullPlotIntro;
    //剧情简介部分内容
    private String shortPlotIntro;
    /**
     * True while the three-line short intro is meant to be on screen; morePlotIntroClick flips it
     * after each swap.
     */
    private boolean isPlotCollapsed = true;
    /**
     * Set in onPrepared and cleared in onBufferingStart; it gates history saving, casting,
     * completion handling and whether the control bar may be shown.
     */
    private boolean isPlayPrepared = false;
    /**
     * Set by retryPlay and cleared in onPrepared, where it makes the new session start 10 seconds
     * past seekPosition.
     */
    private boolean isRetrying = false;
    private long duration;
    /**
     * Last known position in milliseconds; it is refreshed only in savePlaybackProgress, that is
     * after a seek completes, and is reused as the resume point when switching source or route.
     */
    private long playPosition = 0L;
    /**
     * Null until showDetail runs; most methods dereference it without a check, so they must not be
     * reached before the detail arrives.
     */
    private VodDetailPresenter resourceManager;
    private Player player;
    /**
     * Posts loadTimeoutTask on the thread that constructs the activity.
     */
    private Handler handler = new Handler();

    @Override
    public DetailPresenterImpl createPresenter() {
        return new DetailPresenterImpl();
    }

    /**
     * Without a network the detail is not requested and the network error view is shown; its retry
     * button calls retryError, which loads the detail again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NetworkUtils.isNetworkAvailable()) {
            loadDetail();
        } else {
            llNetErrorView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vod_paly_activity;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Null if the activity was started without the extra; launch always puts it.
        productId = intent.getStringExtra(KEY_PRODUCT_ID);
    }

    @Override
    public void initView() {
        initPlayer();
        initVodViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVodViews() {
        // Placeholder heights used until playAreaLayoutListener replaces both with a 16:9 height
        // computed from the screen.
        vodWindowHeight = getResources().getDimensionPixelSize(R.dimen.dpi_203);
        playAreaHeight = getResources().getDimensionPixelSize(R.dimen.dpi_203);

        // Related videos are shown three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvRecommendList.setLayoutManager(gridLayoutManager);
        recommendAdapter = new VideoListAdapter(recommendList, this);
        recommendAdapter.setOnItemClickListener(this);
        rvRecommendList.setAdapter(recommendAdapter);

        // One-shot listener; it removes itself after sizing the play area and video window once.
        rlVodWindow.getViewTreeObserver().addOnGlobalLayoutListener(playAreaLayoutListener);
        screenCtrlView.setCtrlListener(screenCtrlListener);
        // Needs the player built by initPlayer, which is why initView calls initPlayer first.
        screenCtrlView.setPlayer(player);
    }

    /**
     * @desc 播放器初始化
     */
    private void initPlayer() {
        // Callbacks from the player; they are the only code that sets isPlayPrepared and that
        // advances through the error fallback.
        PlayerListener playListener = new PlayerListener() {
            @Override
            public void onBufferingStart() {
                // A new buffering phase makes the session unprepared again and hides any earlier
                // failure view.
                isPlayPrepared = false;
                rlPlayFailedView.setVisibility(GONE);
                keepScreenOn();
                showLoading();
            }

            @Override
            public void onBufferingEnd() {
                hideLoading();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                updateVideoAspect();
            }

            // Records duration and shows the surface; a session restarted after an error
            // (isNormalPlay false) seeks back to seekPosition, and a manual retry skips 10 seconds
            // past it, e.g. seekPosition 60000 seeks to 70000.
            @Override
            public void onPrepared() {
                isPlayPrepared = true;
                duration = player.getDuration();
                showPlaybackView();
                refreshPlayControls();
                setNormalSpeed();
                if (!isNormalPlay) {
                    Logger.log("seek to normal, in play prepared:" + seekPosition);
                    seekTo(seekPosition);
                } else if (isRetrying) {
                    Logger.log("retry play");
                    seekTo(seekPosition + 10 * 1000);
                    isRetrying = false;
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            // A stop from the player is handled as the end of the current item.
            @Override
            public void onStop() {
                onPlaybackComplete();
            }

            @Override
            public void onCompletion() {
                tvPlayEnd.setVisibility(GONE);
            }

            // Seek completion is the point where the current position and duration are stored and
            // the progress bar is refreshed.
            @Override
            public void onSeekComplete() {
                savePlaybackProgress();
            }

            // Two-step fallback: the first error while isNormalPlay is true restarts the same URL
            // and clears the flag. startPlayback sets the flag back to true, so the assignment on
            // the last line of the branch must come after that call. A second error then tries the
            // next provider and shows the failure view if there is none.
            @Override
            public void onError(Exception e, int what) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (!isNormalPlay) {
                    isNormalPlay = true;
                    hideLoading();
                    boolean isNext = playNextSource();
                    if (!isNext) {
                        showPlayFailed();
                    }
                } else {
                    if (!TextUtils.isEmpty(resourceManager.getCurrentSourceUrl())) {
                        // Only a recorded position is copied; otherwise seekPosition keeps its
                        // value from showDetail.
                        if (playPosition > 0) {
                            seekPosition = (int) playPosition;
                        }
                        startPlayback(0);
                        Logger.log("play once again");
                    }
                    isNormalPlay = false;
                }
            }

            @Override
            public void onSubtitle(Subtitle subtitle) {
                showSubtitle(subtitle);
            }
        };
        // Creates the player that renders into vodWindow and reports back through playListener.
        player = PlayerProvider.getInstance().create(this, playListener,
                PlayerDefaults.TYPE_EXTENSION, new PlayerViewConfig(vodWindow, 1, true));
    }

    private void showSubtitle(Subtitle subtitle) {
        if (tvSubtitleContent == null) {
            return;
        }
        // Anchor START is top, MIDDLE is center, END and any other value are bottom. A null or empty
        // subtitle clears the text.
        if (subtitle != null && !TextUtils.isEmpty(subtitle.getText())) {
            switch (subtitle.getLineAnchor()) {
                case Subtitle.Anchor.START:
                    tvSubtitleContent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                case Subtitle.Anchor.MIDDLE:
                    tvSubtitleContent.setGravity(Gravity.CENTER);
                    break;
                case Subtitle.Anchor.END:
                    tvSubtitleContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
                default:
                    tvSubtitleContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
            }
            tvSubtitleContent.setText(subtitle.getText());
        } else {
            tvSubtitleContent.setText("");
        }
    }

    /**
     * Fits the surface to the current play area size using the video's dimensions and its pixel
     * aspect ratio; it runs on size changes and after each orientation relayout.
     */
    private void updateVideoAspect() {
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        float pixelWidthHeightRatio = player.getTrackSelector().pixelWidthHeightRatio;
        VideoLayoutUtils.adjustVideoLayout(vodWindow,
                videoWidth, videoHeight,
                rlPlayArea.getWidth(), rlPlayArea.getHeight(),
                pixelWidthHeightRatio);
    }

    /**
     * 视频播放完成
     */
    private void onPlaybackComplete() {
        // Ignored unless the session was prepared and a non-zero position and duration were
        // recorded, so a stop before any progress was stored does not advance to the next episode.
        if (!isPlayPrepared
                || playPosition == 0 || duration == 0) {
            return;
        }
        String playUrl = resourceManager.getNextSourceUrl();
        Logger.log("videoComplete，next url:" + playUrl);
        if (!TextUtils.isEmpty(playUrl)) {
            // Advances to the next episode on the same provider, e.g. playSort 3 becomes 4, and
            // reloadPlayback(false) starts it from 0.
            resourceManager.selectSource(resourceManager.getProviderPos(), resourceManager.getPlaySort() + 1);
            reloadPlayback(false);
        } else if (resourceManager.getType() == 1) {
            tvPlayEnd.setVisibility(VISIBLE);
        }
    }

    /**
     * Only type-2 content with several providers moves on, e.g. provider 1 of 3 moves to 2; from
     * the last provider it returns false and the caller shows the failure view.
     */
    private boolean playNextSource() {
        int type = resourceManager.getType();
        if (type == 2 && resourceManager.hasMultipleProviders()) {
            int newSourcePos = resourceManager.getProviderPos() + 1;
            if (!resourceManager.isProviderOutOfRange(newSourcePos)) {
                selectSource(newSourcePos);
                return true;
            }
        }
        return false;
    }

    /**
     * 播放失败
     */
    private void showPlayFailed() {
        // The message differs depending on whether other providers exist.
        int strResId = resourceManager.hasMultipleProviders() ?
                R.string.vod_play_multi_source_failed_message
                :
                R.string.vod_play_single_source_failed_message;
        tvRetryMessage.setText(strResId);
        rlPlayFailedView.setVisibility(VISIBLE);
        // The failure view was just made visible, so the exit button appears only in landscape.
        ivExitInFailed.setVisibility(isLandscape && rlPlayFailedView.getVisibility() == VISIBLE ? VISIBLE : GONE);
        vodWindow.setVisibility(GONE);
        screenCtrlView.setVisibility(GONE);
    }

    private void hidePlayFailed() {
        rlPlayFailedView.setVisibility(GONE);
    }

    /**
     * Multi-provider type-2 content restarts from the first provider without the 10-second skip;
     * any other content replays the current URL with isRetrying set, so onPrepared skips past
     * seekPosition.
     */
    @OnClick({R.id.btn_retry_play})
    public void retryPlay() {
        hidePlayFailed();
        int type = resourceManager.getType();
        if (type == 2) {
            if (resourceManager.hasMultipleProviders()) {
                selectSource(0);
            } else {
                isRetrying = true;
                startPlayback(0);
            }
        } else {
            isRetrying = true;
            startPlayback(0);
        }
    }

    @OnClick({R.id.iv_exit_in_failed})
    public void exitInFailed() {
        // In full screen the failure exit only leaves full screen; in portrait it closes the page.
        if (isLandscape) {
            toggleFullScreen();
        } else {
            finish();
        }
    }

    private void seekTo(int seekPosition) {
        if (player == null) {
            return;
        }
        player.seekTo(seekPosition);
    }

    private void setNormalSpeed() {
        if (player == null) {
            return;
        }
        player.setSpeed(1.0f);
    }

    /**
     * @desc 保存记忆播放位置
     */
    private void savePlaybackProgress() {
        if (player == null) {
            return;
        }
        playPosition = player.getCurrentPosition();
        duration = player.getDuration();
        screenCtrlView.updateProgress();
    }

    /**
     * @desc 加载点播详情
     */
    private void loadDetail() {
        vodDetailLoadingView.setVisibility(VISIBLE);
        presenter.loadDetail(productId);
    }

    /**
     * @desc 加载点播推荐
     */
    private void loadRecommend() {
        presenter.loadRelated(productId);
    }

    /**
     * Requests the opposite orientation; the resulting configuration change relayouts the page in
     * onConfigurationChanged.
     */
    public void toggleFullScreen() {
        orientationHelper.setFullScreen(isLandscape);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * @desc 自定义加载提示文案
     */
    private void refreshLoadMessage() {
        if (resourceManager.hasMultipleProviders()) {
            tvLoadMessage.setText(R.string.vod_load_buffering_message);
            tvLoadMessage.setVisibility(VISIBLE);
            tvSwitchRoute.setVisibility(GONE);
        } else if (SpUtils.getDefault().getIntOrDefault("KEY_ROUTE_MODE", 1) != 3
                && isStreamUrl) {
            tvLoadMessage.setText(R.string.switch_route_hint_str);
            tvLoadMessage.setVisibility(isLandscape ? VISIBLE : GONE);
            tvSwitchRoute.setVisibility(isLandscape ? VISIBLE : GONE);
        }
        // Keeps the loading overlay drawn above the surface and controls.
        loadView.bringToFront();
    }

    /**
     * The hint texts are hidden on every call, before the early returns. The timer is not re-armed
     * while the overlay is already showing, so the 8000 ms timeout counts from the first show.
     * Nothing is shown while the mobile-data prompt is up.
     */
    public void showLoading() {
        tvLoadMessage.setVisibility(GONE);
        tvSwitchRoute.setVisibility(GONE);
        if (ll4GView.getVisibility() == VISIBLE) {
            return;
        }
        if (loadView.getVisibility() == VISIBLE) {
            return;
        }
        loadView.setVisibility(VISIBLE);
        handler.removeCallbacks(loadTimeoutTask);
        handler.postDelayed(loadTimeoutTask, 8000);
    }

    /**
     * Does nothing while the mobile-data prompt is visible, and cancels the pending timeout
     * otherwise.
     */
    public void hideLoading() {
        if (ll4GView.getVisibility() == VISIBLE) {
            return;
        }
        if (loadView.getVisibility() != VISIBLE) {
            return;
        }
        handler.removeCallbacks(loadTimeoutTask);
        loadView.setVisibility(GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is not resumed while the mobile-data prompt is showing; continuePlay starts it
        // once the user agrees.
        if (player != null && ll4GView.getVisibility() != VISIBLE) {
            player.start();
        }
        refreshPlayControls();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        recordPlayProgress();
        refreshPlayControls();
    }

    /**
     * @desc 记录播放进度
     */
    private void recordPlayProgress() {
        if (!isPlayPrepared) {
            return;
        }
        resourceManager.savePlayHistory(playPosition, duration);
        StateHolder.getInstance().setData(1048593);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so refreshLoadMessage cannot run after the views are gone.
        handler.removeCallbacks(loadTimeoutTask);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Only Integer messages are handled, and only once a playable URL exists; 262145 pauses behind
     * the mobile prompt unless mobile play is allowed, and 262146 resumes.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (!(arg instanceof Integer)) {
            return;
        }
        int msg = (int) arg;
        Logger.log("msg:" + msg);
        if (!hasPlayableResource()) {
            return;
        }
        if (msg == 262145) {
            if (!allowsMobilePlay()) {
                pausePlaybackForMobile();
            }
        } else if (msg == 262146) {
            resumePlayback();
        }
    }

    private boolean hasPlayableResource() {
        return resourceManager != null && !TextUtils.isEmpty(resourceManager.getCurrentSourceUrl());
    }

    /**
     * Requires both the stored PLAY_WITH_4G preference and a current URL.
     */
    private boolean allowsMobilePlay() {
        boolean playWithMobile = EncryptedPrefs.getInstance().getBoolean("PLAY_WITH_4G");
        return playWithMobile && hasPlayableResource();
    }

    private void resumePlayback() {
        vodWindow.setVisibility(VISIBLE);
        ll4GView.setVisibility(GONE);
        tvPlayEnd.setVisibility(GONE);
        // The control bar returns only if the session had already been prepared.
        screenCtrlView.setVisibility(isPlayPrepared ? VISIBLE : GONE);
        player.start();
        refreshPlayControls();
    }

    private void pausePlaybackForMobile() {
        player.pause();
        vodWindow.setVisibility(GONE);
        tvPlayEnd.setVisibility(GONE);
        screenCtrlView.setVisibility(GONE);
        // Must run before the mobile prompt becomes visible, because hideLoading returns early
        // while that prompt is shown.
        hideLoading();
        ll4GView.setVisibility(VISIBLE);
        refreshPlayControls();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged:" + newConfig.orientation);
        // Landscape passes MATCH_PARENT for both dimensions. Portrait restores the heights set by
        // playAreaLayoutListener.
        setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : playAreaHeight, rlPlayArea);
        setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : vodWindowHeight, rlVodWindow);
        // Runs after the sizes are applied so the relayout listener inside sees the new play area.
        updateFullscreenLayout();
    }

    private void updateFullscreenLayout() {
        nestedScrollView.setVisibility(isLandscape ? GONE : VISIBLE);
        // Controls are shown only when there is no mobile prompt, the session is prepared and no
        // failure view is up.
        boolean isShowScreenCtrl = ll4GView.getVisibility() != VISIBLE && isPlayPrepared
                && rlPlayFailedView.getVisibility() != VISIBLE;
        screenCtrlView.setFullScreen(isLandscape);
        screenCtrlView.setVisibility(isShowScreenCtrl ? VISIBLE : GONE);
        ivExitPage.setVisibility(isLandscape ? GONE : VISIBLE);
        orientationHelper.setLandscape(isLandscape);
        ivExitInFailed.setVisibility(isLandscape && rlPlayFailedView.getVisibility() == VISIBLE ? VISIBLE : GONE);
        refreshPlayControls();
        // The play area's final size is known only after layout, so the video aspect is recomputed
        // once then and the listener removes itself.
        rlPlayArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateVideoAspect();
                rlPlayArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Subtitles use 18 in full screen and 14 otherwise, with 60 dp versus 40 dp padding above
        // and below.
        tvSubtitleContent.setTextSize(isLandscape ? 18.0f : 14.0f);
        int topAndBottomPadding = DisplayUtil.dpToPx(this, 40);
        int topAndBottomPaddingFullScreen = DisplayUtil.dpToPx(this, 60);
        tvSubtitleContent.setPadding(0,
                isLandscape ? topAndBottomPaddingFullScreen : topAndBottomPadding,
                0, isLandscape ? topAndBottomPaddingFullScreen : topAndBottomPadding);
        // Re-evaluates the hint so its landscape-only parts follow the new orientation.
        if (tvLoadMessage.getVisibility() == VISIBLE) {
            refreshLoadMessage();
        }
    }

    /**
     * The play icon is refreshed whenever a player exists; the screen is kept on only while a
     * playable source is actually playing.
     */
    private void refreshPlayControls() {
        if (player == null) {
            return;
        }
        screenCtrlView.updatePlayIcon();
        if (!hasPlayableResource()) {
            return;
        }
        if (player.isPlaying()) {
            keepScreenOn();
        } else {
            allowScreenOff();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen unless the controls are locked, in which case
        // back is ignored.
        if (isLandscape) {
            if (!screenCtrlView.isLocked()) {
                toggleFullScreen();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True during ordinary playback; false while the same URL is being replayed after its first
     * error, which makes the next error fall through to provider switching.
     */
    private boolean isNormalPlay = true;
    /**
     * Start or resume point in milliseconds: the history position from showDetail, or playPosition
     * copied in onError.
     */
    private int seekPosition = 0;

    /**
     * Posted 8000 ms after the loading overlay appears; it only changes the hint text and does not
     * stop playback.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            refreshLoadMessage();
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A related video replaces this page with a new instance for that asset; a position beyond
        // the list is ignored.
        if (adapter instanceof VideoListAdapter) {
            if (position >= recommendList.size()) {
                return;
            }
            finish();
            VodPlayActivity.launch(this, recommendList.get(position).assetid);
        } else if (adapter instanceof SeriesItemAdapter) {
            //点击剧集，切换源
            int playProviderPos = resourceManager.getProviderPos();
            // The provider whose list the user is viewing can differ from the one playing, so the
            // picker's selection decides which provider's episode was clicked.
            int selectProviderPos = (seriesMultiSourceAdapter == null ?
                    playProviderPos : seriesMultiSourceAdapter.getSelectPos());
            if (resourceManager.isInvalidSource(position, selectProviderPos)) {
                return;
            }
            resourceManager.selectSource(selectProviderPos, position);
            //自动定位到选中剧集位置
            rvSeries.smoothScrollToPosition(position);
            rvExpandSeries.smoothScrollToPosition(position);
            //根据源是否切换播放
            if (seriesMultiSourceAdapter == null
                    || playProviderPos == selectProviderPos) {
                startPlayback(0);
            } else {
                startPlayback((int) playPosition);
            }
            resetScreenControls();
            refreshSeries(selectProviderPos);
        } else if (adapter instanceof SeriesExpandItemAdapter) {
            //点击剧集，切换源
            int playProviderPos = resourceManager.getProviderPos();
            // Same handling as the series row, but the click comes from the expanded panel, which
            // is closed afterwards.
            int selectProviderPos = (seriesMultiSourceAdapter == null ?
                    playProviderPos : seriesMultiSourceAdapter.getSelectPos());
            if (resourceManager.isInvalidSource(position, selectProviderPos)) {
                return;
            }
            resourceManager.selectSource(selectProviderPos, position);
            //自动定位到选中剧集位置
            rvSeries.smoothScrollToPosition(position);
            rvExpandSeries.smoothScrollToPosition(position);
            //根据源是否切换播放
            if (seriesMultiSourceAdapter == null
                    || playProviderPos == selectProviderPos) {
                startPlayback(0);
            } else {
                startPlayback((int) playPosition);
            }
            resetScreenControls();
            hideExpandSeries();
            refreshSeries(selectProviderPos);
        } else if (adapter instanceof MultiSourceAdapter) {
            selectSource(position);
        }
    }

    /**
     * Type 2 switches provider at episode 0, keeps the current position and updates the control
     * view and movie picker. Type 1 only moves the picker highlight and shows that provider's
     * episodes; playback changes when an episode is then clicked.
     */
    private void selectSource(int position) {
        int type = resourceManager.getType();
        if (type == 2) {
            resourceManager.selectSource(position, 0);
            startPlayback((int) playPosition);
            screenCtrlView.refreshSourceChoice();
            screenCtrlView.setupSubtitle();
            if (movieMultiSourceAdapter != null) {
                movieMultiSourceAdapter.setSelectPos(position);
                movieMultiSourceAdapter.notifyDataSetChanged();
            }
            scrollToPositionCentered(rvMovieMultiSource, position);
        } else if (type == 1) {
            syncMultiSourceSelection(position);
            refreshSeries(position);
        }
    }

    /**
     * Keeps both series pickers on the same provider; it does nothing unless both exist.
     */
    private void syncMultiSourceSelection(int position) {
        if (seriesMultiSourceAdapter == null || seriesExpandMultiSourceAdapter == null) {
            return;
        }
        seriesMultiSourceAdapter.setSelectPos(position);
        seriesMultiSourceAdapter.notifyDataSetChanged();
        seriesExpandMultiSourceAdapter.setSelectPos(position);
        seriesExpandMultiSourceAdapter.notifyDataSetChanged();
        scrollToPositionCentered(rvSeriesMultiSource, position);
        scrollToPositionCentered(rvSeriesExpandMultiSource, position);
    }

    @Override
    public void showDetail(DetailInfo data) {
        // Must be assigned first, because every step below reads it.
        resourceManager = new VodDetailPresenter(productId, data);
        screenCtrlView.setLocalVodResourceManager(resourceManager);
        vodDetailLoadingView.setVisibility(GONE);
        // The resume point from history is used for the first playback start.
        seekPosition = (int) resourceManager.getSeekPos();
        bindDetailInfo();
        initMovieMultiSource();
        initSeriesSection();
        prepareInitialPlay();
        loadRecommend();
    }

    private void showSoldOut() {
        llSoldOutView.setVisibility(VISIBLE);
    }

    /**
     * Shown only for type-2 content with more than one provider; otherwise movieMultiSourceAdapter
     * stays null.
     */
    private void initMovieMultiSource() {
        if (resourceManager.getType() != 2 || resourceManager.isSingleProvider()) {
            return;
        }
        rvMovieMultiSource.setVisibility(VISIBLE);
        int pos = resourceManager.getProviderPos();
        movieMultiSourceAdapter = new MultiSourceAdapter(resourceManager.getProviderTitles(),
                this, pos);
        movieMultiSourceAdapter.setOnItemClickListener(this);
        CenterLinearLayoutManager centerLinearLayoutManager = new CenterLinearLayoutManager(this);
        centerLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvMovieMultiSource.setLayoutManager(centerLinearLayoutManager);
        rvMovieMultiSource.setAdapter(movieMultiSourceAdapter);
        scrollToPositionCentered(rvMovieMultiSource, pos);
    }

    @Override
    public void showEmpty() {
        vodDetailLoadingView.setVisibility(GONE);
        // Tells apart a failed request from a missing network, each view having its own retry
        // button.
        if (NetworkUtils.isNetworkAvailable()) {
            llGetDetailFailedView.setVisibility(VISIBLE);
        } else {
            llNetErrorView.setVisibility(VISIBLE);
        }
    }

    @OnClick({R.id.tv_retry})
    public void retryDetail() {
        llGetDetailFailedView.setVisibility(GONE);
        loadDetail();
    }

    @OnClick({R.id.tv_retry_error})
    public void retryError() {
        llNetErrorView.setVisibility(GONE);
        loadDetail();
    }

    @Override
    public void showRelated(List<VideoInfo> data) {
        // Appends, so repeated results accumulate in the list.
        recommendList.addAll(data);
        recommendAdapter.notifyDataSetChanged();
        if (recommendList.size() > 0) {
            tvRecommendTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * If PLAY_WITH_4G is set, playback starts at once from seekPosition. Otherwise it starts only
     * on Wi-Fi; on any other network the surface is hidden and the mobile-data prompt waits for
     * continuePlay.
     */
    private void prepareInitialPlay() {
        String videoUrl = resourceManager.getCurrentSourceUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            handleNoUrl();
            return;
        }
        boolean playWithMobile = EncryptedPrefs.getInstance().getBoolean("PLAY_WITH_4G");
        if (playWithMobile) {
            vodWindow.setVisibility(VISIBLE);
            startPlayback(seekPosition);
        } else {
            vodWindow.setVisibility(NetworkUtils.isWifiConnected() ? VISIBLE : GONE);
            ll4GView.setVisibility(NetworkUtils.isWifiConnected() ? GONE : VISIBLE);
            if (NetworkUtils.isWifiConnected()) {
                startPlayback(seekPosition);
            }
        }
    }

    private void handleNoUrl() {
    }

    /**
     * Refreshed by each startPlayback and read by refreshLoadMessage to decide whether the
     * switch-route hint applies.
     */
    private boolean isStreamUrl = true;

    /**
     * startPos is in milliseconds and becomes the data source's start position. It also resets
     * isNormalPlay to true, which onError's retry branch overrides after the call. Route
     * visibility in the control view follows whether the URL is a stream.
     */
    public void startPlayback(int startPos) {
        if (player == null) {
            return;
        }
        String videoUrl = resourceManager.getCurrentSourceUrl();
        isStreamUrl = UrlUtils.isStreamUrl(videoUrl);
        screenCtrlView.updateRouteVisibility(isStreamUrl);
        resetPlayState();
        // The player receives the converted URL, while history and casting keep the URL from
        // resourceManager.
        String playUrl = UrlConverter.convert(videoUrl);
        Logger.log("real:" + videoUrl + ",convert:" + playUrl);
        DataSource dataSource =
                new DataSource(playUrl, resourceManager.getSubtitleTitles());
        dataSource.setStartPosition(startPos);
        player.setDataSource(dataSource);
    }

    /**
     * 重置播放状态
     */
    private void resetPlayState() {
        isNormalPlay = true;
        tvPlayEnd.setVisibility(GONE);
    }

    @OnClick({R.id.btn_continue_play})
    public void continuePlay() {
        vodWindow.setVisibility(VISIBLE);
        // Like resumePlayback, but a session never prepared is started from 0 instead of resumed.
        screenCtrlView.setVisibility(isPlayPrepared ? VISIBLE : GONE);
        ll4GView.setVisibility(GONE);
        if (!TextUtils.isEmpty(resourceManager.getCurrentSourceUrl())) {
            if (isPlayPrepared) {
                player.start();
            } else {
                startPlayback(0);
            }
        }
        refreshPlayControls();
    }

    /**
     * @desc 展示播放界面
     */
    private void showPlaybackView() {
        vodWindow.setVisibility(VISIBLE);
        rlPlayArea.setBackgroundColor(Color.BLACK);
        orientationHelper.setSensorEnabled(true);
        player.setSelectedTrack(screenCtrlView.getSubtitlePos());
        player.setVolume(1.0f);
        if (screenCtrlView.getVisibility() != VISIBLE) {
            screenCtrlView.setVisibility(VISIBLE);
        }
        screenCtrlView.resetSpeed();
    }

    /**
     * Only type-1 content has an episode section; the pickers are skipped when there is one
     * provider, leaving their adapters null.
     */
    private void initSeriesSection() {
        int type = resourceManager.getType();
        if (type != 1) {
            return;
        }
        //剧集
        rlSeriesView.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
        initSeriesMultiSource();
        initSeriesExpandMultiSourceSection();
        initSeriesList();
        initExpandSeries();
    }

    private void initSeriesMultiSource() {
        if (resourceManager.isSingleProvider()) {
            return;
        }
        rvSeriesMultiSource.setVisibility(VISIBLE);
        int pos = resourceManager.getProviderPos();
        seriesMultiSourceAdapter = new MultiSourceAdapter(resourceManager.getProviderTitles(),
                this, pos);
        seriesMultiSourceAdapter.setOnItemClickListener(this);
        CenterLinearLayoutManager centerLinearLayoutManager = new CenterLinearLayoutManager(this);
        centerLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSeriesMultiSource.setLayoutManager(centerLinearLayoutManager);
        rvSeriesMultiSource.setAdapter(seriesMultiSourceAdapter);
        scrollToPositionCentered(rvSeriesMultiSource, pos);
    }

    private void initSeriesExpandMultiSourceSection() {
        if (resourceManager.isSingleProvider()) {
            return;
        }
        rvSeriesExpandMultiSource.setVisibility(VISIBLE);
        int pos = resourceManager.getProviderPos();
        seriesExpandMultiSourceAdapter = new MultiSourceAdapter(resourceManager.getProviderTitles(),
                this, pos);
        seriesExpandMultiSourceAdapter.setOnItemClickListener(this);
        CenterLinearLayoutManager centerLinearLayoutManager = new CenterLinearLayoutManager(this);
        centerLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSeriesExpandMultiSource.setLayoutManager(centerLinearLayoutManager);
        rvSeriesExpandMultiSource.setAdapter(seriesExpandMultiSourceAdapter);
        scrollToPositionCentered(rvSeriesExpandMultiSource, pos);
    }

    /**
     * playSort is the index of the playing episode; a negative value leaves the provider unmarked
     * as selected.
     */
    private void initSeriesList() {
        CenterLinearLayoutManager centerLinearLayoutManager = new CenterLinearLayoutManager(this);
        centerLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSeries.setLayoutManager(centerLinearLayoutManager);
        int playSort = resourceManager.getPlaySort();
        seriesList.addAll(resourceManager.getCurrentUrls());
        seriesAdapter = new SeriesItemAdapter(seriesList, this, playSort, resourceManager.getLayoutRes());
        seriesAdapter.setSelectProvider(playSort >= 0);
        seriesAdapter.setOnItemClickListener(this);
        rvSeries.setAdapter(seriesAdapter);
        scrollToPositionCentered(rvSeries, playSort);
    }

    /**
     * @param pos 当前选择的源
     * @desc 刷新剧集列表
     */
    public void refreshSeries(int pos) {
        if (seriesAdapter == null) {
            return;
        }
        int playSort = resourceManager.getPlaySort();
        seriesList.clear();
        seriesList.addAll(resourceManager.getUrlsAt(pos));
        seriesAdapter.setSelectProvider(resourceManager.isCurrentProvider(pos));
        seriesAdapter.setSelectPos(playSort);
        seriesAdapter.notifyDataSetChanged();

        seriesExpandList.clear();
        seriesExpandList.addAll(resourceManager.getUrlsAt(pos));
        seriesExpandAdapter.setSelectProvider(resourceManager.isCurrentProvider(pos));
        seriesExpandAdapter.setSelectPos(playSort);
        seriesExpandAdapter.notifyDataSetChanged();
        if (resourceManager.isCurrentProvider(pos)) {
            scrollToPositionCentered(rvSeries, playSort);
            scrollToPositionCentered(rvExpandSeries, playSort);
        }
    }

    /**
     * @desc 初始化选集展开列表
     */
    private void initExpandSeries() {
        int playSort = resourceManager.getPlaySort();
        VodDetailPresenter.LayoutSpec layoutSpec = resourceManager.getExpandItemInfo();
        CenterGridLayoutManager centerGridLayoutManager = new CenterGridLayoutManager(this, layoutSpec.span);
        centerGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvExpandSeries.setLayoutManager(centerGridLayoutManager);
        seriesExpandList.addAll(resourceManager.getCurrentUrls());
        seriesExpandAdapter = new SeriesExpandItemAdapter(seriesExpandList,
                this, playSort, layoutSpec.layoutRes);
        seriesExpandAdapter.setSelectProvider(playSort >= 0);
        seriesExpandAdapter.setOnItemClickListener(this);
        rvExpandSeries.setAdapter(seriesExpandAdapter);
        rvExpandSeries.scrollToPosition(playSort);
        rvExpandSeries.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvExpandSeries.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rvExpandSeries.smoothScrollToPosition(playSort);
            }
        });
    }

    /**
     * After the first layout the intro is cut if it spans 4 or more lines. The text is kept up to
     * the end of the third line minus 3 characters, and "..." is added. For example, a third line
     * ending at offset 120 keeps characters 0 to 116.
     */
    private void bindDetailInfo() {
        viewLine.setVisibility(VISIBLE);
        vodIntroView.setVisibility(VISIBLE);
        tvVideoTitle.setText(resourceManager.getTitle());
        ivContainSubtitle.setVisibility(resourceManager.hasSubtitles() ? VISIBLE : GONE);
        tvScore.setText(resourceManager.getScore());
        tvPublicYear.setText(resourceManager.getOnlineYear());
        tvActors.setText(getString(R.string.vod_actors, resourceManager.getActors()));
        tvDirectors.setText(getString(R.string.vod_directors, resourceManager.getDirectors()));
        fullPlotIntro = resourceManager.getDescription();
        tvPlotIntro.setText(Html.fromHtml(fullPlotIntro));
        tvPlotIntro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvPlotIntro.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvPlotIntro.getLineCount() >= 4) {
                    int lineEnd = tvPlotIntro.getLayout().getLineEnd(2);
                    shortPlotIntro = tvPlotIntro.getText().subSequence(0, lineEnd - 3) + "...";
                    tvPlotIntro.setText(Html.fromHtml(shortPlotIntro));
                    llMorePlotIntro.setVisibility(VISIBLE);
                } else {
                    llMorePlotIntro.setVisibility(GONE);
                }
            }
        });
    }

    @OnClick({R.id.ll_more_plot_intro})
    public void morePlotIntroClick() {
        // Shows the full text when collapsed and the short text when expanded, then swaps the
        // label and arrow to match.
        tvPlotIntro.setText(Html.fromHtml(isPlotCollapsed ? fullPlotIntro : shortPlotIntro));
        tvMore.setText(isPlotCollapsed ? R.string.vod_pick_up_more : R.string.vod_expand_more);
        ivArrow.setImageResource(isPlotCollapsed ? R.mipmap.ic_up_arrow : R.mipmap.ic_down_arrow);
        isPlotCollapsed = !isPlotCollapsed;
    }

    @OnClick({R.id.ll_show_total})
    public void showTotal() {
        rlExpandSeries.setVisibility(VISIBLE);
    }

    /**
     * @desc 关闭剧集展开列表
     */
    @OnClick({R.id.iv_hide_expand_series})
    public void hideExpandSeries() {
        // INVISIBLE keeps the panel's space in the layout while hiding it.
        rlExpandSeries.setVisibility(INVISIBLE);
    }

    @OnClick({R.id.iv_exit_page})
    public void exitPage() {
        finish();
    }

    /**
     * @desc 投屏
     */
    @OnClick({R.id.iv_projection_screen})
    public void projectionScreen() {
        if (!isPlayPrepared) {
            return;
        }
        ProjectionScreenParam screenParam = new ProjectionScreenParam(resourceManager.getTitle(),
                TimeUtils.formatTime(duration),
                resourceManager.getCurrentSourceUrl(),
                TimeUtils.formatTime(playPosition));
        Intent intent = new Intent(this, DeviceListActivity.class);
        intent.putExtra(DeviceListActivity.VIDEO_INFO_KEY, screenParam);
        startActivity(intent);
    }

    @OnClick({R.id.tv_switch})
    public void toSwitchRoute() {
        // Only in full screen with unlocked controls; the control view then opens its route
        // selection.
        if (isLandscape && !screenCtrlView.isLocked()) {
            //全屏时点击
            screenCtrlView.setVisibility(VISIBLE);
            screenCtrlView.selectSwitchRoute();
        }
    }

    /**
     * A null context is ignored; the product id is carried in KEY_PRODUCT_ID.
     */
    public static void launch(Context context, String productId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VodPlayActivity.class);
        intent.putExtra(KEY_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    private ViewTreeObserver.OnGlobalLayoutListener playAreaLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //获取当前屏幕宽高
                    int[] screenSize = DisplayUtil.getScreenSize(VodPlayActivity.this);
                    //计算16/9比例的高度
                    int realHeight = screenSize[0] * 9 / 16;
                    vodWindowHeight = realHeight;
                    playAreaHeight = realHeight;
                    setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, realHeight, rlPlayArea);
                    setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, realHeight, rlVodWindow);
                    rlVodWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };

    /**
     * Routes control-view actions back to this page's playback and orientation handling.
     */
    private VodScreenCtrlView.CtrlListener screenCtrlListener = new VodScreenCtrlView.CtrlListener() {
        @Override
        public void onBackPressed() {
            toggleFullScreen();
        }

        @Override
        public void onSeriesChanged(boolean isNextEpisode) {
            // The flag becomes reloadPlayback's isCurrentSource, so true keeps playPosition and
            // false starts from 0.
            reloadPlayback(isNextEpisode);
        }

        @Override
        public void onSourceChanged(int pos) {
            selectSource(pos);
        }

        @Override
        public void onLockChanged(boolean isScreenLock) {
            Logger.log("isScreenLock:" + isScreenLock);
            // Locking the controls also stops sensor-driven rotation.
            orientationHelper.setSensorEnabled(!isScreenLock);
        }

        @Override
        public void onSubtitleChanged(int pos) {
            Logger.log("switch Subtitle:" + pos);
            player.setSelectedTrack(pos);
        }

        @Override
        public void onRouteChanged(int pos) {
            // Restarts the current URL at the current position after the route choice changes.
            startPlayback((int) playPosition);
        }
    };

    /**
     * Refreshes the controls, pickers and episode lists for the provider now selected in
     * resourceManager, then starts playback from playPosition or from 0.
     */
    private void reloadPlayback(boolean isCurrentSource) {
        resetScreenControls();
        int currentProvider = resourceManager.getProviderPos();
        syncMultiSourceSelection(currentProvider);
        refreshSeries(currentProvider);
        if (isCurrentSource) {
            startPlayback((int) playPosition);
        } else {
            startPlayback(0);
        }
    }

    /**
     * Brings the control view's episode highlight, title and subtitle options in line with
     * resourceManager after a change.
     */
    private void resetScreenControls() {
        screenCtrlView.refreshSeriesSelection();
        screenCtrlView.updateTitle();
        screenCtrlView.setupSubtitle();
    }
}
