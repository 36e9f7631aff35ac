/*
 * Presenter that loads route lists through RouteModel and forwards the results to the attached
 * view. Each load creates a ResponseObserver, registers it with addDisposable and then subscribes
 * it to the model's observable. The primary and backup loads share the same success logic but
 * report empty results differently, with showEmpty for the primary list and showBackupEmpty for
 * the backup, so the view can tell which source came back empty.
 */
package app.route2;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.RouteInfo;

import java.util.List;

public class RoutePresenter extends BasePresenter<RouteContract.View2> implements RouteContract.DataSource {
    private RouteModel model = new RouteModel();

    @Override
    public void loadRoutes() {
        ResponseObserver<BaseResponse<RouteBean>> disposable =
            new ResponseObserver<BaseResponse<RouteBean>>() {
                @Override
                public void onSuccess(BaseResponse<RouteBean> routeBeanBaseResponse) {
                    RouteBean routeBean = routeBeanBaseResponse.data;
                    List<RouteInfo> items = routeBean.item;

                    // A null or empty item list ends in showEmpty, as a server error does, and
                    // only a non-empty list reaches showRoutes.
                    if (items == null || items.size() == 0) {
                        // getView is checked before every use, because a response can arrive when
                        // no view is attached.
                        if (getView() != null) {
                            getView().showEmpty();
                        }
                        return;
                    }
                    if (getView() != null) {
                        Logger.i("get route list success");
                        getView().showRoutes(routeBean);
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                    if (getView() != null) {
                        getView().showEmpty();
                    }
                }
            };

        // The observer is registered before subscribing, so the presenter holds it from the start
        // of the request.
        addDisposable(disposable);
        model.fetchRoutes().subscribe(disposable);
    }

    @Override
    public void loadBackupRoutes() {
        ResponseObserver<BaseResponse<RouteBean>> disposable =
            new ResponseObserver<BaseResponse<RouteBean>>() {

                @Override
                public void onSuccess(BaseResponse<RouteBean> routeBeanBaseResponse) {
                    RouteBean routeBean = routeBeanBaseResponse.data;
                    List<RouteInfo> items = routeBean.item;

                    // These are the same checks as in loadRoutes, but the empty case and server
                    // errors go to showBackupEmpty.
                    if (items == null || items.size() == 0) {
                        if (getView() != null) {
                            getView().showBackupEmpty();
                        }
                        return;
                    }
                    if (getView() != null) {
                        Logger.i("get route list backup success");
                        getView().showRoutes(routeBean);
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                    if (getView() != null) {
                        getView().showBackupEmpty();
                    }
                }
            };

        addDisposable(disposable);
        model.fetchBackupRoutes().subscribe(disposable);
    }
}
