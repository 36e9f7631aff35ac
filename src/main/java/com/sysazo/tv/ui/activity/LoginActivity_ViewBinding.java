/*
 * Connects LoginActivity to its layout by the same Unbinder pattern. The constructor fills the
 * three code fields, the input container and the error tip. It wires one debounced click on
 * btn_open to open(). unbind() clears the fields and that listener, and may run only once.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnOpenView;

  /**
   * Looks views up from the decor view, which needs the activity's layout to be set already.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different class, naming the field
    // in the message.
    target.etCode1 = Utils.findRequiredViewAsType(source, R.id.et_code_1, "field 'etCode1'", EditText.class);
    target.etCode2 = Utils.findRequiredViewAsType(source, R.id.et_code_2, "field 'etCode2'", EditText.class);
    target.etCode3 = Utils.findRequiredViewAsType(source, R.id.et_code_3, "field 'etCode3'", EditText.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "method 'open'");
    // Kept so unbind can remove the click listener.
    btnOpenView = view;
    // The debounced listener skips a click that comes too soon after the last, so a double press
    // does not send two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Nulling target before the clean-up makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode1 = null;
    target.etCode2 = null;
    target.etCode3 = null;
    target.llInput = null;
    target.tvErrorTip = null;

    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}
