/*
 * Is the list counterpart of the grid manager: any smoothScrollToPosition call becomes a smooth
 * scroll that centres the target item rather than just making it visible. Each call builds a new
 * centring scroller from the context kept at construction.
 */
package com.sysazo.tv.ui.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

// 列表的居中滚动类(上下左右居中)
public class CenterLinearLayoutManager extends LinearLayoutManager {
    private Context linearContext;

    public CenterLinearLayoutManager(Context context) {
        super(context);
        this.linearContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Only the position is used; the RecyclerView and state arguments are ignored.
        scrollToCenter(position);
    }

    private void scrollToCenter(int focusIndex) {
        // Clamps negative indices to 0. Indices past the end are passed on unchanged.
        if (focusIndex < 0) {
            focusIndex = 0;
        }
        RecyclerView.SmoothScroller smoothScroller = new CenterLinearSmoothScroller(linearContext);
        smoothScroller.setTargetPosition(focusIndex);
        startSmoothScroll(smoothScroller);
    }

    public class CenterLinearSmoothScroller extends LinearSmoothScroller {
        private static final float SCROLL_FACTOR = 65f;

        public CenterLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Centres the view inside the box. For a box of 0..600 and a view of 100..200, the
            // result is 300 - 150 = 150, so the view moves 150px toward the end. Odd sizes are
            // truncated by integer division.
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Dividing by dpi keeps the speed in inches per second the same across screens. At 480
            // dpi this is 65/480 ≈ 0.135 ms per pixel.
            return SCROLL_FACTOR / displayMetrics.densityDpi;
        }
    }
}
