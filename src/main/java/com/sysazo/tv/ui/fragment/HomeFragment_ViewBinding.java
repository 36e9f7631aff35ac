/*
 * Connects a HomeFragment to its view. The constructor fills the banner, both RecyclerView fields
 * and both RelativeLayout fields. The two RelativeLayouts also get debouncing click listeners that
 * call toHisItem and updateToday. unbind clears all five fields and both listeners, and throws if
 * it is called a second time.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewUpdateToday;

  private View viewPlayHis;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
    target.rvPlayHis = Utils.findRequiredViewAsType(source, R.id.rv_play_his, "field 'rvPlayHis'", RecyclerView.class);
    target.rvUpdateToday = Utils.findRequiredViewAsType(source, R.id.rv_update_today, "field 'rvUpdateToday'", RecyclerView.class);
    View view;
    // rl_play_his is both a bound field and a click target. The single lookup is cast for the
    // field and kept in viewPlayHis so unbind can detach the listener; rl_update_today below is
    // handled the same way.
    view = Utils.findRequiredView(source, R.id.rl_play_his, "field 'rlPlayHis' and method 'toHisItem'");
    target.rlPlayHis = Utils.castView(view, R.id.rl_play_his, "field 'rlPlayHis'", RelativeLayout.class);
    viewPlayHis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHisItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update_today, "field 'rlUpdateToday' and method 'updateToday'");
    target.rlUpdateToday = Utils.castView(view, R.id.rl_update_today, "field 'rlUpdateToday'", RelativeLayout.class);
    viewUpdateToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateToday();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target first makes any later unbind call throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.rvPlayHis = null;
    target.rvUpdateToday = null;
    target.rlPlayHis = null;
    target.rlUpdateToday = null;

    viewPlayHis.setOnClickListener(null);
    viewPlayHis = null;
    viewUpdateToday.setOnClickListener(null);
    viewUpdateToday = null;
  }
}
