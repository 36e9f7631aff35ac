package app.net.api;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.CheckInfo;
import com.sysazo.tv.net.response.ClassifyInfo;
import com.sysazo.tv.net.response.DetailInfo;
import com.sysazo.tv.net.response.Filter;
import com.sysazo.tv.net.response.HeartInfo;
import com.sysazo.tv.net.response.LiveCategoryResponse;
import com.sysazo.tv.net.response.LiveUpdateInfo;
import com.sysazo.tv.net.response.LoginInfo;
import com.sysazo.tv.net.response.RecommendList;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.SearchResultData;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.UpdateInfo;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The back end's calls. Each one posts the encoded parameters (RequestParams) as the form field
 * "data"; the reply is decrypted by DecryptInterceptor before Gson reads it.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("asset/detail")
    Observable<BaseResponse<DetailInfo>> assetDetail(@Field("data") String data);

    @FormUrlEncoded
    @POST("asset/related")
    Observable<BaseResponse<List<VideoInfo>>> relatedList(@Field("data") String data);

    @FormUrlEncoded
    @POST("classify/list")
    Observable<BaseResponse<List<ClassifyInfo>>> classifyList(@Field("data") String data);

    @FormUrlEncoded
    @POST("video/list")
    Observable<BaseResponse<List<VideoInfo>>> videoList(@Field("data") String data);

    @FormUrlEncoded
    @POST("filter/info")
    Observable<BaseResponse<List<Filter>>> filterInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("search")
    Observable<BaseResponse<SearchResultData>> getSearchResult(@Field("data") String data);

    @FormUrlEncoded
    @POST("recommend/list")
    Observable<BaseResponse<List<RecommendList>>> getRecommendList(@Field("data") String data);

    @FormUrlEncoded
    @POST("timestamp")
    Observable<BaseResponse<TimeStampInfo>> getTimestamp(@Field("data") String data);

    @FormUrlEncoded
    @POST("update/today")
    Observable<BaseResponse<List<VideoInfo>>> getTodayUpdateList(@Field("data") String data);

    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginInfo>> login(@Field("data") String data);

    @FormUrlEncoded
    @POST("app/update")
    Observable<BaseResponse<UpdateInfo>> checkAppUpdate(@Field("data") String data);

    @FormUrlEncoded
    @POST("route/list")
    Observable<BaseResponse<RouteBean>> getRouteList(@Field("data") String data);

    @GET
    Observable<BaseResponse<RouteBean>> getBackupRouteList(@Url String url);

    @FormUrlEncoded
    @POST("heartbeat")
    Observable<BaseResponse<HeartInfo>> sendHeartBeat(@Field("data") String data);

    @FormUrlEncoded
    @POST("password/check")
    Observable<BaseResponse<CheckInfo>> checkPassword(@Field("data") String data);

    @FormUrlEncoded
    @POST("live/update")
    Observable<BaseResponse<LiveUpdateInfo>> getUpdateStatus(@Field("data") String data);

    @FormUrlEncoded
    @POST("live/category")
    Observable<BaseResponse<LiveCategoryResponse>> getLiveCategory(@Field("data") String data);
}
