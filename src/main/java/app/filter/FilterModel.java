/*
 * Builds the filter-option and filtered-list requests against the default API rather than a host
 * from ApiUrls. Each is retried through RetryHandler, fetched on the IO scheduler and delivered on
 * the main thread.
 */
package app.filter;

import app.base.retrofit.RetryHandler;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.Filter;
import com.sysazo.tv.net.response.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class FilterModel extends ServiceProvider {

  public Observable<BaseResponse<List<Filter>>> getFilters(String type) {
    String param = new RequestParams().addParam("type", type).encode();
    return getDefaultApi().filterInfo(param)
        .retryWhen(new RetryHandler(5000, 5, "get filter info:" + type))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<BaseResponse<List<VideoInfo>>> getFilterList(Map<String, String> params) {
    // The caller's whole map becomes the request parameters, so the filter keys and any paging
    // values must already be in it.
    String param = new RequestParams().addParams(params).encode();
    return getDefaultApi().videoList(param)
        .retryWhen(new RetryHandler(5000, 5, "get Filter list"))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
