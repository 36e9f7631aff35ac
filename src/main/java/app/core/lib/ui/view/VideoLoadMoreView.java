package app.core.lib.ui.view;

import app.ui.drawable.LoadMoreView;

/**
 * The load-more footer of the filter result grid.
 */
public class VideoLoadMoreView extends LoadMoreView {
}
