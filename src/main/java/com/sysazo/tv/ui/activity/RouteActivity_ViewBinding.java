/*
 * Connects the back button of RouteActivity to back(), with repeated taps filtered, and unbind()
 * detaches that handler once.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class RouteActivity_ViewBinding implements Unbinder {
  private RouteActivity target;

  private View viewBack;

  @UiThread
  public RouteActivity_ViewBinding(RouteActivity target) {
    // Without a root, the activity's decor view is searched for the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_ViewBinding(final RouteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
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
    // A second unbind() throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
