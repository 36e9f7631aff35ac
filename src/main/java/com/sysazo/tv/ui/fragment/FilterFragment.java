/*
 * Lists videos of one category type under user-chosen filter conditions, in a three-column grid
 * that loads 18 at a time. initData() asks the presenter for the type's filters. showFilters()
 * turns them into rows of option names, selects the first option in each row and calls
 * requestVideos(), which builds the query from page, page size, type and each row's selected
 * value. Results arrive in showFilterResult() or showError(). Picking another option restarts at
 * page 1, and the grid's load-more footer calls onLoadMoreRequested() for further pages.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseMvpFragment;
import app.filter.FilterContract;
import app.filter.FilterPresenterImpl;
import app.core.lib.ui.view.VideoLoadMoreView;
import app.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sysazo.tv.R;
import com.sysazo.tv.inter.AppBarStateChangeListener;
import com.sysazo.tv.net.response.Filter;
import com.sysazo.tv.net.response.FilterInfo;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.FilterConditionAdapter;
import com.sysazo.tv.ui.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FilterFragment extends BaseMvpFragment<FilterPresenterImpl, FilterContract.FilterView>
    implements FilterContract.FilterView, FilterConditionAdapter.FilterClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
  @BindView(R.id.rv_filter_condition)
  public RecyclerView rvFilterCondition;
  @BindView(R.id.rv_vod_list)
  public RecyclerView rvClassifyList;
  @BindView(R.id.rl_select_hint)
  public RelativeLayout rlSelectHint;
  @BindView(R.id.app_bar_layout)
  public AppBarLayout appBarLayout;
  @BindView(R.id.line)
  public View line;
  @BindView(R.id.tv_select_hint)
  public TextView tvSelectHint;
  @BindView(R.id.tv_select_count)
  public TextView tvSelectCount;
  @BindView(R.id.filter_loading_view)
  public LinearLayout filterLoadingView;
  @BindView(R.id.rl_no_data)
  public RelativeLayout rlNoData;
  @BindView(R.id.ll_get_info_failed)
  public LinearLayout llGetInfoFailed;
  @BindView(R.id.toolbar)
  public Toolbar toolbar;

  private static final String classifyTypeKey = "KEY_CLASSIFY_TYPE";
  private static final int pageSize = 18;
  private String classifyType;
  private FilterConditionAdapter conditionAdapter;
  private VideoListAdapter videoAdapter;
  private List<Filter> filters;
  //for filter condition
  private List<List<String>> conditionLists = new ArrayList<>();
  /**
   * Chosen column per filter row, index-aligned with filters and conditionLists; showFilters()
   * resets every entry to 0.
   */
  private List<Integer> selectedPositions = new ArrayList<>();

  private List<VideoInfo> videoList = new ArrayList<>();

  /**
   * Page being requested, starting at 1; loadingMore blocks overlapping load-more requests and
   * hasMore records whether the last page came back full.
   */
  private int page = 1;
  private boolean loadingMore = false;
  private boolean hasMore = false;

  public static FilterFragment newInstance(String type) {
    FilterFragment filterFragment = new FilterFragment();
    Bundle bundle = new Bundle();
    bundle.putString(classifyTypeKey, type);
    filterFragment.setArguments(bundle);
    return filterFragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    if (bundle != null && bundle.containsKey(classifyTypeKey)) {
      classifyType = bundle.getString(classifyTypeKey);
    }
    Logger.log("type:" + classifyType);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public FilterPresenterImpl createPresenter() {
    return new FilterPresenterImpl();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_filter;
  }

  private void showFilterLoading() {
    filterLoadingView.setVisibility(View.VISIBLE);
  }

  private void hideFilterLoading() {
    filterLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void initViews() {
    // When the app bar is collapsed the condition rows are off screen, so the one-line selection
    // summary is shown in their place and the divider is hidden; when expanded, the reverse.
    appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        rlSelectHint.setVisibility(state == State.COLLAPSED ? View.VISIBLE : View.INVISIBLE);
        line.setVisibility(state == State.COLLAPSED ? View.INVISIBLE : View.VISIBLE);
      }
    });
    initConditionAdapter();
    initVideoList();
  }

  private void initConditionAdapter() {
    conditionAdapter = new FilterConditionAdapter(conditionLists, getActivity());
    rvFilterCondition.setAdapter(conditionAdapter);
    conditionAdapter.setClickListener(this);
  }

  private void initVideoList() {
    // Three columns, so a full page of 18 fills six rows.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
    rvClassifyList.setLayoutManager(layoutManager);
    videoList.clear();
    videoAdapter = new VideoListAdapter(videoList, getActivity());
    videoAdapter.setLoadMoreView(new VideoLoadMoreView());
    videoAdapter.setOnLoadMoreListener(this, rvClassifyList);
    videoAdapter.setOnItemClickListener(this);
    rvClassifyList.setAdapter(videoAdapter);
  }

  @Override
  public void initData() {
    showFilterLoading();
    page = 1;
    presenter.loadFilters(classifyType);
  }

  @Override
  public void showFilters(List<Filter> response) {
    hideFilterLoading();
    filters = response;
    conditionLists.clear();
    selectedPositions.clear();
    // Each filter becomes one row of option names with column 0 selected, so the first query uses
    // every filter's first option.
    for (Filter info : response) {
      selectedPositions.add(0);
      List<FilterInfo> list = info.list;
      List<String> conditions = new ArrayList<>();
      for (FilterInfo item : list) {
        conditions.add(item.name);
      }
      this.conditionLists.add(conditions);
    }
    conditionAdapter.notifyDataSetChanged();
    // The loading view is shown again straight away because the video request follows.
    showFilterLoading();
    requestVideos();
  }

  @Override
  public void showEmpty() {
    hideFilterLoading();
  }

  private void requestVideos() {
    // No video is asked for until showFilters() has stored the filters, so a retry before then
    // asks for the filters again.
    if (filters == null) {
      presenter.loadFilters(classifyType);
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("page", String.valueOf(page));
    params.put("pagesize", String.valueOf(pageSize));
    params.put("type", classifyType);

    StringBuilder hintBuilder = new StringBuilder();
    for (int i = 0; i < filters.size(); i++) {
      Filter filter = filters.get(i);
      String filterType = filter.type;
      List<FilterInfo> options = filter.list;
      int pos = selectedPositions.get(i);
      // The first filter's chosen name always leads the summary, even at position 0. Later filters
      // add " · name" only when a non-first option with a type and value is chosen. For selections
      // [2, 0, 3] the text is the first filter's option 2, then " · " and the third filter's
      // option 3; the second filter adds nothing.
      if (i == 0 && pos < options.size()) {
        hintBuilder.append(options.get(pos).name);
      }
      // A filter becomes a query parameter only when both its type and the chosen option's value
      // are non-empty; otherwise the parameter is left out.
      if (!TextUtils.isEmpty(filterType) && pos < options.size() && !TextUtils.isEmpty(options.get(pos).value)) {
        params.put(filterType, options.get(pos).value);
        if (i > 0 && pos > 0) {
          hintBuilder.append(" · ");
          hintBuilder.append(options.get(pos).name);
        }
      }
    }

    tvSelectHint.setText(hintBuilder.toString());
    tvSelectHint.requestLayout();

    presenter.loadFilterResult(params);
  }

  @Override
  public void showFilterResult(List<VideoInfo> response, int total) {
    hideFilterLoading();
    loadingMore = false;
    videoAdapter.addData(response);
    // A page shorter than pageSize ends paging: 18 items keep the footer active, while 17 or fewer
    // call loadMoreEnd().
    hasMore = response.size() >= pageSize;
    // The no-data view is decided only on the first page, from the adapter's whole list.
    if (page == 1) {
      rlNoData.setVisibility(videoAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
    }
    if (hasMore) {
      videoAdapter.loadMoreComplete();
    } else {
      videoAdapter.loadMoreEnd();
    }

    tvSelectCount.setText(String.format(Locale.getDefault(), "(%d)", total));
    llGetInfoFailed.setVisibility(View.GONE);
    // The toolbar scrolls away with the content only once there are items; onFilterSelected() pins
    // it again with SCROLL_FLAG_NO_SCROLL.
    if (videoAdapter.getData().size() > 0) {
      setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
    }
  }

  private void setToolbarScrollFlags(@AppBarLayout.LayoutParams.ScrollFlags int scrollFlags) {
    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
    params.setScrollFlags(scrollFlags);
    toolbar.setLayoutParams(params);
  }

  @Override
  public void showError() {
    hideFilterLoading();
    loadingMore = false;
    hasMore = true;
    // hasMore is forced true so the footer can ask again. If page 2 fails, page drops back to 1,
    // and the footer's next onLoadMoreRequested() raises it to 2 again. A failed first page shows
    // the failure view only when nothing is listed yet.
    if (page == 1) {
      llGetInfoFailed.setVisibility(videoAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
    } else {
      // A failed next page is asked for again from the footer.
      page--;
      videoAdapter.loadMoreFail();
    }
  }

  @Override
  public void onFilterSelected(int row, int column) {
    // A new choice restarts paging at page 1 with an emptied list and a pinned toolbar; the
    // presenter's disposables are cleared before the new request.
    selectedPositions.set(row, column);
    page = 1;
    videoList.clear();
    videoAdapter.notifyDataSetChanged();
    setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
    showFilterLoading();
    presenter.clearDisposables();
    requestVideos();
    Logger.log("row:" + row + ",column:" + column);
  }

  @Override
  public void onLoadMoreRequested() {
    // Ignored while a page is loading or after a short page, so page advances once per request.
    if (loadingMore || !hasMore) {
      return;
    }
    loadingMore = true;
    page++;
    requestVideos();
  }

  @OnClick(R.id.tv_retry)
  public void retryList() {
    llGetInfoFailed.setVisibility(View.GONE);
    showFilterLoading();
    requestVideos();
  }

  @OnClick(R.id.rl_select_hint)
  public void hintClick() {
    appBarLayout.setExpanded(true);
    rvClassifyList.scrollToPosition(0);
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // position indexes the adapter's data list; the entry's assetid opens the player.
    VideoInfo videoInfo = videoAdapter.getData().get(position);
    VodPlayActivity.launch(getActivity(), videoInfo.assetid);
  }
}
