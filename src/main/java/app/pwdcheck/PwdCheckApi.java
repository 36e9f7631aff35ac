/*
 * Sends a password check to the gateway. The password goes into RequestParams under "code". The
 * request is retried through RetryHandler, sent on the IO scheduler and its reply delivered on the
 * Android main thread.
 */
package app.pwdcheck;

import app.net.ServiceProvider;
import app.net.sign.RequestParams;
import app.base.retrofit.RetryHandler;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.CheckInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PwdCheckApi extends ServiceProvider {

    public Observable<BaseResponse<CheckInfo>> checkPassword(String password) {
        String encodeStr = new RequestParams().addParam("code", password).encode();
        return getService("http://gateway.backend-one.example/ad/v2/1/")
                .checkPassword(encodeStr)
                .retryWhen(new RetryHandler(5000, 5, "check pwd"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
