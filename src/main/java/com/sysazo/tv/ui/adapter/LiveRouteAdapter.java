/*
 * Binds live route lines, showing each line name with an icon that RouteManager picks by the
 * line's id. The row at currSourcePos gets the main text color, and currSourcePos is set once in
 * the constructor.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.RouteLine;
import app.route.RouteManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class LiveRouteAdapter extends BaseQuickAdapter<RouteLine, BaseViewHolder> {
    private int currSourcePos;
    private Context context;

    public LiveRouteAdapter(@Nullable List<RouteLine> data, int currSourcePos, Context context) {
        super(R.layout.live_route_item, data);
        this.context = context;
        this.currSourcePos = currSourcePos;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RouteLine item) {
        helper.setText(R.id.tv_source, item.getLineName());
        TextView textView = helper.getView(R.id.tv_source);
        textView.setTextColor(context.getResources().getColor(currSourcePos == helper.getAdapterPosition() ? R.color.main_color : R.color.white));
        // The icon is set as the end compound drawable, so it sits on the trailing side of the
        // text in either layout direction.
        Drawable drawableLevel = RouteManager.getInstance().getRouteIcon(item.getId());
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, drawableLevel,null);
    }
}
