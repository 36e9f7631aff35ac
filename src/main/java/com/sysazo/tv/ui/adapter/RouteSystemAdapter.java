/*
 * Binds the route selection list, where position 0 shows the auto-route label, the last position
 * shows the custom-route label and the rows in between show their line names. The row at selectPos
 * gets a visible check icon and a selected title. Every row gets a RouteManager icon chosen by the
 * line's id.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.route.RouteLine;
import app.route.RouteManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class RouteSystemAdapter extends BaseQuickAdapter<RouteLine, BaseViewHolder> {
    private int selectPos;
    private Context context;

    public RouteSystemAdapter(@Nullable List<RouteLine> data, Context context, int selectPos) {
        super(R.layout.route_list_item, data);
        this.context = context;
        this.selectPos = selectPos;
    }

    @Override
    public void convert(final BaseViewHolder helper, RouteLine item) {
        int adapterPosition = helper.getAdapterPosition();
        //线路列表title
        bindTitle(helper, adapterPosition, item);
        boolean select = selectPos == adapterPosition;

        helper.getView(R.id.iv_check_icon).setVisibility(select? View.VISIBLE: View.INVISIBLE);
        helper.getView(R.id.tv_route_title).setSelected(select);
        TextView textView = helper.getView(R.id.tv_route_title);
        Drawable drawableLevel = RouteManager.getInstance().getRouteIcon(item.getId());
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, drawableLevel,null);
    }

    /**
     *  Título do item da linha
     */
    private void bindTitle(BaseViewHolder helper, int adapterPosition,  RouteLine item) {
        // Position 0 is tested first, so in a one-item list that row reads as auto, not custom.
        // With five lines, for example, rows 1 to 3 show their names and row 4 shows the custom
        // label.
        if (adapterPosition == 0){//第一个默认为自动路线
            helper.setText(R.id.tv_route_title, RouteManager.getInstance().getAutoLabel());
        }else if (adapterPosition == getData().size() - 1){//最后一个默认为自定义
            helper.setText(R.id.tv_route_title, RouteManager.getInstance().getCustomLabel());
        }else{
            helper.setText(R.id.tv_route_title, item.getLineName());
        }
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
