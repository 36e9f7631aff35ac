/*
 * Binds episode entries with a name and, when the layout has one, a watch-point text, using the
 * layout id the caller passes in. A row is selected only if its position equals selectPos and
 * selectProvider is true. selectProvider starts false, so no row is selected until
 * setSelectProvider(true) is called.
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

public class SeriesExpandItemAdapter extends BaseQuickAdapter<UrlInfo, BaseViewHolder> {
    private Context context;
    private int selectPos;
    private boolean selectProvider;


    public SeriesExpandItemAdapter(@Nullable List<UrlInfo> data, Context context, int selectPos, @LayoutRes int layoutRes) {
        super(layoutRes, data);
        this.context = context;
        this.selectPos = selectPos;
    }


    @Override
    public void convert(final BaseViewHolder helper, UrlInfo item) {
        helper.setText(R.id.tv_item, item.name);
        boolean select = selectPos == helper.getAdapterPosition() && selectProvider;
        helper.getView(R.id.tv_item).setSelected(select);
        TextView textView = helper.getView(R.id.tv_watch_point);
        // The caller-chosen layout may lack tv_watch_point; getView then returns null and only the
        // name is bound.
        if (textView != null) {
            textView.setText(item.watch_point);
            textView.setSelected(select);
        }
    }


    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSelectProvider(boolean selectProvider) {
        this.selectProvider = selectProvider;
    }


}
