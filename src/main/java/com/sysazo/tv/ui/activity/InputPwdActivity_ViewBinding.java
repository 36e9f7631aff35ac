/*
 * Connects InputPwdActivity to its layout by the ButterKnife Unbinder pattern. The constructor
 * looks up each view by id, stores it in the activity's public fields, and attaches debounced
 * click listeners that call back() and sure(). unbind() reverses all of that exactly once.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class InputPwdActivity_ViewBinding implements Unbinder {
  private InputPwdActivity target;

  private View ivBackView;

  private View btnSureView;

  /**
   * Binds against the window's decor view, so the content layout must already be set when this
   * runs.
   */
  @UiThread
  public InputPwdActivity_ViewBinding(InputPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPwdActivity_ViewBinding(final InputPwdActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class. The quoted names only appear in that error message.
    target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd_1, "field 'etPwd1'", EditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd_2, "field 'etPwd2'", EditText.class);
    target.etPwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd_3, "field 'etPwd3'", EditText.class);
    target.etPwd4 = Utils.findRequiredViewAsType(source, R.id.et_pwd_4, "field 'etPwd4'", EditText.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    target.checkPwdLoading = Utils.findRequiredViewAsType(source, R.id.check_pwd_loading, "field 'checkPwdLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The clickable views are kept so that unbind can detach their listeners.
    ivBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double press
    // does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'sure'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The same debounce applies to sure(), so a quick double press does not repeat the PIN
      // check.
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  /**
   * target is cleared first, so a second call fails with IllegalStateException. The activity's
   * fields and both listeners are then released.
   */
  @Override
  @CallSuper
  public void unbind() {
    InputPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd1 = null;
    target.etPwd2 = null;
    target.etPwd3 = null;
    target.etPwd4 = null;
    target.llInput = null;
    target.checkPwdLoading = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
