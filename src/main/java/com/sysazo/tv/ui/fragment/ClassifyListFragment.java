/*
 * Shows one classification's videos in a three-column grid and loads them from
 * VideoListPresenterImpl in pages of 18. The adapter's load-more footer calls onLoadMoreRequested,
 * which advances page only when no request is running and the last page was full. The view
 * callbacks showVideoList and showError reset those flags and switch the loading, no-data and
 * error views. Tapping a cell opens VodPlayActivity with the video's assetid.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseMvpFragment;
import app.ui.drawable.CustomLoadMoreView;
import app.videolist.VideoListContract;
import app.videolist.VideoListPresenterImpl;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.VideoListAdapter;

import java.util.List;

public class ClassifyListFragment extends BaseMvpFragment<VideoListPresenterImpl, VideoListContract.VideoListView> implements VideoListContract.VideoListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String ARG_DETAIL_ID = "KEY_CLASSIFY_DETAIL_ID";
    private static final String ARG_CLASSIFY_TYPE = "KEY_CLASSIFY_TYPE";
    private static final String ARG_CLASSIFY_NAME = "KEY_CLASSIFY_NAME";
    /**
     * A page with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 18;

    /**
     * Page numbers start at 1. showError steps the number back after a failed later page.
     */
    private int page = 1;
    private boolean loadingMore = false;
    /**
     * Starts false and is set by the first response, so load-more requests made before then are
     * ignored.
     */
    private boolean hasMore = false;
    private VideoListAdapter videoListAdapter;
    private String detailId;
    private String classifyType;
    private String classifyName;
    @BindView(R.id.rv_recommend_list)
    public RecyclerView rvClassifyList;

    @BindView(R.id.classify_list_loading)
    public LinearLayout classifyListLoadingView;

    @BindView(R.id.rl_no_data)
    public RelativeLayout rlNoData;

    @BindView(R.id.ll_get_info_failed)
    public LinearLayout llGetInfoFailed;

    public static ClassifyListFragment newInstance(String detailId, String classifyType, String name) {
        ClassifyListFragment fragment = new ClassifyListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DETAIL_ID, detailId);
        args.putString(ARG_CLASSIFY_TYPE, classifyType);
        args.putString(ARG_CLASSIFY_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields read from missing keys stay null and are passed to the presenter as they are.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ARG_DETAIL_ID)) {
                detailId = args.getString(ARG_DETAIL_ID);
            }
            if (args.containsKey(ARG_CLASSIFY_TYPE)) {
                classifyType = args.getString(ARG_CLASSIFY_TYPE);
            }
            if (args.containsKey(ARG_CLASSIFY_NAME)) {
                classifyName = args.getString(ARG_CLASSIFY_NAME);
            }
        }
        // The arguments are read before calling super.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public VideoListPresenterImpl createPresenter() {
        return new VideoListPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_list;
    }

    @Override
    public void initViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvClassifyList.setLayoutManager(layoutManager);
        // Starts with no data; pages are appended in showVideoList.
        videoListAdapter = new VideoListAdapter(null, getActivity());
        videoListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Attaching to the RecyclerView lets the footer call onLoadMoreRequested as the user
        // scrolls to the end.
        videoListAdapter.setOnLoadMoreListener(this, rvClassifyList);
        videoListAdapter.setOnItemClickListener(this);
        rvClassifyList.setAdapter(videoListAdapter);
    }

    @Override
    public void initData() {
        showLoading();
        loadData();
    }

    private void loadData() {
        // Requests the current page number with the fixed page size and the classification's type.
        presenter.loadVideoList(detailId, page, PAGE_SIZE, classifyType);
    }

    private void showLoading() {
        classifyListLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        classifyListLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showVideoList(List<VideoInfo> videoInfoList) {
        hideLoading();
        loadingMore = false;
        // addData appends, so the grid builds up page after page.
        videoListAdapter.addData(videoInfoList);
        // For example, 18 items keep paging open, while 10 items mark the end so the footer stops
        // asking.
        hasMore = videoInfoList.size() >= PAGE_SIZE;
        if (hasMore) {
            videoListAdapter.loadMoreComplete();
        } else {
            videoListAdapter.loadMoreEnd();
        }
        // The no-data view appears only when the whole list, not just this page, is empty.
        rlNoData.setVisibility(videoListAdapter.getData().size() != 0 ? View.GONE : View.VISIBLE);
        llGetInfoFailed.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        hideLoading();
        if (page == 1) {
            // A first-page failure shows the error view only if nothing is displayed yet.
            llGetInfoFailed.setVisibility(videoListAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            // A failed next page is asked for again from the footer.
            page--;
            // The page number is stepped back so the next request fetches the same page. For
            // example, a failure on page 3 resets page to 2, and the next request asks for 3
            // again.
            videoListAdapter.loadMoreFail();
        }
        loadingMore = false;
        // Setting hasMore to true lets the footer's retry get through the guard in
        // onLoadMoreRequested.
        hasMore = true;
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        // Reloads the current page. After a first-page failure, page is still 1.
        llGetInfoFailed.setVisibility(View.GONE);
        showLoading();
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's accumulated data across all loaded pages.
        VideoInfo videoInfo = videoListAdapter.getData().get(position);
        VodPlayActivity.launch(getActivity(), videoInfo.assetid);
    }

    @Override
    public void onLoadMoreRequested() {
        // Blocks overlapping requests and any request after the last page.
        if (loadingMore || !hasMore) {
            return;
        }
        loadingMore = true;
        page++;
        loadData();
    }
}
