package app.ui.drawable;

/**
 * The load-more footer of the category grids.
 */
public class CustomLoadMoreView extends LoadMoreView {
}
