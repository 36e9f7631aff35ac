/*
 * Connects a VodScreenCtrlView to its child views and their click handlers, then undoes that link
 * on unbind. The two-argument constructor looks up each required id under a source view, casts it
 * to the expected widget type and stores it in a field of the target. Nine of those views also get
 * a debounced click listener that calls a handler method on the target. The binding keeps its own
 * references to just those nine views, so unbind can later detach their listeners. Each binding is
 * built once and unbound once; a second unbind throws.
 */
package com.sysazo.tv.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class VodScreenCtrlView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private VodScreenCtrlView boundView;

  /**
   * This and the next eight View fields hold only views that got click listeners, so unbind can
   * remove those listeners. Views bound without a handler are not kept here.
   */
  private View ivLockView;

  private View ivPlayBtnView;

  private View tvSubtitleView;

  private View tvSelectSeriesView;

  private View tvSelectSourceView;

  private View ivFullScreenView;

  private View tvSwitchRouteView;

  private View ivBackView;

  private View tvSelectSpeedView;

  @UiThread
  public VodScreenCtrlView_ViewBinding(VodScreenCtrlView target) {
    // Uses the target itself as the lookup root, so every id below must exist inside the
    // VodScreenCtrlView's own hierarchy.
    this(target, target);
  }

  @UiThread
  public VodScreenCtrlView_ViewBinding(final VodScreenCtrlView target, View source) {
    this.boundView = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the description string names
    // the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.iv_lock_screen, "field 'ivLock' and method 'lockScreen'");
    // castView throws if the found view is not an ImageView, so a layout that uses a different
    // widget type fails here rather than later.
    target.ivLock = Utils.castView(view, R.id.iv_lock_screen, "field 'ivLock'", ImageView.class);
    ivLockView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not run lockScreen
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockScreen();
      }
    });
    // Views with no click handler go straight into the target field through
    // findRequiredViewAsType, and the binding keeps no reference to them.
    target.rlCtrlTop = Utils.findRequiredViewAsType(source, R.id.rl_ctrl_top, "field 'rlCtrlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play_btn, "field 'ivPlayBtn' and method 'play'");
    target.ivPlayBtn = Utils.castView(view, R.id.iv_play_btn, "field 'ivPlayBtn'", ImageView.class);
    ivPlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlCtrlDown = Utils.findRequiredViewAsType(source, R.id.rl_ctrl_down, "field 'rlCtrlDown'", RelativeLayout.class);
    target.llFullScreenCtrlView = Utils.findRequiredViewAsType(source, R.id.ll_full_screen_ctrl, "field 'llFullScreenCtrlView'", LinearLayout.class);
    target.tvCurrProgress = Utils.findRequiredViewAsType(source, R.id.tv_curr_progress, "field 'tvCurrProgress'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    // The four choice_* views are cast to ChoiceView; a layout that uses any other type fails the
    // cast here.
    target.choiceSource = Utils.findRequiredViewAsType(source, R.id.choice_source, "field 'choiceSource'", ChoiceView.class);
    target.choiceSubtitle = Utils.findRequiredViewAsType(source, R.id.choice_subtitle, "field 'choiceSubtitle'", ChoiceView.class);
    target.choiceSpeed = Utils.findRequiredViewAsType(source, R.id.choice_speed, "field 'choiceSpeed'", ChoiceView.class);
    target.choiceRoute = Utils.findRequiredViewAsType(source, R.id.choice_route, "field 'choiceRoute'", ChoiceView.class);
    view = Utils.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle' and method 'selectSubtitle'");
    target.tvSubtitle = Utils.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    tvSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSubtitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_series, "field 'tvSelectSeries' and method 'selectSeries'");
    target.tvSelectSeries = Utils.castView(view, R.id.tv_select_series, "field 'tvSelectSeries'", TextView.class);
    tvSelectSeriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSeries();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_source, "field 'tvSelectSource' and method 'selectSource'");
    target.tvSelectSource = Utils.castView(view, R.id.tv_select_source, "field 'tvSelectSource'", TextView.class);
    tvSelectSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSource();
      }
    });
    target.llFullScreenSeries = Utils.findRequiredViewAsType(source, R.id.ll_full_screen_series, "field 'llFullScreenSeries'", LinearLayout.class);
    target.rvSeriesMultiSource = Utils.findRequiredViewAsType(source, R.id.rv_series_full_screen_multi_source, "field 'rvSeriesMultiSource'", RecyclerView.class);
    target.rvFullScreenSeries = Utils.findRequiredViewAsType(source, R.id.rv_full_screen_series, "field 'rvFullScreenSeries'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'turnScreen'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnScreen();
      }
    });
    target.llMoreAction = Utils.findRequiredViewAsType(source, R.id.ll_more_action, "field 'llMoreAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_route, "field 'tvSwitchRoute' and method 'selectSwitchRoute'");
    target.tvSwitchRoute = Utils.castView(view, R.id.tv_switch_route, "field 'tvSwitchRoute'", TextView.class);
    tvSwitchRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSwitchRoute();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // tv_select_speed only gets a click handler and fills no target field, so unbind removes its
    // listener but nulls no field for it.
    view = Utils.findRequiredView(source, R.id.tv_select_speed, "method 'selectSpeed'");
    tvSelectSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSpeed();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    VodScreenCtrlView target = boundView;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call is caught by the check above.
    boundView = null;

    // Nulls all 23 view fields on the target, so the target no longer holds onto the bound view
    // hierarchy after unbind.
    target.ivLock = null;
    target.rlCtrlTop = null;
    target.ivPlayBtn = null;
    target.tvTitle = null;
    target.rlCtrlDown = null;
    target.llFullScreenCtrlView = null;
    target.tvCurrProgress = null;
    target.tvDuration = null;
    target.seekBar = null;
    target.choiceSource = null;
    target.choiceSubtitle = null;
    target.choiceSpeed = null;
    target.choiceRoute = null;
    target.tvSubtitle = null;
    target.tvSelectSeries = null;
    target.tvSelectSource = null;
    target.llFullScreenSeries = null;
    target.rvSeriesMultiSource = null;
    target.rvFullScreenSeries = null;
    target.ivFullScreen = null;
    target.llMoreAction = null;
    target.tvSwitchRoute = null;
    target.ivBack = null;

    // Removing each listener drops the anonymous listener, which captures the target, from the
    // view; the field is then nulled too.
    ivLockView.setOnClickListener(null);
    ivLockView = null;
    ivPlayBtnView.setOnClickListener(null);
    ivPlayBtnView = null;
    tvSubtitleView.setOnClickListener(null);
    tvSubtitleView = null;
    tvSelectSeriesView.setOnClickListener(null);
    tvSelectSeriesView = null;
    tvSelectSourceView.setOnClickListener(null);
    tvSelectSourceView = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    tvSwitchRouteView.setOnClickListener(null);
    tvSwitchRouteView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSelectSpeedView.setOnClickListener(null);
    tvSelectSpeedView = null;
  }
}
