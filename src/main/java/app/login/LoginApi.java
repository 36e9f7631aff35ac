/*
 * Builds the login screen's requests: a server timestamp, the login itself and an update check.
 * Like the home API, each method encodes its parameters with RequestParams and targets a base URL
 * through ServiceProvider. Each request retries through RetryHandler, runs on the IO scheduler and
 * delivers on the Android main thread. LoginPresenterImpl chains the timestamp and login requests
 * so that login gets a fresh server time.
 */
package app.login;

import app.net.ServiceProvider;
import app.util.AppInfo;
import app.net.sign.RequestParams;
import app.base.retrofit.RetryHandler;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.LoginInfo;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.UpdateInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginApi extends ServiceProvider {

    public Observable<BaseResponse<LoginInfo>> login(String deviceId, String loginCode, long timestamp) {
        String encodeStr = new RequestParams()
                .addParam("code", loginCode).addParam("serial_number", deviceId).addParam("current_timestamp", String.valueOf(timestamp)).encode();
        return getService("http://login.backend-one.example/sea/v2/1/")
                .login(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "login"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<TimeStampInfo>> getTimestamp() {
        String encodeStr = new RequestParams().encode();

        return getService("http://gateway.backend-one.example/s/v4/")
                .getTimestamp(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "getTimestamp"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<UpdateInfo>> checkAppUpdate() {
        String packageName = AppInfo.getPackageName();
        // Sends only the package name; HomeApi's version of this call also sends the stored code.
        String encodeStr = new RequestParams().addParam("packageName", packageName).encode();
        return getService("http://update.backend-two.example/mapp/v1/1/")
                .checkAppUpdate(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "appUpdate"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
