/*
 * Assigns SettingFragment's seven view fields from the inflated layout and connects four clickable
 * rows to switchSide, playWith4g, clearCache and switchRoute. Each lookup fails at bind time if
 * its id is missing or the view has the wrong type. The switch-side row is both a field and a
 * click target, so it is found once and then cast. unbind clears the fields and detaches every
 * listener, and succeeds only once per binding.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    /**
     * These four views are held so unbind can remove their listeners; only the switch-side row is
     * also stored on the fragment, as rlSwitchSide.
     */
    private View view4gPlay;

    private View viewClearCache;

    private View viewSwitchSide;

    private View viewSwitchRoute;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.switch4gPlay = Utils.findRequiredViewAsType(source, R.id.switch_4g_play, "field 'switch4gPlay'", Switch.class);
        target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvExpiryTime = Utils.findRequiredViewAsType(source, R.id.tv_expiry_time, "field 'tvExpiryTime'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_switch_side, "field 'rlSwitchSide' and method 'switchSide'");
        // castView checks that the view found above is a RelativeLayout before storing it.
        target.rlSwitchSide = Utils.castView(view, R.id.rl_switch_side, "field 'rlSwitchSide'", RelativeLayout.class);
        viewSwitchSide = view;
        // DebouncingOnClickListener ignores a click arriving immediately after another, so rapid
        // presses do not run switchSide twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchSide();
            }
        });
        // The whole 4G row, not the switch, receives clicks; playWith4g then toggles the switch in
        // code.
        view = Utils.findRequiredView(source, R.id.rl_4g_play, "method 'playWith4g'");
        view4gPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playWith4g();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'clearCache'");
        viewClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_switch_route, "method 'switchRoute'");
        viewSwitchRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchRoute();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a repeated unbind hits the check above and throws.
        this.target = null;

        target.tvCacheSize = null;
        target.switch4gPlay = null;
        target.tvSwitch = null;
        target.tvVersion = null;
        target.tvExpiryTime = null;
        target.tvCode = null;
        target.rlSwitchSide = null;

        // Removing the listeners drops the anonymous click classes, which hold the fragment as
        // target.
        viewSwitchSide.setOnClickListener(null);
        viewSwitchSide = null;
        view4gPlay.setOnClickListener(null);
        view4gPlay = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewSwitchRoute.setOnClickListener(null);
        viewSwitchRoute = null;
    }
}
