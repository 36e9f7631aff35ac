package com.sysazo.tv.ui.manager;

import a.u.a.q;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// 列表的居中滚动类(上下左右居中)
public class CenterLinearLayoutManager extends LinearLayoutManager {
    private Context linearContext;

    public CenterLinearLayoutManager(Context context) {
        super(context);
        this.linearContext = context;
    }

    @Override
    public void f2(RecyclerView recyclerView, RecyclerView.y state, int position) {
        scrollToCenter(position);
    }

    private void scrollToCenter(int focusIndex) {
        // Negative positions such as -1 become 0.
        if (focusIndex < 0) {
            focusIndex = 0;
        }
        RecyclerView.x centerTopSmoothScroller = new CenterLinearSmoothScroller(linearContext);
        centerTopSmoothScroller.q(focusIndex);
        g2(centerTopSmoothScroller);
    }

    public class CenterLinearSmoothScroller extends q {
        private static final float SCROLL_FACTOR = 65f;

        public CenterLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int t(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the box center minus the view center, and snapPreference is unused. For a
            // box of 0..800 and a view of 600..700, this gives 400 - 650 = -250.
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public float w(DisplayMetrics displayMetrics) {
            // Uses the same factor of 65 as the grid scroller. At 480 dpi this gives 65 / 480 ≈
            // 0.135.
            return SCROLL_FACTOR / displayMetrics.densityDpi;
        }
    }
}
