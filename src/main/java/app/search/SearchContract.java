/*
 * Contract for search: the presenter runs a paged title search, and the view shows either the
 * results with a total count or an empty state.
 */
package app.search;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public interface SearchContract {
    interface SearchView extends ViewContract.View2 {
        void showEmpty();

        void showResults(List<VideoInfo> results, int total);
    }

    interface DataSource extends ViewContract.Presenter<SearchView> {
        void search(int page, int pagesize, String title);
    }

}
