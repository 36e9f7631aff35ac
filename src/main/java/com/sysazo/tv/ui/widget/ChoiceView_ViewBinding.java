/*
 * Connects ChoiceView's two public view fields to child views by id, and clears them again. The
 * constructor looks each id up under the source view, which defaults to the target itself, and
 * casts it. unbind nulls both fields and may run only once per binding.
 */
package com.sysazo.tv.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class ChoiceView_ViewBinding implements Unbinder {
    private ChoiceView target;

    @UiThread
    public ChoiceView_ViewBinding(ChoiceView target) {
        // Uses the target as its own search root; this works because ChoiceView inflates its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public ChoiceView_ViewBinding(ChoiceView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong class; the
        // quoted text names the field in that error.
        target.tvChoiceTitle = Utils.findRequiredViewAsType(
                source, R.id.tv_choice_title, "field 'tvChoiceTitle'", TextView.class);
        target.rvChoice = Utils.findRequiredViewAsType(
                source, R.id.rv_choice, "field 'rvChoice'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind reaches the exception above.
        this.target = null;

        target.tvChoiceTitle = null;
        target.rvChoice = null;
    }
}
