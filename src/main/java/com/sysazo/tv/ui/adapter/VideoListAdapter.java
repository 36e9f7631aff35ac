/*
 * Fills cells in the classified video list from VideoInfo with a cover image, a title and a score,
 * and hides the score when it is empty. After the first layout of each bound cell, the image
 * area's height is set from its measured width, so covers keep a fixed proportion in whatever grid
 * column they occupy.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.util.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    private Context context;

    public VideoListAdapter(@Nullable List<VideoInfo> data, Context context) {
        super(R.layout.vod_classify_list_layout, data);
        this.context = context;
    }

    @Override
    public void convert(final BaseViewHolder helper, VideoInfo item) {
        ImageView ivMovieCover = helper.getView(R.id.iv_movie_cover);
        // Loads the cover from item.image into the cell's image view, using the adapter's context.
        ImageLoader2.getInstance().loadImage(context, item.image, ivMovieCover);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_score, item.score);
        // Hides the score label when item.score is null or empty.
        helper.setVisible(R.id.tv_score, !TextUtils.isEmpty(item.score));

        final RelativeLayout rlImageArea = helper.getView(R.id.rl_image_area);
        // The width is not known during binding, so the height is adjusted in a one-time global
        // layout callback.
        rlImageArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast works only while rl_image_area sits inside a LinearLayout.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlImageArea.getLayoutParams();
                // For example, a measured width of 300 px gives 300 / 0.69135803 ≈ 433.9, which is
                // truncated to 433 px.
                linearParams.height = (int) (rlImageArea.getWidth() / 0.69135803F);
                rlImageArea.setLayoutParams(linearParams);
                // Unregistering stops the new layout params from retriggering this callback on
                // every layout pass.
                rlImageArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
