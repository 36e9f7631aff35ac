/*
 * Binds LiveFragment's views: the constructor finds each view in source by id, stores it in the
 * fragment's public fields, and attaches debounced click listeners that forward to fragment
 * methods. The five clickable views are kept so that unbind can detach their listeners after it
 * nulls the fragment's fields.
 */
package com.sysazo.tv.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;
import com.sysazo.tv.ui.widget.LiveScreenCtrlView;
import com.sysazo.tv.ui.widget.PagerSlidingTabStrip;

public class LiveFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a second unbind finds null and throws.
     */
    private LiveFragment target;

    private View viewSwitch;

    private View viewExitInFailed;

    private View viewRetryPlay;

    private View viewRetry;

    private View viewContinuePlay;

    @UiThread
    public LiveFragment_ViewBinding(final LiveFragment target, View source) {
        this.target = target;

        // Reused for each view that takes a click listener.
        View view;
        // Each lookup fails with the quoted description when the id is missing or the view has
        // another type.
        target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_page_indicator, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
        target.liveViewPager = Utils.findRequiredViewAsType(source, R.id.live_view_pager, "field 'liveViewPager'", ViewPager.class);
        target.screenCtrlView = Utils.findRequiredViewAsType(source, R.id.full_screen_ctrl_view, "field 'screenCtrlView'", LiveScreenCtrlView.class);
        target.liveWindow = Utils.findRequiredViewAsType(source, R.id.sv_live_window, "field 'liveWindow'", SurfaceView.class);
        target.rlLiveWindow = Utils.findRequiredViewAsType(source, R.id.rl_live_window, "field 'rlLiveWindow'", RelativeLayout.class);
        target.rlPlayArea = Utils.findRequiredViewAsType(source, R.id.rl_play_area, "field 'rlPlayArea'", RelativeLayout.class);
        target.liveLoading = Utils.findRequiredViewAsType(source, R.id.live_play_loading, "field 'liveLoading'", LinearLayout.class);
        target.tvLoadMessage = Utils.findRequiredViewAsType(source, R.id.tv_load_message, "field 'tvLoadMessage'", TextView.class);
        // Views that are both a field and a click target are found once, cast for the field, kept
        // for unbind, then given their listener.
        view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitchRoute' and method 'toSwitchRoute'");
        target.tvSwitchRoute = Utils.castView(view, R.id.tv_switch, "field 'tvSwitchRoute'", TextView.class);
        viewSwitch = view;
        // The debouncing listener drops further clicks until the main thread re-enables them, so a
        // quick double tap runs the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSwitchRoute();
            }
        });
        target.rlPlayFailedView = Utils.findRequiredViewAsType(source, R.id.rl_play_failed_view, "field 'rlPlayFailedView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_exit_in_failed, "field 'ivExitInFailed' and method 'exitInFailed'");
        target.ivExitInFailed = Utils.castView(view, R.id.iv_exit_in_failed, "field 'ivExitInFailed'", ImageView.class);
        viewExitInFailed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitInFailed();
            }
        });
        target.ll4GView = Utils.findRequiredViewAsType(source, R.id.ll_4g_view, "field 'll4GView'", LinearLayout.class);
        target.liveReqLoading = Utils.findRequiredViewAsType(source, R.id.live_request_loading, "field 'liveReqLoading'", LinearLayout.class);
        target.llGetInfoFailed = Utils.findRequiredViewAsType(source, R.id.ll_get_info_failed, "field 'llGetInfoFailed'", LinearLayout.class);
        // Bound only to a method, so the view is kept for unbind and no fragment field is set.
        view = Utils.findRequiredView(source, R.id.btn_retry_play, "method 'retryPlay'");
        viewRetryPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue_play, "method 'continuePlay'");
        viewContinuePlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continuePlay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any failure below still leaves the binding marked as
        // cleared.
        this.target = null;

        target.pagerSlidingTabStrip = null;
        target.liveViewPager = null;
        target.screenCtrlView = null;
        target.liveWindow = null;
        target.rlLiveWindow = null;
        target.rlPlayArea = null;
        target.liveLoading = null;
        target.tvLoadMessage = null;
        target.tvSwitchRoute = null;
        target.rlPlayFailedView = null;
        target.ivExitInFailed = null;
        target.ll4GView = null;
        target.liveReqLoading = null;
        target.llGetInfoFailed = null;

        // Removing the listeners stops the views from calling into the fragment after unbinding.
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewExitInFailed.setOnClickListener(null);
        viewExitInFailed = null;
        viewRetryPlay.setOnClickListener(null);
        viewRetryPlay = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
        viewContinuePlay.setOnClickListener(null);
        viewContinuePlay = null;
    }
}
