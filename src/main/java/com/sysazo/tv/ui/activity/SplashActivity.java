/*
 * Launch screen that logs in with the stored code as soon as data is initialised. A status above
 * 10000 sends the user to the login screen. Any other status stores the expiry time, user mode and
 * session id, then opens the main screen. Login errors with codes below 2000 show a network dialog
 * offering a retry or the route settings. Update notices are ignored here.
 */
package com.sysazo.tv.ui.activity;

import android.content.Intent;

import app.login.LoginContract;
import app.login.LoginPresenterImpl;
import app.ui.dialog.CommonDialog;
import app.util.EncryptedPrefs;
import app.util.SpUtils;
import app.util.Logger;

import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseMVPActivity;
import com.sysazo.tv.net.response.LoginInfo;
import com.sysazo.tv.net.response.UpdateInfo;

public class  SplashActivity  extends BaseMVPActivity<LoginPresenterImpl, LoginContract.LoginView>  implements LoginContract.LoginView {


    private static final boolean ENABLED = false;

    @Override
    public LoginPresenterImpl createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    public void initView() {

    }





    @Override
    public void initData() {
        loginWithCode();
    }

    private void loginWithCode() {
        String code = EncryptedPrefs.getInstance().getString("KEY_CODE");
        // The code is read from encrypted storage, so a user who was logged in before goes
        // straight to a login request.
        presenter.login(code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // A status of 10001 or higher opens the login screen, and the returned fields are not
        // saved in that case.
        if (loginInfo.status > 10000) {
            openLogin();
        } else {
            Logger.log("expiry_time:" + loginInfo.expiry_time);
            SpUtils.getDefault().putString("KEY_EXPIRY_TIME", loginInfo.expiry_time);
            SpUtils.getDefault().putInt("KEY_USER_MODE", loginInfo.enable_switch);
            // The main screen's heartbeat later reads this session id under the same key.
            SpUtils.getDefault().putString("KEY_SESSION_ID", loginInfo.session_id);
            openMain();
        }
    }

    /**
     * Update checks are handled on the main screen, not here.
     */
    @Override
    public void onUpdateAvailable(UpdateInfo updateInfo) {
    }

    private void openLogin() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        // Passing 0, 0 turns off the transition animation, and finish() keeps the splash out of
        // the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private void openMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onLoginError(int errorCode, String errorMsg) {
        // Codes of 2000 or above show nothing, so the splash just stays on screen.
        if (errorCode < 2000) {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle(R.string.net_error)
                    .setMessage(R.string.network_error_tip)
                    .setNegativeButton(R.string.retry, (dialog1, which) -> {
                        onRetry(dialog1, which);
                    })
                    .setPositiveButton(R.string.route_line_str, (dialog1, which) -> {
                        openRouteSettings(dialog1, which);
                    })
                    .create();
            dialog.show();
        }
    }

    private void onRetry(CommonDialog dialog, int which) {
        // Retry sends the login again with the stored code and then closes the dialog.
        loginWithCode();
        dialog.dismiss();
    }

    private void openRouteSettings(CommonDialog dialog, int which) {
        // The splash and its dialog stay open underneath, so returning from the route screen lands
        // back here.
        startActivity(new Intent(SplashActivity.this, RouteActivity.class));
    }
}
