/*
 * Connects UpdateTodayActivity's ButterKnife fields and click handlers to the views in its layout,
 * and removes those connections again in unbind. The constructor looks up three bound views and
 * two clickable views by id. Through ButterKnife's Utils, a lookup fails at once if a required
 * view is missing or has the wrong class. The clickable views are kept in private fields so unbind
 * can detach their listeners.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class UpdateTodayActivity_ViewBinding implements Unbinder {
    private UpdateTodayActivity target;

    private View viewIvBack;
    private View viewIvSearchIcon;

    @UiThread
    public UpdateTodayActivity_ViewBinding(UpdateTodayActivity target) {
        // Searches the whole window decor view, so the activity's content must already be set when
        // it is bound.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateTodayActivity_ViewBinding(final UpdateTodayActivity target, View source) {
        this.target = target;

        View view;
        target.rvUpdateToday = Utils.findRequiredViewAsType(source, R.id.rv_update_today, "field 'rvUpdateToday'", RecyclerView.class);
        target.updateTodayLoading = Utils.findRequiredViewAsType(source, R.id.update_today_loading, "field 'updateTodayLoading'", LinearLayout.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        viewIvBack = view;
        // The debouncing listener ignores further clicks until its posted re-enable runs, then
        // calls back() on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_icon, "method 'search'");
        viewIvSearchIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateTodayActivity target = this.target;
        // Only one unbind is allowed; a second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUpdateToday = null;
        target.updateTodayLoading = null;
        target.rlNoData = null;

        // Each anonymous listener holds the activity, so removing it stops the views from
        // referencing the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSearchIcon.setOnClickListener(null);
        viewIvSearchIcon = null;
    }
}
