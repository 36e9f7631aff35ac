/*
 * Builds the classify request for one type and returns it as an Observable that fetches on the IO
 * scheduler and delivers on the Android main thread.
 */
package app.classify;

import app.base.retrofit.RetryHandler;
import app.config2.ApiUrls;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.ClassifyInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ClassifyModel extends ServiceProvider {

  public Observable<BaseResponse<List<ClassifyInfo>>> getClassify(String type) {
    // The type is the only request parameter, and the API host is read from ApiUrls on every call.
    String param = new RequestParams().addParam("type", type).encode();
    return getApi(ApiUrls.getApiHost()).classifyList(param)
        .retryWhen(new RetryHandler(5000, 5, "get Classify:" + type))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
