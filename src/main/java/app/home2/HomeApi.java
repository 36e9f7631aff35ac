/*
 * Builds the home screen's network requests: an update check, a primary and a backup route list, a
 * heartbeat and a base string. Each method encodes its parameters with RequestParams and gets a
 * service for a base URL from ServiceProvider. It returns an Observable that runs on the RxJava IO
 * scheduler and delivers on the Android main thread. Nothing is sent until a caller such as
 * HomePresenterImpl subscribes.
 */
package app.home2;

import app.net.ServiceProvider;
import app.net.sign.RequestParams;
import app.util.AppInfo;
import app.util.EncryptedPrefs;
import app.base.retrofit.RetryHandler;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.HeartInfo;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.UpdateInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeApi extends ServiceProvider {
    public Observable<BaseResponse<UpdateInfo>> checkAppUpdate() {
        String packageName = AppInfo.getPackageName();
        // The stored "KEY_CODE" value goes out together with the package name, whereas LoginApi's
        // update check sends the package name alone.
        String code = EncryptedPrefs.getInstance().getString("KEY_CODE");
        String encodeStr = new RequestParams().addParam("packageName", packageName).addParam("code", code).encode();
        // retryWhen hands each failure to RetryHandler, which decides whether the request is sent
        // again.
        return getService("http://update.backend-two.example/mapp/v1/1/")
                .checkAppUpdate(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "appUpdate"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<RouteBean>> getRouteList() {
        String encodeStr = new RequestParams().encode();
        return getService("http://gateway.backend-one.example/v1/2/")
                .getRouteList(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "get Route List"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<RouteBean>> getBackupRouteList() {
        // Uses getRouteService rather than getService and passes a full URL to the call itself. No
        // RequestParams string is sent.
        return getRouteService()
                .getBackupRouteList("https://routes.backend-three.example/data.json")
                .retryWhen(new RetryHandler(5000, 5, "get Route backup List"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<HeartInfo>> sendHeartBeat(String code, String sessionId, String ip) {
        // Encoded with encodeWithKey and an explicit key and IV, while the other requests here use
        // encode().
        String encodeStr = new RequestParams()
                .addParam("code", code).addParam("ip", ip).addParam("session_id", sessionId).encodeWithKey("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        return getService("http://stats.backend-two.example:39088/")
                .sendHeartBeat(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "send Heart Beat"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> observeBaseString() {
        // Only the delivery thread is set here; the subscribe thread is left to getBaseString.
        return getBaseString().observeOn(AndroidSchedulers.mainThread());
    }

}
