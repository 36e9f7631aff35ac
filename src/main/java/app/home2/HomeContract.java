/*
 * Ties the home screen's view callbacks for route lists, updates, heartbeats and location to the
 * presenter requests that trigger them. The primary and backup route lists report an empty result
 * through separate callbacks.
 */
package app.home2;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.HeartInfo;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.UpdateInfo;

public interface HomeContract {

    interface HomeView extends ViewContract.View2 {
        void onRouteListLoaded(RouteBean routeList);

        void onRouteListEmpty();

        void onBackupRouteListEmpty();

        void onUpdateAvailable(UpdateInfo updateInfo);

        void onHeartBeat(HeartInfo heartInfo);

        /**
         * When isSuccess is false, the presenter passes an empty result string.
         */
        void onLocationResult(boolean isSuccess, String result);
    }

    interface HomePresenter extends ViewContract.Presenter<HomeView> {
        void loadRouteList();

        void loadBackupRouteList();

        void checkUpdate();

        void sendHeartBeat(String serialNum, String sessionId, String publicIp);

        void loadLocation();
    }
}
