/*
 * Binds ClassifyListFragment's list, loading, no-data and failure views to their layout ids and
 * sends clicks on the retry text to the fragment's retry(). The constructor fills the fragment's
 * fields from the given root view, and unbind() undoes that; each instance can be unbound only
 * once.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class ClassifyListFragment_ViewBinding implements Unbinder {
  private ClassifyListFragment target;

  /**
   * Kept so unbind() can detach the click listener from the retry view.
   */
  private View retryView;

  @UiThread
  public ClassifyListFragment_ViewBinding(final ClassifyListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or its view
    // has another type, so the layout must contain all of these ids.
    target.rvClassifyList = Utils.findRequiredViewAsType(source, R.id.rv_recommend_list, "field 'rvClassifyList'", RecyclerView.class);
    target.classifyListLoadingView = Utils.findRequiredViewAsType(source, R.id.classify_list_loading, "field 'classifyListLoadingView'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.llGetInfoFailed = Utils.findRequiredViewAsType(source, R.id.ll_get_info_failed, "field 'llGetInfoFailed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
    retryView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap runs
    // retry() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyListFragment target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvClassifyList = null;
    target.classifyListLoadingView = null;
    target.rlNoData = null;
    target.llGetInfoFailed = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
