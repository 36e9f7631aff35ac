/*
 * Connects MainActivity to its layout views: it looks up the drawer, drawer list, title, top bar,
 * search icon and edit text under the given root and stores them in the activity's fields. It also
 * routes taps on the search icon, the edit text and the open-drawer button to search(), edit() and
 * openDrawer(). unbind() reverses this and may run only once.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewSearchIcon;

  private View viewEdit;

  private View viewOpenDrawer;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the whole window's decor view is searched, so every id must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.rvDrawer = Utils.findRequiredViewAsType(source, R.id.rv_drawer, "field 'rvDrawer'", RecyclerView.class);
    target.tvCurrTitle = Utils.findRequiredViewAsType(source, R.id.tv_curr_title, "field 'tvCurrTitle'", TextView.class);
    target.rlTopPart = Utils.findRequiredViewAsType(source, R.id.rl_top_part, "field 'rlTopPart'", RelativeLayout.class);
    // The view is fetched once and then cast, because the same view serves both as a field and as
    // a click target.
    view = Utils.findRequiredView(source, R.id.iv_search_icon, "field 'ivSearchIcon' and method 'search'");
    target.ivSearchIcon = Utils.castView(view, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    viewSearchIcon = view;
    // DebouncingOnClickListener drops repeated taps that arrive close together, so a double press
    // does not run search() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'edit'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // This button has a click handler but no field on the activity, so it is kept only in
    // viewOpenDrawer.
    view = Utils.findRequiredView(source, R.id.iv_open_drawer, "method 'openDrawer'");
    viewOpenDrawer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before the rest means a second unbind() finds null and throws instead of
    // clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.rvDrawer = null;
    target.tvCurrTitle = null;
    target.rlTopPart = null;
    target.ivSearchIcon = null;
    target.tvEdit = null;

    // Each listener captures the activity, so detaching it stops the view from keeping the
    // finished activity reachable.
    viewSearchIcon.setOnClickListener(null);
    viewSearchIcon = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewOpenDrawer.setOnClickListener(null);
    viewOpenDrawer = null;
  }
}
