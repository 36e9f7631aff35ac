/*
 * Builds the paged video-list request and returns it as an Observable that fetches on the IO
 * scheduler, retries through RetryHandler, and delivers on the main thread.
 */
package app.videolist;

import app.base.retrofit.RetryHandler;
import app.config2.ApiUrls;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoListModel extends ServiceProvider {

  public Observable<BaseResponse<List<VideoInfo>>> getVideoList(String id, int currentPage,
      int pageSize, String type) {
    // All four inputs become request parameters, and page and pagesize are sent as decimal
    // strings. For example, page 2 of size 20 sends "2" and "20".
    String param = new RequestParams().addParam("id", id).addParam("page", String.valueOf(currentPage))
        .addParam("pagesize", String.valueOf(pageSize)).addParam("type", type).encode();
    return getApi(ApiUrls.getApiHost()).videoList(param)
        .retryWhen(new RetryHandler(5000, 5, "get List:" + type))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
