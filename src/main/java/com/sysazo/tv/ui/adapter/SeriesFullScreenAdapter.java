/*
 * Shows a list of UrlInfo rows, each with a name and an optional watch-point label, marking at
 * most one row as selected. A row is selected only when its adapter position equals selectPos and
 * selectProvider is true, so no row is marked until setSelectProvider(true) is called. Neither
 * setter redraws anything, so the caller must notify the adapter afterwards.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.UrlInfo;

import java.util.List;

public class SeriesFullScreenAdapter extends BaseQuickAdapter<UrlInfo, BaseViewHolder> {

    /**
     * The row layout is chosen by the caller. selectProvider starts false, so the initial
     * selectPos has no visible effect until it is enabled.
     */
    public SeriesFullScreenAdapter(@Nullable List<UrlInfo> data, Context context, int selectPos, @LayoutRes int layoutResId) {
        super(layoutResId, data);
        this.context = context;
        this.selectPos = selectPos;
    }

    private int selectPos;
    private Context context;
    private boolean selectProvider;

    @Override
    public void convert(final BaseViewHolder helper, UrlInfo item) {
        helper.setText(R.id.tv_item, item.name);
        // Both conditions must hold. For example, with selectPos 2 and row 2 but selectProvider
        // false, the row is drawn unselected.
        boolean select = selectPos == helper.getAdapterPosition() && selectProvider;
        helper.getView(R.id.tv_item).setSelected(select);

        TextView tvWatchPoint = helper.getView(R.id.tv_watch_point);
        // Some row layouts passed to the constructor may lack tv_watch_point, so the label is
        // filled only when the view exists.
        if (tvWatchPoint != null) {
            tvWatchPoint.setText(item.watch_point);
            tvWatchPoint.setSelected(select);
        }
    }

    /**
     * Only stores the index; rows already on screen keep their old state until the adapter is
     * notified.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSelectProvider(boolean selectProvider) {
        this.selectProvider = selectProvider;
    }
}
