/*
 * Binds live channel rows, each loading the item's logo, showing a favorite icon and possibly a
 * playing mark. Both the favorite icon and the playing state are keyed on the item's category_id,
 * which is matched against favSet and liveId. The playing highlight also needs playThisCategory to
 * be true. The setters only replace fields, so rows already on screen keep their old look until
 * the owner rebinds them.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.loader.ImageLoader;
import app.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.LiveInfo;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {
    private boolean playThisCategory;
    private int liveId;
    private Context context;
    private List<Integer> favSet;
    public ChannelAdapter(@Nullable List<LiveInfo> data, Context context, boolean isPlayThisCategory,
                          int liveId,
                          List<Integer> favSet
    ) {
        super(R.layout.live_channel_item, data);
        this.context = context;
        this.playThisCategory = isPlayThisCategory;
        this.liveId = liveId;
        this.favSet = favSet;
        Logger.log("isPlayThisCategory:" + isPlayThisCategory + ",liveId:" + liveId);
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveInfo item) {
        // Registering both child ids lets the owner's child click listener tell a favorite toggle
        // from a channel pick by view id.
        helper.addOnClickListener(R.id.iv_fav_mark);
        helper.addOnClickListener(R.id.ll_channel_root);
        ImageView ivChannelLog = helper.getView(R.id.iv_channel_logo);
        ImageLoader.with(context).load(item.logo).placeholder(R.color.common_img_error_bg).into(ivChannelLog);
        helper.setImageResource(R.id.iv_fav_mark, favSet.contains(item.category_id)?
                R.mipmap.ic_fav_select: R.mipmap.ic_fav_unselect);//收藏标识
        ImageView ivPlayMark = helper.getView(R.id.iv_play_moment);
        // Example: with playThisCategory true and liveId 12, only rows whose category_id is 12
        // show the mark and the main text color. With playThisCategory false, no row is
        // highlighted whatever liveId holds. INVISIBLE keeps the mark's space, so the row layout
        // does not shift.
        ivPlayMark.setVisibility(playThisCategory && liveId == item.category_id ? View.VISIBLE : View.INVISIBLE);//当前正在播放的频道
        helper.setText(R.id.tv_channel_name, item.channelName);//频道名字
        helper.setTextColor(R.id.tv_channel_name, context.getResources().getColor(playThisCategory && liveId == item.category_id ? R.color.main_color : R.color
        .white));
    }
    public void setLiveId(int channelId) {
        liveId = channelId;
    }
    public void setFavSet(List<Integer> favSet) {
        this.favSet = favSet;
    }
    public void setPlayThisCategory(boolean playThisCategory) {
        this.playThisCategory = playThisCategory;
    }
}
