/*
 * Runs a search through SearchModel, routes the outcome to the view and logs the query when the
 * server reports an error.
 */
package app.search;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.SearchResultData;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.DataSource {
    private SearchModel model = new SearchModel();

    @Override
    public void search(int page,int pagesize,String title) {
        ResponseObserver<BaseResponse<SearchResultData>> disposable =
            new ResponseObserver<BaseResponse<SearchResultData>>() {

                @Override
                public void onSuccess(BaseResponse<SearchResultData> response) {
                    // Only a null result list counts as empty, so an empty list still goes to
                    // showResults. The total comes from the response wrapper, not from the data.
                    if (response.data.result == null) {
                        if (getView() != null) {
                            getView().showEmpty();
                        }
                        return;
                    }
                    if (getView() != null) {
                        getView().showResults(response.data.result, response.total);
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                    // Server errors also show the empty state, and the log records the page, page
                    // size and title of the failed query.
                    if (getView() != null) {
                        getView().showEmpty();
                    }
                    Logger.e("get search result failed,page：" + page + ",pageSize：" + pagesize + ",title：" + title + ",msg is " + msg);
                }

            };

        addDisposable(disposable);
        model.fetchSearchResults(page, pagesize, title).subscribe(disposable);
    }

}
