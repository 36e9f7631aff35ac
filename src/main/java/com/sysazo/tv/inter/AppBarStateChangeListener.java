/*
 * Reduces an AppBarLayout's continuous offset reports to three states and calls onStateChanged
 * only when the new state differs from the stored one, giving subclasses one callback per
 * transition rather than one per scroll step.
 */
package com.sysazo.tv.inter;

import com.google.android.material.appbar.AppBarLayout;

/**
 * <p>  appbar状态监听器
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starting at IDLE means the first report at offset 0 fires EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }


    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,// 展开
        COLLAPSED,// 折叠
        IDLE// 中间状态
    }
}
