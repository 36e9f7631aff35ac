/*
 * Binds selectable choice rows, each showing a title and a route icon that RouteManager looks up
 * by the item's tag. The row at selectPos is marked selected, and in route mode the first row
 * shows the auto-route label instead of its own title. type and selectPos are read only during
 * binding, so changing them needs a rebind to show.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.route.RouteManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.data.ChoiceItem;
import com.sysazo.tv.ui.widget.ChoiceView;

import java.util.List;

public class ChoiceAdapter extends BaseQuickAdapter<ChoiceItem, BaseViewHolder> {
    private Context context;
    private int selectPos;
    private int type;


    public ChoiceAdapter(@Nullable List<ChoiceItem> data, Context context) {
        super(R.layout.vod_choice_item_view, data);
        this.context = context;
    }

    @Override
    public void convert(final BaseViewHolder helper, ChoiceItem item) {
        // type starts at 0, so the auto label only appears after setType(ChoiceView.TYPE_ROUTE).
        if (type == ChoiceView.TYPE_ROUTE){//类型4时第一项显示自动线路名称
            bindTitle(helper, helper.getAdapterPosition(), item);
        }else{
            helper.setText(R.id.tv_item, item.title);
        }
        // selectPos starts at 0 until setSelectPos is called, so the first row is selected by
        // default.
        helper.getView(R.id.tv_item).setSelected(helper.getAdapterPosition() == selectPos);
        TextView textView = helper.getView(R.id.tv_item);
        Drawable drawableLevel = RouteManager.getInstance().getRouteIcon(item.tag);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableLevel, null);
    }

    /**
     * Only position 0 gets the label; e.g. with three items, row 0 reads the auto label and rows 1
     * and 2 show their own titles.
     */
    private void bindTitle(BaseViewHolder helper, int pos, ChoiceItem item) {
        if (pos == 0){
            helper.setText(R.id.tv_item, RouteManager.getInstance().getAutoLabel());
        }else{
            helper.setText(R.id.tv_item, item.title);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
