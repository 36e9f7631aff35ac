/*
 * Binds channel names for a full-screen live list, coloring the current channel and showing a
 * favorite mark. The highlight needs the row position to equal currChannelPos and isCurrCategory
 * to be true, so the same position in another category's list stays white. All fields are set only
 * in the constructor.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.LiveInfo;

import java.util.List;

public class FSChannelAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {
    private int currChannelPos;
    private boolean isCurrCategory;
    private Context context;
    private List<Integer> favSet;

    public FSChannelAdapter(@Nullable List<LiveInfo> data, boolean isCurrCategory, int currChannelPos, Context context, List<Integer> favSet) {
        super(R.layout.live_fs_channel_item, data);
        this.context = context;
        this.isCurrCategory = isCurrCategory;
        this.currChannelPos = currChannelPos;
        this.favSet = favSet;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveInfo item) {
        helper.addOnClickListener(R.id.fs_channel_view);
        helper.setText(R.id.tv_channel_name, item.channelName);
        TextView tvChannelName = helper.getView(R.id.tv_channel_name);
        tvChannelName.setTextColor(currChannelPos == helper.getAdapterPosition() && isCurrCategory ? context.getResources().getColor(R.color.main_color):
                Color.WHITE);
        // The favorite check matches the item's category_id against favSet; e.g. favSet [3, 7]
        // shows the mark on rows whose category_id is 3 or 7.
        helper.setVisible(R.id.iv_fav_mark,favSet.contains(item.category_id));
    }
}
