/*
 * Pairs the login view's result callbacks with the presenter calls that produce them.
 */
package app.login;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.LoginInfo;
import com.sysazo.tv.net.response.UpdateInfo;

public interface LoginContract {

    interface LoginView extends ViewContract.View2 {
        void onLoginSuccess(LoginInfo loginInfo);

        /**
         * Receives the status and message that the presenter's server-error handler is given.
         */
        void onLoginError(int errorCode, String errorMsg);

        void onUpdateAvailable(UpdateInfo updateInfo);
    }

    interface LoginPresenter extends ViewContract.Presenter<LoginView> {
        void login(String loginCode);

        void checkUpdate();
    }
}
