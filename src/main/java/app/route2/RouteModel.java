/*
 * Builds the observables for the primary and backup route lists. Both pass failures to
 * RetryHandler through retryWhen, run on the io scheduler and deliver on the main thread.
 */
package app.route2;

import app.base.retrofit.RetryHandler;
import app.net.ServiceProvider;
import app.net.sign.RequestParams;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.RouteBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RouteModel extends ServiceProvider {

    /**
     * 获取route列表
     * Get route list
     */

    public Observable<BaseResponse<RouteBean>> fetchRoutes() {
        // No parameters are added, so the body is whatever RequestParams encodes on its own.
        RequestParams params = new RequestParams();
        String body = params.encode();
        return getService("http://api.routes.example/v1/2/").getRouteList(body)
            .retryWhen(new RetryHandler(5000, 5, "get Route List"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取备用route列表
     * Get backup route list
     */

    public Observable<BaseResponse<RouteBean>> fetchBackupRoutes() {
        // The backup list comes from a fixed JSON address through the backup service rather than
        // from the primary host.
        return getBackupService().getBackupRouteList("https://backup.example/data.json")
            .retryWhen(new RetryHandler(5000, 5, "get Route backup List"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }
}
