/*
 * Binds RouteCustomFragment's two view fields from an inflated layout and connects the confirm
 * view's click to addSure, then reverses all of it in unbind. A missing id or a view of the wrong
 * type makes the lookups fail at bind time.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class RouteCustomFragment_ViewBinding implements Unbinder {
    private RouteCustomFragment target;

    /**
     * Held only so unbind can detach its click listener.
     */
    private View viewAddSure;

    @UiThread
    public RouteCustomFragment_ViewBinding(final RouteCustomFragment target, View source) {
        this.target = target;

        View view;
        target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_add_view, "field 'llAddView'", LinearLayout.class);
        target.etCustomInput = Utils.findRequiredViewAsType(source, R.id.et_custom_input, "field 'etCustomInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_add_sure, "method 'addSure'");
        viewAddSure = view;
        // DebouncingOnClickListener ignores a click arriving immediately after another, so a rapid
        // double press runs addSure once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSure();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RouteCustomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind hits the null check above and throws.
        this.target = null;

        target.llAddView = null;
        target.etCustomInput = null;

        viewAddSure.setOnClickListener(null);
        viewAddSure = null;
    }
}
