/*
 * Binds the full play-history list, where each row shows a poster, a title and a watched
 * percentage. In edit mode, each row also shows a check icon. Selection is kept as asset ids in
 * selectedIds rather than as positions, and leaving edit mode clears it.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.database.entity.PlayHisEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayAllHisAdapter extends BaseQuickAdapter<PlayHisEntity, BaseViewHolder> {
    private Context context;
    private boolean editMode;
    private List<String> selectedIds = new ArrayList<>();

    public PlayAllHisAdapter(@Nullable List<PlayHisEntity> data, Context context) {
        super(R.layout.vod_play_all_his_item, data);
        this.context = context;
    }

    @Override
    public void convert( final BaseViewHolder helper, PlayHisEntity item) {
        ImageView ivPoster = helper.getView(R.id.iv_poster);
        ImageLoader2.getInstance().loadImage(context, item.getPoster(), ivPoster);
        String epTitle = TextUtils.isEmpty(item.getEpTitle()) ? "" : item.getEpTitle();
        // Type 2 items show the bare title; other items append a space and the episode title,
        // which is blank when missing.
        String title = item.getType() == 2 ? item.getTitle() : item.getTitle() + " " + epTitle;
        helper.setText(R.id.tv_video_title, title);
        // Example: progress 300 of a total of 1200 gives 0.25 × 100 = 25. The float math avoids
        // integer division, which would give 0.
        int percentage = (int) (item.getProgress() * 1.0f / (item.getTotalDuration()) * 100);
        if (percentage == 0){//中间值为0显示1
            percentage = 1;
        }
        helper.setText(R.id.tv_his_percentage,  context.getResources().getString(R.string.vod_his_percentage, percentage) + "%");//播放历史百分比
        ImageView ivSelectIcon = helper.getView(R.id.iv_select_icon);
        ivSelectIcon.setVisibility(editMode ? View.VISIBLE: View.GONE);
        ivSelectIcon.setImageResource(selectedIds.contains(item.getAssetId()) ? R.mipmap.ic_checked_circle: R.mipmap.ic_normal_circle);
    }

    /**
     *  设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode){
            selectedIds.clear();
        }
    }

    public boolean isAllSelected(){
        // Only counts are compared, so this relies on selectedIds holding no ids outside the
        // current data; an empty list never counts as all selected.
        return selectedIds.size() > 0 && getData().size() > 0 && selectedIds.size() == getData().size();
    }

    /**
     *  全选
     */
    public void selectAll() {
        // The contains check skips ids already selected, keeping selectedIds free of duplicates.
        for (int i = 0; i < getData().size(); i++) {
            String assetId = getData().get(i).getAssetId();
            if (!selectedIds.contains(assetId)){
                selectedIds.add(assetId);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 切换选中
     */
    public void toggleSelection(int pos){
        // A second call for the same row removes the id again. The argument is a String, so
        // remove(Object) is the overload used.
        String productId = getData().get(pos).getAssetId();
        if (selectedIds.contains(productId)){
            selectedIds.remove(productId);
        }else{
            selectedIds.add(productId);
        }
        notifyItemChanged(pos);
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }
}
