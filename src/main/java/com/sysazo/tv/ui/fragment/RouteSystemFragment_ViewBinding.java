/*
 * Looks up RouteSystemFragment's list and loading views in the inflated layout and assigns them to
 * its fields, failing on a missing or mistyped id; unbind nulls those fields again. No click
 * listeners are attached, since row clicks go through the adapter.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class RouteSystemFragment_ViewBinding implements Unbinder {
    private RouteSystemFragment target;

    @UiThread
    public RouteSystemFragment_ViewBinding(RouteSystemFragment target, View source) {
        this.target = target;

        target.rvRouteSystem = Utils.findRequiredViewAsType(source, R.id.rv_route_system, "field 'rvRouteSystem'", RecyclerView.class);
        target.routeLoadingView = Utils.findRequiredViewAsType(source, R.id.route_loading, "field 'routeLoadingView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouteSystemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of passing silently.
        this.target = null;

        target.rvRouteSystem = null;
        target.routeLoadingView = null;
    }
}
