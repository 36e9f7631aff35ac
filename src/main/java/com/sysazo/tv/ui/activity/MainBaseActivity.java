/*
 * Base for the main screen that starts the background work once data is initialised. initData()
 * registers a connectivity receiver, schedules a repeating heartbeat, and asks the presenter for
 * an update check and the device location. The location result, whether it succeeded or not,
 * triggers loading the route list. An empty list falls back to a backup list, and a loaded list
 * goes to RouteManager for a speed test. onDestroy() undoes the receiver, the timer, the dialog
 * and the route manager.
 */
package com.sysazo.tv.ui.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import app.home2.HomeContract;
import app.home2.HomePresenterImpl;
import app.route.RouteManager;
import app.state.StateHolder;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.UpdateDialog;
import app.util.ActivityStack;
import app.util.EncryptedPrefs;
import app.util.SpUtils;
import app.util.UrlUtils;
import app.util.Logger;

import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseMVPActivity;
import com.sysazo.tv.net.response.HeartInfo;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.UpdateInfo;
import com.sysazo.tv.receiver.NetStateChangeReceiver;

public  abstract   class  MainBaseActivity  extends BaseMVPActivity<HomePresenterImpl, HomeContract.HomeView> implements HomeContract.HomeView {

    private UpdateDialog updateDialog;
    private NetStateChangeReceiver netStateReceiver;

    /**
     * Stays empty until a location lookup succeeds, so heartbeats sent before then, or after a
     * failed lookup, carry an empty IP.
     */
    private String currentIp = "";

    private RouteManager routeManager;
    private Handler handler = new Handler();
    /**
     * Re-posts itself after each run, so heartbeats repeat every 180000 ms, which is 3 minutes,
     * until onDestroy() clears the handler.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            String code = EncryptedPrefs.getInstance().getString("KEY_CODE");
            String sessionId = SpUtils.getDefault().getString("KEY_SESSION_ID");
            presenter.sendHeartBeat(code, sessionId, currentIp);
            handler.postDelayed(heartBeatRunnable, 180000L);
        }
    };

    @Override
    public HomePresenterImpl createPresenter() {
        return new HomePresenterImpl();
    }


    @Override
    public void initData() {
        registerNetReceiver();
        routeManager = RouteManager.getInstance();
        // The first heartbeat fires 3 minutes after start, not immediately.
        handler.postDelayed(heartBeatRunnable, 180000L);
        presenter.checkUpdate();
        presenter.loadLocation();
    }

    /**
     * The receiver reference is kept so that onDestroy() can unregister it.
     */
    private void registerNetReceiver() {
        netStateReceiver = new NetStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
    }

    @Override
    public void onUpdateAvailable(UpdateInfo updateInfo) {
        // Only an update value of exactly 2 makes the dialog forced; any other value gives a
        // normal one.
        boolean forceUpdate = updateInfo.update == 2;
        String apkUrl = updateInfo.app_url;
        String message = updateInfo.document;
        String fileMd5 = updateInfo.app_md5_value;
        updateDialog = new UpdateDialog(this, forceUpdate, message, apkUrl, fileMd5);
        // The dialog is stored so that onDestroy() can dismiss it if it is still showing.
        updateDialog.setListener(UpdateDialog.EXIT_APP_LISTENER);
        updateDialog.show();
    }

    @Override
    public void onLocationResult(boolean isSucceed, String ip) {
        // The route list is requested even when the location lookup fails, so routing does not
        // depend on having an IP.
        if (isSucceed) {
            currentIp = ip;
        }
        presenter.loadRouteList();
    }

    @Override
    public void onHeartBeat(HeartInfo heartInfo) {
        // Any status other than 1 shows the blocking dialog.
        if (heartInfo.status != 1) {
            showLoginAbnormalDialog(heartInfo);
        }
    }



    @Override
    public void onRouteListLoaded(RouteBean routeBean) {
        routeManager.loadRoutes(routeBean);
        // One state value is stored as soon as the routes are loaded, and a second one when the
        // speed test reports back.
        StateHolder.getInstance().setData(262148);
        routeManager.startSpeedTest(result -> {
            StateHolder.getInstance().setData(262149);
        });
    }

    @Override
    public void onRouteListEmpty() {
        Logger.log("get route list failed,start get route list back  up");
        // The backup list is tried only after the primary list comes back empty.
        presenter.loadBackupRouteList();
    }

    @Override
    public void onBackupRouteListEmpty() {
        // If the backup list is empty too, the failure is only logged and no further request is
        // made.
        Logger.log("get route list back up failed");
    }

    private void showLoginAbnormalDialog(HeartInfo heartInfo) {
        // The dialog cannot be cancelled and has no cancel button, so its single button, which
        // exits the app, is the only way out.
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle(R.string.login_abnormal)
                .setMessage(UrlUtils.getErrorMessage(heartInfo.status))
                .setCancelable(false)
                .setHideCancel(true)
                .setPositiveListener((dialog1, which) -> {
                    ActivityStack.getInstance().exitApp();
                })
                .create();
               dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetReceiver();
        // Passing a null token removes every pending callback, including the self-reposting
        // heartbeat.
        handler.removeCallbacksAndMessages(null);
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // The null check covers the case where onDestroy() runs before initData() has assigned the
        // manager.
        if (routeManager != null) {
            routeManager.release();
        }
    }
}
