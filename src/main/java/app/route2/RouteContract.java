/*
 * View and presenter contract for the route list: the presenter loads the primary or backup
 * routes, and the view shows them or the matching empty state.
 */
package app.route2;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.RouteBean;

public interface RouteContract {
    interface View2 extends ViewContract.View2 {
        void showEmpty();

        void showBackupEmpty();

        void showRoutes(RouteBean routeBean);
    }

    interface DataSource extends ViewContract.Presenter<View2> {
        void loadRoutes();

        void loadBackupRoutes();
    }
}
