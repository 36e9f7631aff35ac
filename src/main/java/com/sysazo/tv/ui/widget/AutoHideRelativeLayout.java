/*
 * Gives a RelativeLayout the same self-hiding behaviour. Becoming VISIBLE schedules a switch to
 * GONE 3000 ms later, and every setVisibility call cancels any earlier schedule first.
 */
package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AutoHideRelativeLayout extends RelativeLayout {

    /**
     * Bound to the looper of the thread that constructs the view, so the delayed hide runs on that
     * thread.
     */
    private Handler hideHandler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-enters the override below, which clears this runnable and posts nothing, because
            // the value is not VISIBLE.
            setVisibility(View.GONE);
        }
    };

    public AutoHideRelativeLayout(Context context) {
        super(context);
    }

    public AutoHideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoHideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A GONE or INVISIBLE call cancels the timer. A repeated VISIBLE call restarts the full
        // 3000 ms.
        hideHandler.removeCallbacks(hideRunnable);
        if (visibility == View.VISIBLE) {
            // 这个控件将在3秒内自动隐藏
            hideHandler.postDelayed(hideRunnable, 3000);
        }
    }
}
