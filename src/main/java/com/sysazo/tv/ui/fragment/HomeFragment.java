/*
 * A home screen fragment with three sections: a banner carousel, a horizontal row of today's
 * updated videos and a horizontal row of play history. Tapping an item in any of them opens
 * VodPlayActivity with that item's asset id. initViews builds both adapters and fills history from
 * the local database. initData asks the presenter for banner data and today's updates and starts a
 * time-stamp request. When that request answers, showTimeStamp or showTimeStampError stores
 * timeStamp and calls loadUpdateTodayPage, which requests the first page for it. History is
 * reloaded whenever update receives one of two integer messages, unless private mode is on.
 */
package com.sysazo.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.home.HomeContract;
import app.home.HomePresenterImpl;
import app.ui.base.BaseMvpFragment;
import app.util.Logger;
import banner.listener.BannerClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.PlayHisEntity;
import com.sysazo.tv.loader.GlideImageLoader;
import com.sysazo.tv.net.response.RecommendItem;
import com.sysazo.tv.net.response.RecommendList;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.UpdateTodayActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.PlayHisAdapter;
import com.sysazo.tv.ui.adapter.VideoAdapter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class HomeFragment extends BaseMvpFragment<HomePresenterImpl, HomeContract.HomeView> implements HomeContract.HomeView, BannerClickListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * PAGE_START and PAGE_SIZE are used only for the single page request in loadUpdateTodayPage,
     * so at most the first 20 items are asked for.
     */
    private static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 20;
    private static final String CAROUSEL_TAG = "carousel";
    private static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG";

    @BindView(R.id.home_banner)
    public Banner banner;

    @BindView(R.id.rv_update_today)
    public RecyclerView rvUpdateToday;

    @BindView(R.id.rv_play_his)
    public RecyclerView rvPlayHis;

    @BindView(R.id.rl_play_his)
    public RelativeLayout rlPlayHis;

    @BindView(R.id.rl_update_today)
    public RelativeLayout rlUpdateToday;

    /**
     * Set by showBanner and read by onBannerClick to turn a banner position into a
     * recommend_value; it stays null until banner data arrives.
     */
    private List<RecommendItem> recommendItems;

    private VideoAdapter updateTodayAdapter;

    public static HomeFragment newInstance(String tag) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_TAG_KEY, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // The banner's width is unknown until layout, so this waits for the first global layout
        // and removes itself so it runs once. It then sets the height to 9/16 of the width, e.g.
        // width 1280 gives 1280 * 9 / 16 = 720. The cast requires the banner's parent to be a
        // LinearLayout.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = banner.getWidth();
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) banner.getLayoutParams();
                param.height = width * 9 / 16;
                banner.setLayoutParams(param);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Starts with no data; showTodayUpdate fills it later.
        updateTodayAdapter = new VideoAdapter(null, getActivity());
        updateTodayAdapter.setOnItemClickListener(this);
        rvUpdateToday.setLayoutManager(linearLayoutManager);
        rvUpdateToday.setAdapter(updateTodayAdapter);

        LinearLayoutManager hisLayoutManager = new LinearLayoutManager(getActivity());
        hisLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        playHisAdapter = new PlayHisAdapter(null, getActivity());
        // Both adapters share this fragment as click listener, and onItemClick tells them apart by
        // adapter type.
        playHisAdapter.setOnItemClickListener(this);
        rvPlayHis.setLayoutManager(hisLayoutManager);
        rvPlayHis.setAdapter(playHisAdapter);

        // Must come after playHisAdapter is created, because loadPlayHistory hands its list to
        // that adapter.
        loadPlayHistory();
    }

    @Override
    public void initData() {
        presenter.loadBanner(CAROUSEL_TAG);
        presenter.loadTodayUpdate();
        // Starts the time-stamp path. Its result comes back through showTimeStamp or
        // showTimeStampError, each of which triggers the paged today-update request.
        loadLatestUpdateToday();
    }

    @Override
    public HomePresenterImpl createPresenter() {
        return new HomePresenterImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, so the carousel stops while the fragment
        // is not visible.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void showBanner(List<RecommendList> response) {
        // Expects at least one RecommendList and uses only the first one's items. images and
        // titles are filled in the same order as recommendItems, so banner position n maps to
        // recommendItems.get(n).
        recommendItems = response.get(0).list;
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (RecommendItem item : response.get(0).list) {
            images.add(item.background_image);
            titles.add(item.title);
        }
        setupBanner(images, titles);
    }

    @OnClick(R.id.rl_update_today)
    public void updateToday() {
        startActivity(new Intent(getActivity(), UpdateTodayActivity.class));
    }

    @OnClick(R.id.rl_play_his)
    public void toHisItem() {
        FragmentActivity activity = getActivity();
        // The click does nothing unless the host activity is a MainActivity.
        if (activity instanceof MainActivity) {
            MainActivity ac = (MainActivity) activity;
            ac.showHistory();
        }
    }

    private void loadUpdateTodayPage() {
        // A value of -1 means no time stamp has been stored yet, so a new one is fetched first. If
        // a fetched program value were itself -1, this would request a time stamp again.
        if (timeStamp == -1) {
            loadLatestUpdateToday();
        } else {
            Logger.debug("time:" + timeStamp);
            presenter.loadTodayUpdatePage(PAGE_START, PAGE_SIZE, timeStamp);
        }
    }

    private void loadLatestUpdateToday() {
        presenter.loadTimeStamp();
    }

    @Override
    public void showTodayUpdate(List<VideoInfo> response) {
        // Clearing before adding makes each response replace the row instead of appending to it.
        // The section is hidden when the result is empty.
        updateTodayAdapter.getData().clear();
        updateTodayAdapter.addData(response);

        rlUpdateToday.setVisibility(updateTodayAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        // The data is left unchanged, so the section stays visible only if earlier data is still
        // present.
        rlUpdateToday.setVisibility(updateTodayAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTimeStamp(TimeStampInfo response) {
        timeStamp = response.program;
        Logger.debug("time stamp is " + timeStamp);
        loadUpdateTodayPage();
    }

    @Override
    public void showTimeStampError() {
        // Falls back to the current time in whole seconds, e.g. 1234567 ms becomes 1234, so the
        // page request still runs when the time-stamp call fails.
        timeStamp = System.currentTimeMillis() / 1000;
        Logger.debug("time stamp is " + timeStamp);
        loadUpdateTodayPage();
    }

    private void setupBanner(List<String> images, List<String> titles) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

        // Banner taps are routed to onBannerClick below.
        banner.setOnBannerListener(this);
        //设置图片集合
        banner.setImages(images);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void onBannerClick(int position) {
        // Ignores taps that come before showBanner has stored the items, or whose position is past
        // the end of that list.
        if (recommendItems == null || position >= recommendItems.size()) {
            return;
        }
        RecommendItem recommendItem = recommendItems.get(position);
        VodPlayActivity.launch(getActivity(), recommendItem.recommend_value);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof VideoAdapter) {
            // Indexes the field adapters' current data rather than the adapter parameter; the
            // instanceof check only picks which list the position belongs to.
            VideoInfo videoInfo = updateTodayAdapter.getData().get(position);
            VodPlayActivity.launch(getActivity(), videoInfo.assetid);
        } else if (adapter instanceof PlayHisAdapter) {
            PlayHisEntity entity = playHisAdapter.getData().get(position);
            VodPlayActivity.launch(getActivity(), entity.getAssetId());
        }
    }

    private PlayHisAdapter playHisAdapter;
    /**
     * -1 marks "not fetched yet" for loadUpdateTodayPage; otherwise it holds a time stamp in
     * seconds.
     */
    private long timeStamp = -1;

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Only Integer payloads are examined. The two listed values trigger a history reload, and
        // it is skipped while private mode is on.
        if (data instanceof Integer) {
            int msg = (int) data;
            // play history changed
            if (msg == 1048593 || msg == 1048594) {
                if (!App.isPrivateMode()) {
                    loadPlayHistory();
                }
            }
        }
    }

    private void loadPlayHistory() {
        List<PlayHisEntity> all = DbManager.getInstance().getAllHis();
        // Visibility is decided on the full count before trimming, so both history views are
        // hidden only when the database has no entries at all.
        if (all.size() > 0) {
            rlPlayHis.setVisibility(View.VISIBLE);
            rvPlayHis.setVisibility(View.VISIBLE);
        } else {
            rlPlayHis.setVisibility(View.GONE);
            rvPlayHis.setVisibility(View.GONE);
        }
        Logger.debug("set his data:" + all.size());
        // Only the first 20 entries are shown, e.g. 35 stored entries show 20. subList returns a
        // view of the list the database returned, not a separate copy.
        if (all.size() > 20) {
            all = all.subList(0, 20);
        }
        playHisAdapter.setNewData(all);
    }
}
