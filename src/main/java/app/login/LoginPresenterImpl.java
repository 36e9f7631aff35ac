/*
 * Drives the login screen through LoginApi. login chains two requests, the server timestamp and
 * then the login that uses it, into one stream watched by a single ResponseObserver. The view
 * therefore sees one success or one error for the pair. checkUpdate reports an available update
 * and ignores failures. Each view call is skipped when getView() returns null.
 */
package app.login;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.LoginInfo;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.UpdateInfo;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    /**
     * Shared by both methods, so the timestamp and login calls use the same LoginApi.
     */
    private LoginApi api = new LoginApi();

    @Override
    public void login(String loginCode) {
        ResponseObserver<BaseResponse<LoginInfo>> observer = new ResponseObserver<BaseResponse<LoginInfo>>() {
            @Override
            public void onSuccess(BaseResponse<LoginInfo> result) {
                if (getView() != null) {
                    getView().onLoginSuccess(result.data);
                }
            }

            @Override
            public void onServerError(int status, String errorMessage) {
                if (getView() != null) {
                    getView().onLoginError(status, errorMessage);
                }
            }
        };
        // This one observer receives the login result and any error that ends either request in
        // the chain.
        addDisposable(observer);

        // fetch the server timestamp first, then log in with it (serial number is sent empty)
        api.getTimestamp().flatMap(
                (Function<BaseResponse<TimeStampInfo>, ObservableSource<BaseResponse<LoginInfo>>>) timeStampInfoBaseResponse -> {
                    // The timestamp comes from the reply's program field, not from the device
                    // clock.
                    long timestamp = timeStampInfoBaseResponse.data.program;
                    Logger.log("timestamp:" + timestamp);
                    return api.login("", loginCode, timestamp);
                }
        ).subscribe(observer);
    }

    @Override
    public void checkUpdate() {
        ResponseObserver<BaseResponse<UpdateInfo>> observer = new ResponseObserver<BaseResponse<UpdateInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UpdateInfo> updateInfoBaseResponse) {
                if (getView() != null) {
                    // An update value of 0 means no update and is only logged; any other value
                    // hands UpdateInfo to the view.
                    if (updateInfoBaseResponse.data.update != 0) {
                        getView().onUpdateAvailable(updateInfoBaseResponse.data);
                    }else{
                        Logger.log("no need update");
                    }
                }
            }

            // Failures of the update check produce no view call.
            @Override
            public void onServerError(int status, String errorMessage) {
            }
        };
        addDisposable(observer);

        api.checkAppUpdate().subscribe(observer);
    }
}
