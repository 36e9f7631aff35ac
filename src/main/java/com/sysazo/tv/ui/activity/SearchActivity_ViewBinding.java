/*
 * Connects SearchActivity to its layout: it stores the result list, input field, loading view,
 * no-data view and result count in the activity's fields. It routes taps on back and search to
 * back() and onSearch(), with repeated taps filtered. unbind() clears the fields and listeners and
 * may run only once.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.EditText;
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

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without a root, the activity's decor view is searched, so every id must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each of these lookups is required and fails at bind time if the id is missing or has the
    // wrong type.
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result_search, "field 'rvResult'", RecyclerView.class);
    target.etInputSearch = Utils.findRequiredViewAsType(source, R.id.et_input_search, "field 'etInputSearch'", EditText.class);
    target.searchLoading = Utils.findRequiredViewAsType(source, R.id.vod_search_loading_view, "field 'searchLoading'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.tvSearchResultCount = Utils.findRequiredViewAsType(source, R.id.tv_search_result_count, "field 'tvSearchResultCount'", TextView.class);
    // Back and search have handlers only, so their views are kept here to be detached later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Copying then nulling target makes a second unbind() throw rather than clear again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvResult = null;
    target.etInputSearch = null;
    target.searchLoading = null;
    target.rlNoData = null;
    target.tvSearchResultCount = null;

    // The listeners capture the activity, so they are removed to release it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
