/*
 * Shows today's updated videos in a three-column grid, loaded page by page through the update
 * presenter. Loading starts with a request for a time stamp. When it arrives, or when it fails and
 * the local clock in seconds is used instead, loadVideos asks for page 1 with that stamp. Later
 * pages are requested when the adapter's load-more footer calls back. Each page callback appends
 * its items, decides from the page's size whether more may follow, and shows or hides the empty
 * view. The request side and the presenter callbacks share pageIndex, isLoadingMore and
 * hasMorePages.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.update.UpdateContract;
import app.update.UpdatePresenter;
import app.common.core.ui.widget.CustomLoadMoreView;
import app.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseActivity;
import com.sysazo.tv.base.ui.BaseMVPActivity;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.adapter.VideoListAdapter;

import java.util.List;

public class UpdateTodayActivity extends BaseMVPActivity<UpdatePresenter, UpdateContract.View> implements UpdateContract.View, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Items asked for per page; a page that returns fewer than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 18;
    @BindView(R.id.rv_update_today)
    public RecyclerView rvUpdateToday;
    @BindView(R.id.update_today_loading)
    public LinearLayout updateTodayLoading;
    @BindView(R.id.rl_no_data)
    public RelativeLayout rlNoData;
    private VideoListAdapter videoListAdapter;
    /**
     * -1 means no time stamp has been obtained yet, and loadVideos then asks for one instead of
     * loading a page.
     */
    private long updateTimeStamp = -1;
    /**
     * Page number of the current request, starting at 1; onLoadMoreRequested raises it and
     * showTodayUpdatesError lowers it again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * True while a next-page request is out, so repeated footer callbacks return early instead of
     * requesting again.
     */
    private boolean isLoadingMore = false;
    /**
     * Starts false, so load-more callbacks are ignored until the first page has been shown.
     */
    private boolean hasMorePages = false;

    @Override
    public UpdatePresenter createPresenter() {
        return new UpdatePresenter();
    }

    @Override
    public void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvUpdateToday.setLayoutManager(gridLayoutManager);
        // The adapter starts with no data; each page is appended through addData.
        videoListAdapter = new VideoListAdapter(null, this);
        videoListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when its footer is
        // reached.
        videoListAdapter.setOnLoadMoreListener(this, rvUpdateToday);
        videoListAdapter.setOnItemClickListener(this);
        rvUpdateToday.setAdapter(videoListAdapter);
    }

    @Override
    public void initData() {
        // Page 1 is not requested here; the time stamp callbacks start it through loadVideos.
        requestTimeStamp();
    }

    // Pages are requested against the time stamp, which is fetched first if not yet known.
    private void loadVideos() {
        // Only the first page shows the full loading view; later pages show just the load-more
        // footer.
        if (pageIndex == 1) {
            showLoading();
        }
        if (updateTimeStamp == -1) {
            requestTimeStamp();
        } else {
            Logger.debug("time:" + updateTimeStamp);
            presenter.loadTodayUpdates(pageIndex, PAGE_SIZE, updateTimeStamp);
        }
    }

    private void showLoading() {
        updateTodayLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        updateTodayLoading.setVisibility(View.GONE);
    }

    private void requestTimeStamp() {
        presenter.loadTimeStamp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_today;
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    @Override
    public void showTodayUpdates(List<VideoInfo> response) {
        hideLoading();
        isLoadingMore = false;
        videoListAdapter.addData(response);
        // With PAGE_SIZE 18, a page of 18 items keeps load-more open, while 17 or fewer ends it
        // with loadMoreEnd.
        hasMorePages = response.size() >= PAGE_SIZE;
        if (hasMorePages) {
            videoListAdapter.loadMoreComplete();
        } else {
            videoListAdapter.loadMoreEnd();
        }
        // Checks the whole list rather than this page, so an empty later page leaves the earlier
        // items visible.
        rlNoData.setVisibility(videoListAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTodayUpdatesError() {
        hideLoading();
        isLoadingMore = false;
        // Left true so a later load-more callback can request the page again.
        hasMorePages = true;
        // When page 1 fails, only the loading view is hidden and pageIndex stays at 1.
        if (pageIndex > 1) {
            // A failed next page is asked for again from the footer.
            pageIndex--;
            videoListAdapter.loadMoreFail();
        }
    }

    @Override
    public void showTimeStamp(TimeStampInfo response) {
        // The program field of the response becomes the stamp that is sent with every page
        // request.
        updateTimeStamp = response.program;
        Logger.debug("time stamp is " + updateTimeStamp);
        loadVideos();
    }

    @Override
    public void showTimeStampError() {
        // Fall back to the local clock, in seconds
        updateTimeStamp = System.currentTimeMillis() / 1000;
        Logger.debug("time stamp is " + updateTimeStamp);
        loadVideos();
    }

    @OnClick(R.id.iv_search_icon)
    public void search() {
        BaseActivity.startActivity(this, SearchActivity.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data directly, which holds the pages in the order
        // they were appended.
        VideoInfo videoInfo = videoListAdapter.getData().get(position);
        VodPlayActivity.launch(UpdateTodayActivity.this, videoInfo.assetid);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after page 1 returns 18 items, hasMorePages is true, so this call moves to page
        // 2; a second call before the reply returns here because isLoadingMore is set.
        if (isLoadingMore || !hasMorePages) {
            return;
        }
        isLoadingMore = true;
        // Incremented before the request goes out; a failed page steps it back.
        pageIndex++;
        loadVideos();
    }
}
