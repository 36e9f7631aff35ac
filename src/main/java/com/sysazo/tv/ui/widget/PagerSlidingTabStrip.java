/*
 * Draws a scrolling tab row for a ViewPager. setViewPager attaches pageListener and calls
 * notifyDataSetChanged, which builds one TextView tab per adapter page title. A tap sets the
 * pager's page, and the pager reports back in two ways: onPageSelected calls setSelectedPosition,
 * which colours the tabs and centres the chosen one, and onPageScrolled stores scrollPosition and
 * scrollOffset so onDraw can slide the indicator line. notifyDataSetChanged must be called again
 * whenever the pages change, and only after setViewPager, since it reads pager.
 */
package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtil;

import com.sysazo.tv.R;

/**
 * Scrolling row of tabs bound to a ViewPager: one tab per page title, a tap selects its page, and
 * a line under the selected tab follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator height is 3dp in pixels. tabPadding (16dp) is each tab's side padding, and half of
     * it is the inset of the line from each tab edge.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private final int selectedColor;
    private final int normalColor;

    private ViewPager pager;
    private int selectedPosition;
    // page being scrolled from and the fraction towards the next one, for the indicator
    private int scrollPosition;
    private float scrollOffset;

    /**
     * Kept in a field so setViewPager can remove it from a previous pager before adding it to the
     * new one.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw unless this flag is cleared, and without onDraw the indicator is
        // never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // All tabs live in this single horizontal LinearLayout, the only child a
        // HorizontalScrollView may have. A tab's child index equals its page position throughout
        // the class.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = DisplayUtil.dp2px(context, 3);
        tabPadding = DisplayUtil.dp2px(context, 16);
        selectedColor = ContextCompat.getColor(context, R.color.main_color);
        normalColor = ContextCompat.getColor(context, R.color.vod_filter_text_normal_color);
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * Builds the tabs from the pager's adapter and follows its page changes from now on.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager stops its page changes from moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives an empty row; onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // The indicator restarts on the current page with no slide in progress.
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        setSelectedPosition(pager.getCurrentItem());
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the tab is built, so the tabs must be rebuilt whenever
                // pages are added, removed or reordered.
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Marks the tab at position as selected and scrolls it into view.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The indicator jumps only when no slide is in progress. During a swipe, onPageSelected
        // can arrive while the pager is still scrolling, and onPageScrolled keeps moving the line.
        if (scrollOffset == 0f) {
            scrollPosition = position;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : normalColor);
        }
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            final View tab = tabsContainer.getChildAt(position);
            // Posted so widths are laid out before the scroll target is computed. The target
            // centres the tab: a 200px tab at left 900 in a 1000px strip scrolls to 900 - (1000 -
            // 200) / 2 = 500.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0 || isInEditMode()) {
            return;
        }
        // Clamped so a scrollPosition left over after the tab count shrinks still names an
        // existing tab.
        int position = Math.min(Math.max(scrollPosition, 0), count - 1);
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // between two pages the line slides from one tab towards the next
        if (scrollOffset > 0f && position < count - 1) {
            View next = tabsContainer.getChildAt(position + 1);
            // For a tab spanning 0–100 and a next tab spanning 100–300 at offset 0.5, left becomes
            // 50 and right becomes 200.
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The line sits on the bottom edge, inset by half the tab padding on each side. With
        // tabPadding of 32px it starts and ends 16px inside the tab's edges.
        canvas.drawRect(left + tabPadding / 2f, height - indicatorHeight, right - tabPadding / 2f, height, indicatorPaint);
    }
}
