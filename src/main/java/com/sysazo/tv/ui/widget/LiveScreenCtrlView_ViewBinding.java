/*
 * Connects LiveScreenCtrlView to its inflated layout. Each required view is looked up by id, cast
 * to its declared type and stored in the target's public fields. Click listeners that call the
 * target's handler methods are attached to seven views. Those seven views are kept here so unbind
 * can detach their listeners and clear every field.
 */
package com.sysazo.tv.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class LiveScreenCtrlView_ViewBinding implements Unbinder {
  private LiveScreenCtrlView target;

  /**
   * These views carry click listeners, and unbind clears their listeners through these references.
   */
  private View lockScreenView;

  private View selectSourceView;

  private View switchRouteView;

  private View backView;

  private View favView;

  private View selectChannelView;

  private View fullScreenView;

  @UiThread
  public LiveScreenCtrlView_ViewBinding(LiveScreenCtrlView target) {
    // With one argument, the target's own hierarchy is searched, with the view serving as both
    // target and root.
    this(target, target);
  }

  @UiThread
  public LiveScreenCtrlView_ViewBinding(final LiveScreenCtrlView target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has a different type.
    target.rvSource = Utils.findRequiredViewAsType(source, R.id.rv_source, "field 'rvSource'", RecyclerView.class);
    target.rlCtrlTop = Utils.findRequiredViewAsType(source, R.id.rl_ctrl_top, "field 'rlCtrlTop'", RelativeLayout.class);
    // The lock icon is both a field and a click target, so it is found once, cast for the field
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.iv_lock_screen, "field 'ivLock' and method 'lockScreen'");
    target.ivLock = Utils.castView(view, R.id.iv_lock_screen, "field 'ivLock'", ImageView.class);
    lockScreenView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so one
    // tap toggles the lock only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockScreen();
      }
    });
    target.llSource = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'llSource'", LinearLayout.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvChannel = Utils.findRequiredViewAsType(source, R.id.rv_channel, "field 'rvChannel'", RecyclerView.class);
    target.llLiveList = Utils.findRequiredViewAsType(source, R.id.ll_live_list, "field 'llLiveList'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivFav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'tvFav'", TextView.class);
    // The source label both shows the current source title and opens the source panel when
    // clicked.
    view = Utils.findRequiredView(source, R.id.tv_select_source, "field 'tvSelectSource' and method 'selectSource'");
    target.tvSelectSource = Utils.castView(view, R.id.tv_select_source, "field 'tvSelectSource'", TextView.class);
    selectSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSource();
      }
    });
    // The route button is stored as a field so updateSwitchRouteVisibility can hide it.
    view = Utils.findRequiredView(source, R.id.tv_switch_route, "field 'tvSwitchRoute' and method 'switchRoute'");
    target.tvSwitchRoute = Utils.castView(view, R.id.tv_switch_route, "field 'tvSwitchRoute'", TextView.class);
    switchRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchRoute();
      }
    });
    target.llSwitchRoute = Utils.findRequiredViewAsType(source, R.id.ll_switch_route, "field 'llSwitchRoute'", LinearLayout.class);
    target.rvSwitchRoute = Utils.findRequiredViewAsType(source, R.id.rv_switch_route, "field 'rvSwitchRoute'", RecyclerView.class);
    target.rlLittleCtrlView = Utils.findRequiredViewAsType(source, R.id.rl_little_ctrl_view, "field 'rlLittleCtrlView'", RelativeLayout.class);
    target.tvCurrLiveName = Utils.findRequiredViewAsType(source, R.id.tv_current_live_name, "field 'tvCurrLiveName'", TextView.class);
    // The back, favourite-area, channel and full-screen views have no field. They are looked up
    // only to attach their handlers.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fav_view, "method 'fav'");
    favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fav();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_channel, "method 'selectChannel'");
    selectChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "method 'turnScreen'");
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveScreenCtrlView target = this.target;
    // A second unbind fails here, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later call into the target that touches a bound view, such as a
    // pending hide task, dereferences null.
    target.rvSource = null;
    target.rlCtrlTop = null;
    target.ivLock = null;
    target.llSource = null;
    target.rvCategory = null;
    target.rvChannel = null;
    target.llLiveList = null;
    target.tvTitle = null;
    target.ivFav = null;
    target.tvFav = null;
    target.tvSelectSource = null;
    target.tvSwitchRoute = null;
    target.llSwitchRoute = null;
    target.rvSwitchRoute = null;
    target.rlLittleCtrlView = null;
    target.tvCurrLiveName = null;

    // Detaching the listeners stops clicks on views that are still attached from reaching the
    // target after unbinding.
    lockScreenView.setOnClickListener(null);
    lockScreenView = null;
    selectSourceView.setOnClickListener(null);
    selectSourceView = null;
    switchRouteView.setOnClickListener(null);
    switchRouteView = null;
    backView.setOnClickListener(null);
    backView = null;
    favView.setOnClickListener(null);
    favView = null;
    selectChannelView.setOnClickListener(null);
    selectChannelView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
  }
}
