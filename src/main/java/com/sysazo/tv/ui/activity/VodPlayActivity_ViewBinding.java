/*
 * Connects VodPlayActivity's view fields and click handlers to its layout, and releases them in
 * unbind. The constructor finds each field's view by id under the source view. ButterKnife's Utils
 * fails at once if a required view is absent or has the wrong class, so the layout must contain
 * every id listed here. Eleven views get click listeners that call activity methods, and five of
 * them are also assigned to activity fields. Each of the eleven is kept in a private field so
 * unbind can clear the activity fields first and then detach every listener.
 */
package com.sysazo.tv.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;
import com.sysazo.tv.ui.widget.VodScreenCtrlView;

public class VodPlayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private VodPlayActivity target;

    /**
     * These clickable views are held only so unbind can remove their listeners, including the six
     * that have no activity field.
     */
    private View viewTvSwitch;
    private View viewLlMorePlotIntro;
    private View viewIvExitPage;
    private View viewIvExitInFailed;
    private View viewIvProjectionScreen;
    private View viewBtnRetryPlay;
    private View viewTvRetry;
    private View viewTvRetryError;
    private View viewBtnContinuePlay;
    private View viewLlShowTotal;
    private View viewIvHideExpandSeries;

    @UiThread
    public VodPlayActivity_ViewBinding(VodPlayActivity target) {
        // Searches under the window decor view, so the activity's content must be set before
        // binding or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VodPlayActivity_ViewBinding(final VodPlayActivity target, View source) {
        // Kept so unbind can later reach the same activity after the listeners have been built
        // around it.
        this.target = target;

        // Reused for every clickable view: it holds the found view while its field, private copy
        // and listener are set.
        View view;
        // The quoted text is the description that goes into the exception when the id is missing
        // or the view is not a RecyclerView.
        target.rvRecommendList = Utils.findRequiredViewAsType(source, R.id.rv_recommend_list, "field 'rvRecommendList'", RecyclerView.class);
        target.rlVodWindow = Utils.findRequiredViewAsType(source, R.id.rl_vod_window, "field 'rlVodWindow'", RelativeLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.screenCtrlView = Utils.findRequiredViewAsType(source, R.id.full_screen_ctrl_view, "field 'screenCtrlView'", VodScreenCtrlView.class);
        target.ll4GView = Utils.findRequiredViewAsType(source, R.id.ll_4g_view, "field 'll4GView'", LinearLayout.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.ivContainSubtitle = Utils.findRequiredViewAsType(source, R.id.iv_contain_subtitle, "field 'ivContainSubtitle'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvPublicYear = Utils.findRequiredViewAsType(source, R.id.tv_publish_year, "field 'tvPublicYear'", TextView.class);
        target.tvActors = Utils.findRequiredViewAsType(source, R.id.tv_actors, "field 'tvActors'", TextView.class);
        target.tvDirectors = Utils.findRequiredViewAsType(source, R.id.tv_directors, "field 'tvDirectors'", TextView.class);
        target.tvPlotIntro = Utils.findRequiredViewAsType(source, R.id.tv_plot_intro, "field 'tvPlotIntro'", TextView.class);
        target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", TextView.class);
        target.vodIntroView = Utils.findRequiredViewAsType(source, R.id.vod_intro_view, "field 'vodIntroView'", LinearLayout.class);
        // The playback surface must be a SurfaceView in the layout, or binding fails here.
        target.vodWindow = Utils.findRequiredViewAsType(source, R.id.sv_vod_window, "field 'vodWindow'", SurfaceView.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.vod_loading_view, "field 'loadView'", LinearLayout.class);
        target.tvLoadMessage = Utils.findRequiredViewAsType(source, R.id.tv_load_message, "field 'tvLoadMessage'", TextView.class);
        // A view that is both a field and a click target is found once and then cast, so one
        // lookup serves both, and its description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitchRoute' and method 'toSwitchRoute'");
        // castView checks the already-found view against TextView before it is assigned.
        target.tvSwitchRoute = Utils.castView(view, R.id.tv_switch, "field 'tvSwitchRoute'", TextView.class);
        viewTvSwitch = view;
        // The debouncing listener ignores further clicks until its posted re-enable runs, then
        // calls toSwitchRoute on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSwitchRoute();
            }
        });
        target.rlSeriesView = Utils.findRequiredViewAsType(source, R.id.rl_series_view, "field 'rlSeriesView'", RelativeLayout.class);
        target.rvSeries = Utils.findRequiredViewAsType(source, R.id.rv_series, "field 'rvSeries'", RecyclerView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        // This id must resolve to a LinearLayout, because that is the class the field is bound as.
        target.rlExpandSeries = Utils.findRequiredViewAsType(source, R.id.rl_expand_series, "field 'rlExpandSeries'", LinearLayout.class);
        target.rvSeriesMultiSource = Utils.findRequiredViewAsType(source, R.id.rv_series_multi_source, "field 'rvSeriesMultiSource'", RecyclerView.class);
        target.rvMovieMultiSource = Utils.findRequiredViewAsType(source, R.id.rv_movie_multi_source, "field 'rvMovieMultiSource'", RecyclerView.class);
        target.rvExpandSeries = Utils.findRequiredViewAsType(source, R.id.rv_expand_series, "field 'rvExpandSeries'", RecyclerView.class);
        target.rvSeriesExpandMultiSource = Utils.findRequiredViewAsType(source, R.id.rv_series_expand_multi_source, "field 'rvSeriesExpandMultiSource'", RecyclerView.class);
        target.rlShowVideoDesc = Utils.findRequiredViewAsType(source, R.id.rl_show_video_desc, "field 'rlShowVideoDesc'", RelativeLayout.class);
        target.rlPlayArea = Utils.findRequiredViewAsType(source, R.id.rl_play_area, "field 'rlPlayArea'", RelativeLayout.class);
        // No type is given, so line accepts any View subclass under this id; viewLine below works
        // the same way.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_show_more_title, "field 'tvMore'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivArrow'", ImageView.class);
        // Found once and used both as the llMorePlotIntro field and as the view that calls
        // morePlotIntroClick.
        view = Utils.findRequiredView(source, R.id.ll_more_plot_intro, "field 'llMorePlotIntro' and method 'morePlotIntroClick'");
        target.llMorePlotIntro = Utils.castView(view, R.id.ll_more_plot_intro, "field 'llMorePlotIntro'", LinearLayout.class);
        viewLlMorePlotIntro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.morePlotIntroClick();
            }
        });
        // Each failure state has its own required view: play failed, network error, sold out and
        // detail failed.
        target.rlPlayFailedView = Utils.findRequiredViewAsType(source, R.id.rl_play_failed_view, "field 'rlPlayFailedView'", RelativeLayout.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.llNetErrorView = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'llNetErrorView'", LinearLayout.class);
        target.llSoldOutView = Utils.findRequiredViewAsType(source, R.id.ll_sold_out, "field 'llSoldOutView'", LinearLayout.class);
        target.llGetDetailFailedView = Utils.findRequiredViewAsType(source, R.id.ll_get_info_failed, "field 'llGetDetailFailedView'", LinearLayout.class);
        target.tvRetryMessage = Utils.findRequiredViewAsType(source, R.id.tv_retry_message, "field 'tvRetryMessage'", TextView.class);
        target.tvPlayEnd = Utils.findRequiredViewAsType(source, R.id.tv_play_end, "field 'tvPlayEnd'", TextView.class);
        // This exit button calls exitPage, while the one in the failure view calls exitInFailed,
        // so the two exits can act differently.
        view = Utils.findRequiredView(source, R.id.iv_exit_page, "field 'ivExitPage' and method 'exitPage'");
        target.ivExitPage = Utils.castView(view, R.id.iv_exit_page, "field 'ivExitPage'", ImageView.class);
        viewIvExitPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitPage();
            }
        });
        target.vodDetailLoadingView = Utils.findRequiredViewAsType(source, R.id.vod_detail_loading_view, "field 'vodDetailLoadingView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_exit_in_failed, "field 'ivExitInFailed' and method 'exitInFailed'");
        target.ivExitInFailed = Utils.castView(view, R.id.iv_exit_in_failed, "field 'ivExitInFailed'", ImageView.class);
        viewIvExitInFailed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitInFailed();
            }
        });
        target.tvSubtitleContent = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_content, "field 'tvSubtitleContent'", TextView.class);
        // The last view that is both a field and a click target; its private copy is what unbind
        // clears.
        view = Utils.findRequiredView(source, R.id.iv_projection_screen, "field 'ivProjectionScreen' and method 'projectionScreen'");
        target.ivProjectionScreen = Utils.castView(view, R.id.iv_projection_screen, "field 'ivProjectionScreen'", ImageView.class);
        viewIvProjectionScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.projectionScreen();
            }
        });
        // From here on, the clicked views have no activity field, and only the private copies keep
        // them for unbind.
        view = Utils.findRequiredView(source, R.id.btn_retry_play, "method 'retryPlay'");
        viewBtnRetryPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryPlay();
            }
        });
        // The two retry texts call separate methods, retryDetail and retryError, while the button
        // above calls retryPlay.
        view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retryDetail'");
        viewTvRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_retry_error, "method 'retryError'");
        viewTvRetryError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryError();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue_play, "method 'continuePlay'");
        viewBtnContinuePlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continuePlay();
            }
        });
        // Tapping this view calls showTotal, and the button bound next calls hideExpandSeries.
        view = Utils.findRequiredView(source, R.id.ll_show_total, "method 'showTotal'");
        viewLlShowTotal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTotal();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hide_expand_series, "method 'hideExpandSeries'");
        viewIvHideExpandSeries = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideExpandSeries();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local first, so the activity fields can still be cleared after this.target
        // is nulled.
        VodPlayActivity target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from holding the layout's views after unbind.
        target.rvRecommendList = null;
        target.rlVodWindow = null;
        target.nestedScrollView = null;
        target.screenCtrlView = null;
        target.ll4GView = null;
        target.tvVideoTitle = null;
        target.ivContainSubtitle = null;
        target.tvScore = null;
        target.tvPublicYear = null;
        target.tvActors = null;
        target.tvDirectors = null;
        target.tvPlotIntro = null;
        target.tvRecommendTitle = null;
        target.vodIntroView = null;
        target.vodWindow = null;
        target.loadView = null;
        target.tvLoadMessage = null;
        target.tvSwitchRoute = null;
        target.rlSeriesView = null;
        target.rvSeries = null;
        target.tvTotal = null;
        target.rlExpandSeries = null;
        target.rvSeriesMultiSource = null;
        target.rvMovieMultiSource = null;
        target.rvExpandSeries = null;
        target.rvSeriesExpandMultiSource = null;
        target.rlShowVideoDesc = null;
        target.rlPlayArea = null;
        target.line = null;
        target.tvMore = null;
        target.ivArrow = null;
        target.llMorePlotIntro = null;
        target.rlPlayFailedView = null;
        target.viewLine = null;
        target.llNetErrorView = null;
        target.llSoldOutView = null;
        target.llGetDetailFailedView = null;
        target.tvRetryMessage = null;
        target.tvPlayEnd = null;
        target.ivExitPage = null;
        target.vodDetailLoadingView = null;
        target.ivExitInFailed = null;
        target.tvSubtitleContent = null;
        target.ivProjectionScreen = null;

        // Listeners are removed after the fields are cleared; each anonymous listener holds the
        // activity, so removing it stops the views from referencing the activity.
        viewTvSwitch.setOnClickListener(null);
        viewTvSwitch = null;
        viewLlMorePlotIntro.setOnClickListener(null);
        viewLlMorePlotIntro = null;
        viewIvExitPage.setOnClickListener(null);
        viewIvExitPage = null;
        viewIvExitInFailed.setOnClickListener(null);
        viewIvExitInFailed = null;
        viewIvProjectionScreen.setOnClickListener(null);
        viewIvProjectionScreen = null;
        viewBtnRetryPlay.setOnClickListener(null);
        viewBtnRetryPlay = null;
        viewTvRetry.setOnClickListener(null);
        viewTvRetry = null;
        viewTvRetryError.setOnClickListener(null);
        viewTvRetryError = null;
        viewBtnContinuePlay.setOnClickListener(null);
        viewBtnContinuePlay = null;
        viewLlShowTotal.setOnClickListener(null);
        viewLlShowTotal = null;
        // After this, every private view reference is null and the binding holds neither views nor
        // activity.
        viewIvHideExpandSeries.setOnClickListener(null);
        viewIvHideExpandSeries = null;
    }
}
