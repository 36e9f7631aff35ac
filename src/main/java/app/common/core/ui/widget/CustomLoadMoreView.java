package app.common.core.ui.widget;

import app.ui.drawable.LoadMoreView;

/**
 * The load-more footer of the "updated today" grid.
 */
public class CustomLoadMoreView extends LoadMoreView {
}
