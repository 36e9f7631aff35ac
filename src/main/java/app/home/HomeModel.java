/*
 * Builds the RxJava streams the home presenter subscribes to. Two read stored responses through
 * CacheLoader, each keyed by the same URL that the matching network call passes to
 * getDefaultService, so a cached banner list or today-update list pairs with its live request. The
 * network methods encode their parameters with RequestParams and attach a RetryHandler through
 * retryWhen. They also run the request on the io scheduler and deliver results on the Android main
 * thread. No state is kept between calls.
 */
package app.home;

import app.base.retrofit.RetryHandler;
import app.config2.ApiUrls;
import app.net.CacheLoader;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.google.gson.reflect.TypeToken;
import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.RecommendList;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class HomeModel extends ServiceProvider {
    public Observable<BaseResponse<List<RecommendList>>> fetchCachedRecommend(String type) {
        // The anonymous TypeToken subclass captures the full generic type
        // BaseResponse<List<RecommendList>>, which erasure would otherwise lose, so CacheLoader is
        // told exactly what shape to rebuild.
        Type t = new TypeToken<BaseResponse<List<RecommendList>>>() {
        }.getType();
        // Keyed by homeRecommendUrl(type), so each banner type has its own cache entry matching
        // the URL used in fetchRecommend.
        return new CacheLoader<List<RecommendList>>()
                .loadFromCache(ApiUrls.homeRecommendUrl(type), t);
    }

    public Observable<BaseResponse<List<RecommendList>>> fetchRecommend(String type) {
        String body = new RequestParams().addParam("type", type).encode();
        // observeOn(mainThread) lets subscribers touch views directly in their callbacks; removing
        // it would deliver results on an io thread.
        return getDefaultService(ApiUrls.homeRecommendUrl(type)).getRecommendList(body)
                .retryWhen(new RetryHandler(5000, 5, "getHomeRecommend:" + type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<TimeStampInfo>> fetchTimeStamp() {
        String body = new RequestParams().encode();
        // Unlike the other requests this uses getService() with no URL argument and sends an empty
        // parameter set.
        return getService().getTimestamp(body)
                .retryWhen(new RetryHandler(5000, 5, "get Timestamp"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<List<VideoInfo>>> fetchTodayUpdatePage(int page, int pageSize, long time) {
        // Numbers travel as strings; for example page 2, size 20 and time 1000 become page "2",
        // pagesize "20", position "1000".
        String body = new RequestParams()
                .addParam("page", String.valueOf(page))
                .addParam("pagesize", String.valueOf(pageSize))
                .addParam("position", String.valueOf(time)).encode();
        return getDefaultService(ApiUrls.latestProductUrl()).getTodayUpdateList(body)
                .retryWhen(new RetryHandler(5000, 5, "get Today Update List"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<List<VideoInfo>>> fetchCachedTodayUpdate() {
        // Same erasure workaround as the banner cache, here for a list of VideoInfo.
        Type t = new TypeToken<BaseResponse<List<VideoInfo>>>() {
        }.getType();
        return new CacheLoader<List<VideoInfo>>().loadFromCache(ApiUrls.latestProductUrl(), t);
    }
}
