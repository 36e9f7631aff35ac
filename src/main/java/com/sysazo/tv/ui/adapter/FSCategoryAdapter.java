/*
 * Binds category names for a full-screen live list, painting the row at currCategoryPos with the
 * selected background color and leaving the others transparent. currCategoryPos is set only in the
 * constructor, since the class has no setter for it.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class FSCategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int currCategoryPos;
    private Context context;

    public FSCategoryAdapter(@Nullable List<String> data, int currCategoryPos,  Context context) {
        super(R.layout.live_fs_category_item, data);
        this.context = context;
        this.currCategoryPos = currCategoryPos;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        LinearLayout rlCategory = helper.getView(R.id.ll_category);
        // Clicks on the row container reach the owner's child click listener by this id.
        helper.addOnClickListener(R.id.ll_category);
        //绑定数据
        helper.setText(R.id.tv_category, item);
        //设置高亮
        rlCategory.setBackgroundColor(currCategoryPos == helper.getAdapterPosition()? context.getResources().getColor(R.color.live_category_selected_color): Color.TRANSPARENT);
    }
}
