/*
 * Binds FilterFragment's condition and video lists, app bar, toolbar, selection summary views, and
 * loading, no-data and failure views to their layout ids. It also wires two clicks: the summary
 * bar to hintClick() and the retry text to retryList(). The constructor fills the fragment's
 * fields from the root view; unbind() nulls every field, detaches both listeners and may run only
 * once per instance.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sysazo.tv.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  /**
   * The two clicked views are kept so unbind() can remove their listeners.
   */
  private View selectHintView;

  private View retryView;

  @UiThread
  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    target.rvFilterCondition = Utils.findRequiredViewAsType(source, R.id.rv_filter_condition, "field 'rvFilterCondition'", RecyclerView.class);
    target.rvClassifyList = Utils.findRequiredViewAsType(source, R.id.rv_vod_list, "field 'rvClassifyList'", RecyclerView.class);
    // The summary bar is looked up once. It serves both as the rlSelectHint field, after a checked
    // cast to RelativeLayout, and as the click source for hintClick().
    view = Utils.findRequiredView(source, R.id.rl_select_hint, "field 'rlSelectHint' and method 'hintClick'");
    target.rlSelectHint = Utils.castView(view, R.id.rl_select_hint, "field 'rlSelectHint'", RelativeLayout.class);
    selectHintView = view;
    // Debouncing drops a click that follows another too quickly, so a double tap on the summary
    // bar runs hintClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hintClick();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // line is bound as a plain View, so no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvSelectHint = Utils.findRequiredViewAsType(source, R.id.tv_select_hint, "field 'tvSelectHint'", TextView.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    target.filterLoadingView = Utils.findRequiredViewAsType(source, R.id.filter_loading_view, "field 'filterLoadingView'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.llGetInfoFailed = Utils.findRequiredViewAsType(source, R.id.ll_get_info_failed, "field 'llGetInfoFailed'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retryList'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFragment target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFilterCondition = null;
    target.rvClassifyList = null;
    target.rlSelectHint = null;
    target.appBarLayout = null;
    target.line = null;
    target.tvSelectHint = null;
    target.tvSelectCount = null;
    target.filterLoadingView = null;
    target.rlNoData = null;
    target.llGetInfoFailed = null;
    target.toolbar = null;

    selectHintView.setOnClickListener(null);
    selectHintView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
