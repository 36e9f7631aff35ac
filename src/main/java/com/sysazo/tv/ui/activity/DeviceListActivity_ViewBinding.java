/*
 * Wires DeviceListActivity's views. The constructor puts rv_devices into the activity's rvDevices
 * field and turns taps on ivBack into back() calls; unbind undoes both and may run only once. Both
 * views are looked up as required, so a layout missing either id fails when binding, not later.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

/**
 * Binds DeviceListActivity's device list and back button by id.
 */
public class DeviceListActivity_ViewBinding implements Unbinder {
    private DeviceListActivity target;

    private View viewIvBack;

    /**
     * Binds against the activity's decor view, so setContentView must already have run.
     */
    @UiThread
    public DeviceListActivity_ViewBinding(DeviceListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
        this.target = target;

        View view;
        target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
        viewIvBack = view;
        // DebouncingOnClickListener ignores further bound clicks until the main looper has run
        // again, so a fast double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceListActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDevices = null;

        // Removing the listener drops the view's reference to the activity through the anonymous
        // class.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
