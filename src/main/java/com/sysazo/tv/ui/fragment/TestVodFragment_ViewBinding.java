/*
 * Finds tv_text in the inflated layout and assigns it to TestVodFragment.tvText, failing if the id
 * is missing or not a TextView; unbind clears that field and the stored target.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class TestVodFragment_ViewBinding implements Unbinder {
    private TestVodFragment target;

    @UiThread
    public TestVodFragment_ViewBinding(TestVodFragment target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestVodFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw.
        this.target = null;

        target.tvText = null;
    }
}
