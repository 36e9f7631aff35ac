/*
 * Binds source name tabs, giving the row at selectPos the selected state, the main text color and
 * a visible underline. The other rows get the normal color and no underline. setSelectPos only
 * stores the index and leaves the redraw to the caller, and getSelectPos returns the last stored
 * value.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class MultiSourceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private int selectPos;


    public MultiSourceAdapter(@Nullable List<String> data, Context context, int selectPos) {
        super(R.layout.vod_multi_source_item, data);
        this.context = context;
        this.selectPos = selectPos;
    }


    @Override
    public void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_source_name, item);
        helper.getView(R.id.tv_source_name).setSelected(helper.getAdapterPosition() == selectPos);
        helper.setTextColor(R.id.tv_source_name, context.getResources().getColor(helper.getAdapterPosition() == selectPos ? R.color.main_color: R
                .color.vod_provider_tv_color));
        helper.setVisible(R.id.view_underline, helper.getAdapterPosition() == selectPos);
    }


    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos(){
        return selectPos;
    }

}
