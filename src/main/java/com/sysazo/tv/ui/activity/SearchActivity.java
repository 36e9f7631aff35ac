/*
 * Search screen that shows video results in a three-column grid and pages through them. A query
 * comes from the text field, through either the keyboard's search action or the search button. It
 * resets paging and asks the presenter for page 1. The presenter reports back through
 * showResults() or showEmpty(). The loading and hasMore flags gate the adapter's load-more
 * requests, which raise the page number and search the stored word again. Tapping a result opens
 * the player with that video's asset id.
 */
package com.sysazo.tv.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.search.SearchContract;
import app.search.SearchPresenter;
import app.ui.drawable.LoadMoreView;
import app.util.KeyboardUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseMVPActivity;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.adapter.VideoListAdapter;

import java.util.List;

public class SearchActivity extends BaseMVPActivity<SearchPresenter, SearchContract.SearchView> implements
        SearchContract.SearchView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Also used as the threshold for whether another page exists: a full page of 18 means more may
     * follow.
     */
    private static final int PAGE_SIZE = 18;
    @BindView(R.id.rv_result_search)
    public RecyclerView rvResult;
    @BindView(R.id.et_input_search)
    public EditText etInputSearch;
    @BindView(R.id.vod_search_loading_view)
    public LinearLayout searchLoading;
    @BindView(R.id.rl_no_data)
    public RelativeLayout rlNoData;
    @BindView(R.id.tv_search_result_count)
    public TextView tvSearchResultCount;

    private VideoListAdapter adapter;

    /**
     * Pages are numbered from 1.
     */
    private int page = 1;
    /**
     * The word of the last search, which its later pages are asked for with.
     */
    private String word;

    /**
     * Set while a next page is being fetched, so load-more requests do not overlap.
     */
    private boolean loading = false;
    private boolean hasMore = false;

    @Override
    public void initView() {
        // Three columns, so a full page of 18 fills 6 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvResult.setLayoutManager(gridLayoutManager);
        adapter = new VideoListAdapter(null, this);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, rvResult);
        adapter.setOnItemClickListener(this);
        rvResult.setAdapter(adapter);

        etInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key so the field does not act on it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tvSearchResultCount.setText(getString(R.string.vod_search_result));
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        etInputSearch.setFocusable(true);
        etInputSearch.setFocusableInTouchMode(true);
        etInputSearch.requestFocus();
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    private void showLoading() {
        searchLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        searchLoading.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_search)
    public void onSearch() {
        showLoading();
        // A new query always restarts from page 1 and drops the previous results, and a page of
        // them still on its way, before requesting.
        page = 1;
        presenter.clearDisposables();
        loading = false;
        KeyboardUtils.hideSoftInput(this);
        tvSearchResultCount.setText(getString(R.string.vod_search_result));
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // The data was just cleared, so this hides the count until new results arrive.
        tvSearchResultCount.setVisibility(adapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        word = etInputSearch.getText().toString();
        doSearch();
    }

    private void doSearch() {
        etInputSearch.clearFocus();
        // An empty word sends no request and only hides the loading view.
        if (TextUtils.isEmpty(word)) {
            hideLoading();
            return;
        }
        presenter.search(page, PAGE_SIZE, word);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showResults(List<VideoInfo> response, int total) {
        hideLoading();
        adapter.addData(response);
        loading = false;
        // For example, 18 results leave load-more open, while 7 results end it with loadMoreEnd().
        hasMore = response.size() >= PAGE_SIZE;
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        // The no-data view shows only when the adapter is empty after the results are added,
        // meaning a first page with nothing in it.
        rlNoData.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        tvSearchResultCount.setText(getString(R.string.vod_search_result_count, total));
        tvSearchResultCount.setVisibility(adapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        loading = false;
        // hasMore is set so that the footer can ask again; on page 1 only the loading view is
        // hidden.
        hasMore = true;
        if (page > 1) {
            // A failed next page is asked for again from the footer.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignores the request while a page is in flight or after the last page.
        if (!loading && hasMore) {
            loading = true;
            page++;
            doSearch();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check skips positions beyond the data, such as the load-more footer.
        if (position < this.adapter.getData().size()) {
            VideoInfo videoInfo = this.adapter.getData().get(position);
            VodPlayActivity.launch(this, videoInfo.assetid);
        }
    }
}
