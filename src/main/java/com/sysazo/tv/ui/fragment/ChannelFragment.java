/*
 * Shows the channels of one live category in a vertical list, taken from the cached live index
 * JSON rather than from a network call. The LiveChannelManager, injected through bindManager,
 * supplies the playing category, the channel position, the live id and the favourites. It must be
 * bound before initData, because initData and every helper read it. Taps go to the parent
 * LiveFragment, which toggles favourites or starts playback. refreshChannels then pushes the
 * manager's state back into the adapter and either reloads favourites or redraws the list.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config2.ApiUrls;
import app.player.retry.SourceManagerAware;
import app.playback.ui.LiveChannelManager;
import app.ui.base.BaseFragment;
import app.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.JsonCache;
import com.sysazo.tv.net.response.ChildCategoryData;
import com.sysazo.tv.net.response.LiveCategoryResponse;
import com.sysazo.tv.net.response.LiveInfo;
import com.sysazo.tv.ui.adapter.ChannelAdapter;
import com.sysazo.tv.ui.manager.CenterLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemChildClickListener, SourceManagerAware {

    /**
     * Argument keys shared by newInstance and initData.
     */
    private static final String ARG_CATEGORY_ID = "CATEGORY_ID";
    private static final String ARG_KEY_TAG = "KEY_TAG";

    @BindView(R.id.rv_channel)
    public RecyclerView rvChannel;
    private ChannelAdapter channelAdapter;
    /**
     * Stays 0 when no arguments are given, and initData then returns before building the list.
     */
    private int categoryId = 0;
    private int categoryPos;
    private LiveChannelManager channelManager;

    /**
     * categoryId is the category id that getChannelList filters on. A categoryPos of 0 puts
     * refreshChannels into favorites mode.
     */
    public static ChannelFragment newInstance(int categoryId, int categoryPos) {
        ChannelFragment channelFragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CATEGORY_ID, categoryId);
        bundle.putInt(ARG_KEY_TAG, categoryPos);
        channelFragment.setArguments(bundle);
        return channelFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments are missing, the method returns early and channelAdapter stays null, so
            // refreshChannels does nothing for this fragment.
            categoryId = bundle.getInt(ARG_CATEGORY_ID);
            categoryPos = bundle.getInt(ARG_KEY_TAG);
            Logger.debug("categoryId:" + categoryId + ",tag:" + categoryPos);
        } else {
            return;
        }
        List<LiveInfo> liveInfos = getChannelList();
        CenterLinearLayoutManager centerLinearLayoutManager = new CenterLinearLayoutManager(getActivity());
        centerLinearLayoutManager.setOrientation(CenterLinearLayoutManager.VERTICAL);
        rvChannel.setLayoutManager(centerLinearLayoutManager);
        // The adapter receives whether this category is the one playing, the live id and the
        // favourite ids, so it can mark rows.
        channelAdapter = new ChannelAdapter(liveInfos, getActivity(), isCurrentCategory(),
                getPlayingLiveId(), getFavoriteIds());
        channelAdapter.setOnItemChildClickListener(this);
        rvChannel.setAdapter(channelAdapter);
        // Scrolls to the manager's current channel position.
        scrollToCenter(channelManager.getChannelPos(), rvChannel);
    }

    /**
     * Reads the cached response for the live index URL. It returns an empty list when there is no
     * cache entry or when the JSON or the cache id is empty. Only the children of the first
     * top-level category are searched.
     */
    private List<LiveInfo> getChannelList() {
        List<LiveInfo> liveInfos = new ArrayList<>();
        JsonCache cache = DbManager.getInstance().getCache(ApiUrls.liveIndexUrl());
        if (cache == null || TextUtils.isEmpty(cache.getJson()) || TextUtils.isEmpty(cache.getCacheId())) {
            return liveInfos;
        }

        Gson gson = new Gson();
        BaseResponse<LiveCategoryResponse> liveCategoryResponse;
        try {
            Type listType = new TypeToken<BaseResponse<LiveCategoryResponse>>() {
            }.getType();
            liveCategoryResponse = gson.fromJson(cache.getJson(), listType);
        } catch (Exception e) {
            // A parse failure is replaced with an empty response, whose null data produces an
            // empty list instead of an exception.
            liveCategoryResponse = new BaseResponse<>();
        }
        if (liveCategoryResponse.data != null && liveCategoryResponse.data.categorys != null && liveCategoryResponse.data.categorys.size() > 0) {
            List<ChildCategoryData> childCategoryData = liveCategoryResponse.data.categorys.get(0).childCategorys;
            for (ChildCategoryData childCategory : childCategoryData) {
                // Every child whose category_id matches contributes its contents. For example,
                // with categoryId 7 and children 3 and 7, only child 7's channels are added.
                if (categoryId == childCategory.category_id) {
                    liveInfos.addAll(childCategory.contents);
                }
            }
        }
        return liveInfos;
    }

    /**
     * 根据位置滚动到中间位置
     */
    private void scrollToCenter(final int adapterPosition, final RecyclerView rv) {
        // The jump puts the target row in place at once; the smooth scroll registered below then
        // runs after the next layout.
        rv.scrollToPosition(adapterPosition);
        // The listener removes itself before acting, so smoothScrollToPosition is called once, on the first layout
        // after this call.
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //这时候虽然添加了onGlobalLayout里面的代码还是会在初始化RV的时候执行，这样就实现了默认滚动到中间位置
                rv.smoothScrollToPosition(adapterPosition);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<LiveInfo> liveInfos = channelAdapter.getData();
        if (position >= liveInfos.size()) {
            return;
        }
        // This cast fails unless getParentFragment() returns a LiveFragment or null.
        LiveFragment liveFragment = (LiveFragment) getParentFragment();
        if (liveFragment == null) {
            return;
        }
        if (view.getId() == R.id.iv_fav_mark) {
            LiveInfo liveInfo = liveInfos.get(position);
            // Passes the tapped channel's category_id to the parent's favourite toggle.
            liveFragment.toggleFavorite(liveInfo.category_id);
        } else if (view.getId() == R.id.ll_channel_root) {
            // Records this category position and the tapped row in the manager before playback
            // starts, so startPlayback uses the new position.
            channelManager.setPosition(categoryPos, position, 0);
            liveFragment.startPlayback();
            // Refreshes with scrolling so the list redraws and scrolls back to the manager's
            // channel position.
            refreshChannels(true);
        }
    }

    /**
     * Reads the manager's state again each time, so it reflects changes made elsewhere, such as by
     * another category's fragment.
     */
    public void refreshChannels(boolean isScroll) {
        if (channelAdapter == null) {
            return;
        }
        channelAdapter.setPlayThisCategory(isCurrentCategory());
        channelAdapter.setLiveId(getPlayingLiveId());
        channelAdapter.setFavSet(getFavoriteIds());
        if (categoryPos == 0) {
            // Rebuilds the favourites tab from the manager, so its rows follow the current
            // favourite list rather than the data it was built with.
            List<LiveInfo> favorites = channelManager.getFavoriteLives();
            if (channelAdapter != null) {
                channelAdapter.setNewData(favorites);
            }
        } else {
            channelAdapter.notifyDataSetChanged();
            // Scrolls only when this category is the one playing and the caller asked for a
            // scroll.
            if (isCurrentCategory() && isScroll) {
                scrollToCenter(channelManager.getChannelPos(), rvChannel);
            }
        }
    }

    private boolean isCurrentCategory() {
        // True when the manager's current category id equals this fragment's categoryId.
        return channelManager.getCurrentCategoryId() == categoryId;
    }

    private int getPlayingLiveId() {
        // Returns the manager's getCategoryId() value, which the adapter takes as its live id.
        return channelManager.getCategoryId();
    }

    private List<Integer> getFavoriteIds() {
        return channelManager.getFavoriteIds();
    }

    @Override
    public void bindManager(LiveChannelManager channelManager) {
        this.channelManager = channelManager;
    }
}
