/*
 * Lists LiveUrls sources by title and colours the row at currSourcePos with main_color and every
 * other row white. Taps on the title go to the adapter's item-child click listener. The
 * highlighted index is fixed when the adapter is built.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.LiveUrls;

import java.util.List;

public class SourceAdapter extends BaseQuickAdapter<LiveUrls, BaseViewHolder> {
    private int currSourcePos;
    private Context context;

    public SourceAdapter(@Nullable List<LiveUrls> data, int currSourcePos, Context context) {
        super(R.layout.live_multi_source_item, data);
        this.context = context;
        this.currSourcePos = currSourcePos;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveUrls item) {
        // Registering the child view makes taps reach an OnItemChildClickListener rather than the
        // item click listener.
        helper.addOnClickListener(R.id.tv_source);
        helper.setText(R.id.tv_source, item.title);
        TextView tvSource = helper.getView(R.id.tv_source);
        // For example, with currSourcePos 1, row 1 gets main_color and rows 0 and 2 get white.
        tvSource.setTextColor(context.getResources().getColor(currSourcePos == helper.getAdapterPosition() ? R.color.main_color : R.color.white));
    }
}
