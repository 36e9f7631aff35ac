/*
 * Builds the paged search request and returns it as an observable that retries through
 * RetryHandler, runs on the io scheduler and delivers on the main thread.
 */
package app.search;

import app.base.retrofit.RetryHandler;
import app.config2.ApiUrls;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.SearchResultData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索
 * Search
 */
public class SearchModel extends ServiceProvider {

    public Observable<BaseResponse<SearchResultData>> fetchSearchResults(int page, int pagesize, String title) {
        RequestParams params = new RequestParams();
        // page and pagesize are sent as decimal strings along with the title, all encoded into one
        // body. The title also goes into the RetryHandler label for this call.
        String requestBody = params.addParam("page", String.valueOf(page))
            .addParam("pagesize", String.valueOf(pagesize))
            .addParam("title", title)
            .encode();

        return getService(ApiUrls.getApiHost()).getSearchResult(requestBody)
            .retryWhen(new RetryHandler(5000, 5, "getSearchResult:" + title))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

}
