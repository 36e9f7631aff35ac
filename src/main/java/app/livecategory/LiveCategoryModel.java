/*
 * Supplies the live-category presenter with three RxJava streams: an update check, the cached
 * category response and a fresh one from the network. The update check sends the token stored
 * under KEY_LIVE_CATEGORY_TOKEN, which the presenter writes only after a successful network load,
 * so the two form a cycle across launches. Network calls go to the host from ApiUrls.getSeaHost(),
 * are retried through RetryHandler, and run on the io scheduler with results on the main thread.
 */
package app.livecategory;

import app.base.retrofit.RetryHandler;
import app.config2.ApiUrls;
import app.net.CacheLoader;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;
import app.util.AppInfo;
import app.util.EncryptedPrefs;
import app.util.SpUtils;

import com.google.gson.reflect.TypeToken;
import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.LiveCategoryResponse;
import com.sysazo.tv.net.response.LiveUpdateInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class LiveCategoryModel extends ServiceProvider {
    public Observable<BaseResponse<LiveUpdateInfo>> fetchUpdateStatus() {
        // Last committed update token, written by the presenter after a successful network
        // category load.
        String live_category_token = SpUtils.getDefault().getString("KEY_LIVE_CATEGORY_TOKEN");
        String body = new RequestParams().addParam("language_name", AppInfo.getLanguageName())
                .addParam("update_token", live_category_token)
                .encodeWithTag("isLiveCategoryUpdate");
        // getServiceForHost only takes the host, unlike fetchCategory, which also passes the index
        // URL.
        return getServiceForHost(ApiUrls.getSeaHost()).getUpdateStatus(body)
                .retryWhen(new RetryHandler(5000, 5, "is Live Category Update"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<LiveCategoryResponse>> fetchCachedCategory() {
        // TypeToken keeps the generic BaseResponse<LiveCategoryResponse> type for CacheLoader
        // despite erasure.
        Type t = new TypeToken<BaseResponse<LiveCategoryResponse>>() {
        }.getType();
        // Keyed by liveIndexUrl(), the same URL fetchCategory passes to getServiceWithKey, so the
        // cache mirrors the network response.
        return new CacheLoader<LiveCategoryResponse>()
                .loadFromCache(ApiUrls.liveIndexUrl(), t);
    }

    public Observable<BaseResponse<LiveCategoryResponse>> fetchCategory(String language_name, String channel) {
        // The code value comes from EncryptedPrefs, not from the plain preferences used for the
        // token and channel.
        String code = EncryptedPrefs.getInstance().getString("KEY_CODE");
        String body = new RequestParams()
                .addParam("lang", language_name)
                .addParam("channel", channel)
                .addParam("code", code)
                .encodeWithTag("getCategory");
        return getServiceWithKey(ApiUrls.getSeaHost(), ApiUrls.liveIndexUrl())
                .getLiveCategory(body).retryWhen(new RetryHandler(5000, 5, "get live data"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
