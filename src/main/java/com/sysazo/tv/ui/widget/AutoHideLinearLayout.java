/*
 * A LinearLayout that sets itself to GONE three seconds after it is made visible. Each
 * setVisibility call first cancels any pending hide, then posts a new one only when the value is
 * VISIBLE. Showing the view again therefore restarts the countdown, and hiding it cancels the
 * countdown.
 */
package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * LinearLayout子控件是否可见,3秒自动隐藏
 */
public class AutoHideLinearLayout extends LinearLayout {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * hide runs on that thread.
     */
    private Handler hideHandler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // This goes through the overridden setVisibility, which also removes this runnable
            // from the handler.
            setVisibility(GONE);
        }
    };

    public AutoHideLinearLayout(Context context) {
        super(context);
    }

    public AutoHideLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoHideLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 在容器的visibility属性变化时候会被调用
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Removing first means repeated VISIBLE calls leave only one pending hide, timed from the
        // latest call.
        hideHandler.removeCallbacks(hideRunnable);
        if (visibility == View.VISIBLE) {
            // 这个控件将在3秒自动隐藏
            hideHandler.postDelayed(hideRunnable, 3000);
        }
    }
}
