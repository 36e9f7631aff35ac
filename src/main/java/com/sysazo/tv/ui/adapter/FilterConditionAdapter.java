/*
 * Renders each row of filter options as TextViews built in code, one per string in that row's
 * list. Tapping an option recolors its siblings so that only it is selected. The tap then reports
 * the row position and option index to the registered FilterClickListener. The selection lives
 * only in the views, so any rebind of a row selects its first option again.
 */
package com.sysazo.tv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.tv.R;

import java.util.List;

public class FilterConditionAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
    private Context context;
    private FilterClickListener clickListener;

    public FilterConditionAdapter(@Nullable List<List<String>> data, Context context) {
        super(R.layout.vod_filter_condition_item, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, List<String> item) {
        LinearLayout llRoot = helper.getView(R.id.ll_filter_condition_container);
        // Rows are recycled, so old option views are removed first; without this, a reused row
        // would keep the previous row's options as well.
        llRoot.removeAllViews();
        for (int i = 0; i < item.size(); i++) {
            TextView tvItem = new TextView(context);
            tvItem.setFocusable(true);
            int ver = (int) context.getResources().getDimension(R.dimen.dpi_5);
            int hor = (int) context.getResources().getDimension(R.dimen.dpi_20);
            tvItem.setPadding(hor, ver, hor, ver);
            tvItem.setBackgroundResource(R.drawable
                    .vod_filter_item_tv_bg);
            tvItem.setTextSize(14);
            // The click handler casts this index tag back to int and reports it as the option
            // position.
            tvItem.setTag(i);
            tvItem.setSelected(i == 0);
            tvItem.setTextColor(context.getResources().getColor(i==0? R.color.vod_filter_text_select_color: R.color.vod_filter_text_normal_color));
            tvItem.setText(item.get(i));
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelection(v);
                    if (clickListener != null){
                        // The row position is read at click time rather than captured at bind
                        // time, so it stays correct if rows have moved since binding.
                        clickListener.onFilterSelected(helper.getAdapterPosition(),(int)v.getTag());
                    }
                }
            });
            llRoot.addView(tvItem);
        }
    }

    /**
     * Walks every child of the tapped view's parent; e.g. tapping the third of four options marks
     * that one selected and sets the other three to normal.
     */
    private void updateSelection(View selectView){
        ViewGroup parent = (ViewGroup) selectView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof TextView){
                TextView textView = (TextView) childView;
                textView.setTextColor(context.getResources().getColor(childView == selectView ? R.color.vod_filter_text_select_color: R.color.vod_filter_text_normal_color));
                textView.setSelected(childView == selectView);
            }
        }
    }

    /**
     * 设置行点击回调
     */
    public void setClickListener(FilterClickListener filterClickListener){
        this.clickListener = filterClickListener;
    }

    /**
     *  行点击回调
     */
    public interface FilterClickListener{
        void onFilterSelected(int rowPosition, int position);
    }
}
