/*
 * Makes a RecyclerView grid smooth-scroll so that the target item ends up centred in the visible
 * area, vertically and horizontally, rather than just being brought on screen. Every
 * smoothScrollToPosition call is routed to a new centring scroller, which overrides
 * LinearSmoothScroller's offset and speed. A flag read by canScrollVertically can switch vertical
 * scrolling off.
 */
package com.sysazo.tv.ui.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

// 网格的居中滚动类(上下左右)
public class CenterGridLayoutManager extends GridLayoutManager {

    /**
     * Stored so that each scroller built later can use the constructor's context.
     */
    private Context scrollContext;
    /**
     * Defaults to true. While it is false, canScrollVertically reports false, which stops user
     * drags and the vertical part of any smooth scroll.
     */
    private boolean scrollEnabled = true;

    public CenterGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.scrollContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The RecyclerView and state arguments are ignored; only the position is used.
        scrollToCenter(position);
    }

    private void scrollToCenter(int focusIndex) {
        // Negative positions are clamped, so -1 scrolls to the first item. Positions past the end
        // are passed through unchanged.
        if (focusIndex < 0) {
            focusIndex = 0;
        }
        RecyclerView.SmoothScroller smoothScroller = new CenterGridSmoothScroller(scrollContext);
        smoothScroller.setTargetPosition(focusIndex);
        // startSmoothScroll stops any smooth scroll that is already running before it starts this
        // one.
        startSmoothScroll(smoothScroller);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * This is an inner class, so each instance keeps a reference to its enclosing manager.
     */
    public class CenterGridSmoothScroller extends LinearSmoothScroller {
        private static final float SCROLL_FACTOR = 65f;

        public CenterGridSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that puts the view's centre on the box's centre, and ignores
            // snapPreference. For a box of 0..1000 and a view of 700..900, the result is 500 - 800
            // = -300, so the view moves 300px toward the start.
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Returns milliseconds per pixel, scaled by screen dpi. At 320 dpi this is 65/320 ≈
            // 0.203 ms per pixel, so a 1000px scroll takes about 203 ms.
            return SCROLL_FACTOR / displayMetrics.densityDpi;
        }
    }
}
