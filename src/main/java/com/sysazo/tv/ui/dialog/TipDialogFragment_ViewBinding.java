/*
 * Binds TipDialogFragment's views: it puts the tv_tip view into mTvTip and routes btn_to_setting
 * clicks to toSetting(). unbind() clears the field and the click listener. Calling unbind() a
 * second time throws.
 */
package com.sysazo.tv.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class TipDialogFragment_ViewBinding implements Unbinder {
  private TipDialogFragment targetFragment;

  private View toSettingButton;

  @UiThread
  public TipDialogFragment_ViewBinding(final TipDialogFragment target, View source) {
    this.targetFragment = target;

    // Throws if the layout has no tv_tip view of type TextView; the description string appears in
    // the error message.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    View view;
    // The button itself is kept in a field so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_to_setting, "method 'toSetting'");
    toSettingButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so toSetting is
    // not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialogFragment target = targetFragment;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    targetFragment = null;

    target.mTvTip = null;

    // Clearing the listener releases the listener's reference to the fragment.
    toSettingButton.setOnClickListener(null);
    toSettingButton = null;
  }
}
