/*
 * Builds the observables for the timestamp and for today's updates. Both go through the backup
 * service, retry through RetryHandler, run on the io scheduler and deliver on the main thread.
 */
package app.update;

import app.base.retrofit.RetryHandler;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UpdateModel extends ServiceProvider {

    public Observable<BaseResponse<TimeStampInfo>> fetchTimeStamp() {
        RequestParams params = new RequestParams();
        // The timestamp request sends a body with no added parameters.
        String body = params.encode();
        return getBackupService().getTimestamp(body).retryWhen(
            new RetryHandler(5000, 5, "getTimestamp"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<List<VideoInfo>>> fetchTodayUpdates(int page, int pagesize, long position) {
        RequestParams params = new RequestParams();
        // page, pagesize and position are sent as decimal strings, so a position of 1500L becomes
        // "1500".
        String body = params.addParam("page", String.valueOf(page))
            .addParam("pagesize", String.valueOf(pagesize))
            .addParam("position", String.valueOf(position))
            .encode();
        return getBackupService().getTodayUpdateList(body)
            .retryWhen(new RetryHandler(5000, 5, "get Today Update List"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

}
