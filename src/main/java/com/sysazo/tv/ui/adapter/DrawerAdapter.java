/*
 * Binds drawer menu rows from tag/value pairs, showing the value and marking the row at selectPos
 * as selected on its background, title and vertical line. The tag is stored on the row view, so
 * click handlers can identify the entry without relying on its position.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class DrawerAdapter extends BaseQuickAdapter<DrawerAdapter.DrawerItem, BaseViewHolder> {
    private Context context;
    private int selectPos;

    public DrawerAdapter(@Nullable List<DrawerItem> data, Context context, int selectPos) {
        super(R.layout.drawer_item_view, data);
        this.context = context;
        this.selectPos = selectPos;
    }

    @Override
    public void convert(final BaseViewHolder helper, DrawerItem item) {
        helper.setText(R.id.tv_title, item.value);
        helper.itemView.setTag(item.tag);
        boolean select = selectPos == helper.getAdapterPosition() ;
        helper.getView(R.id.rl_drawer_item).setSelected(select);
        // INVISIBLE rather than GONE keeps the line's space, so the row layout does not shift when
        // the selection moves.
        helper.getView(R.id.ver_line).setVisibility(select ? View.VISIBLE: View.INVISIBLE);
        helper.getView(R.id.tv_title).setSelected(select);
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public static class DrawerItem {
        public DrawerItem(String tag, String value) {
            this.tag = tag;
            this.value = value;
        }

        public String tag;
        public String value;
    }
}
