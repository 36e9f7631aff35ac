/*
 * Binds CommonFragment's tab strip, ViewPager, loading view and failure view to their layout ids
 * and sends clicks on the retry text to retry(). The constructor sets the fragment's fields from
 * the root view; unbind() nulls them and detaches the click listener, and it works only once per
 * instance.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;
import com.sysazo.tv.ui.widget.PagerSlidingTabStrip;

public class CommonFragment_ViewBinding implements Unbinder {
  private CommonFragment target;

  private View retryView;

  @UiThread
  public CommonFragment_ViewBinding(final CommonFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or its view
    // has the wrong type.
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_classify_indicator, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.classifyViewPager = Utils.findRequiredViewAsType(source, R.id.classify_view_pager, "field 'classifyViewPager'", ViewPager.class);
    target.commonLoading = Utils.findRequiredViewAsType(source, R.id.common_loading, "field 'commonLoading'", LinearLayout.class);
    target.llGetInfoFailed = Utils.findRequiredViewAsType(source, R.id.ll_get_info_failed, "field 'llGetInfoFailed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
    retryView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap starts
    // one retry.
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
    CommonFragment target = this.target;
    // Calling unbind() a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerSlidingTabStrip = null;
    target.classifyViewPager = null;
    target.commonLoading = null;
    target.llGetInfoFailed = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
