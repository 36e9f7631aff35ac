/*
 * Binds play-history rows with a poster, a title and a watched percentage, using the same title
 * and percentage rules as the full history list but with no selection.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.database.entity.PlayHisEntity;

import java.util.List;

public class PlayHisAdapter extends BaseQuickAdapter<PlayHisEntity, BaseViewHolder> {
    private Context context;
    public PlayHisAdapter(@Nullable List<PlayHisEntity> data, Context context) {
        super(R.layout.vod_play_his_item, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PlayHisEntity item) {
        ImageView ivPoster = helper.getView(R.id.iv_poster);
        ImageLoader2.getInstance().loadImage(context, item.getPoster(), ivPoster);
        String epTitle = TextUtils.isEmpty(item.getEpTitle()) ? "" : item.getEpTitle();
        // Type 2 items show the bare title; others append a space and the episode title, or just a
        // space when there is none.
        String title = item.getType() == 2 ? item.getTitle() : item.getTitle() + " " + epTitle;
        helper.setText(R.id.tv_video_title, title);
        // Example: progress 90 of 1000 gives 9, while progress 4 of 1000 gives 0.4, which
        // truncates to 0 and is raised to 1 so the text never reads 0.
        int percentage = (int) (item.getProgress() * 1.0f / (item.getTotalDuration()) * 100);
        if (percentage == 0){//中间值为0显示1
            percentage = 1;
        }
        helper.setText(R.id.tv_his_percentage,  context.getResources().getString(R.string.vod_his_percentage, percentage) + "%");//播放历史百分比
    }
}
