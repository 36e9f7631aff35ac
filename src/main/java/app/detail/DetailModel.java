/*
 * Builds the two detail-screen requests, both keyed by the asset id under the assetid parameter.
 * Each is returned as an Observable that fetches on the IO scheduler, retries through
 * RetryHandler, and delivers on the main thread.
 */
package app.detail;

import app.base.retrofit.RetryHandler;
import app.config2.ApiUrls;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.DetailInfo;
import com.sysazo.tv.net.response.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetailModel extends ServiceProvider {

  public Observable<BaseResponse<DetailInfo>> getDetail(String id) {
    String param = new RequestParams().addParam("assetid", id).encode();
    return getApi(ApiUrls.getApiHost()).assetDetail(param)
        .retryWhen(new RetryHandler(5000, 5, "get Detail" + id))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<BaseResponse<List<VideoInfo>>> getRelated(String assetId) {
    // Related items are always requested as page 1 with page size 9, so only that first page is
    // fetched, and callers cannot page further through this method.
    String param = new RequestParams().addParam("assetid", assetId).addParam("page", String.valueOf(1))
        .addParam("pagesize", String.valueOf(9)).encode();
    return getApi(ApiUrls.getApiHost()).relatedList(param)
        .retryWhen(new RetryHandler(5000, 5, "get Related Detail" + assetId))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
