/*
 * Presents the home screen by calling HomeApi and turning each reply into a HomeView callback.
 * Each public method builds a ResponseObserver, or a pair of Consumers for the location, registers
 * it with addDisposable and subscribes. Because HomeApi delivers on the main thread, the view
 * callbacks run there. Every callback looks up getView() and does nothing when it is null, so a
 * reply that arrives with no view is dropped. A usable primary or backup route list both end in
 * onRouteListLoaded, while each source reports failure through its own empty callback.
 */
package app.home2;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.HeartInfo;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.RouteInfo;
import com.sysazo.tv.net.response.UpdateInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    /**
     * One HomeApi instance serves every request this presenter makes.
     */
    private HomeApi api = new HomeApi();

    @Override
    public void checkUpdate() {
        ResponseObserver<BaseResponse<UpdateInfo>> observer = new ResponseObserver<BaseResponse<UpdateInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UpdateInfo> updateInfoBaseResponse) {
                if (getView() != null) {
                    // A nonzero update flag, such as 1, hands the whole UpdateInfo to the view; 0
                    // is only logged.
                    if (updateInfoBaseResponse.data.update != 0) {
                        getView().onUpdateAvailable(updateInfoBaseResponse.data);
                    } else {
                        Logger.log("no need update");
                    }
                }
            }

            // Server errors are swallowed here, so a failed update check leaves the view
            // untouched.
            @Override
            public void onServerError(int status, String errorMessage) {
            }
        };
        addDisposable(observer);

        api.checkAppUpdate().subscribe(observer);
    }

    @Override
    public void loadRouteList() {
        ResponseObserver<BaseResponse<RouteBean>> observer = new ResponseObserver<BaseResponse<RouteBean>>() {
            @Override
            public void onSuccess(BaseResponse<RouteBean> routeBeanBaseResponse) {
                RouteBean routeBean = routeBeanBaseResponse.data;
                List<RouteInfo> item = routeBean.item;
                // A null or zero-length item list is treated like a server error: both end in
                // onRouteListEmpty, so the view gets a single failure signal for this request.
                if (item != null && item.size() != 0) {
                    if (getView() != null) {
                        Logger.log("get route list success");
                        getView().onRouteListLoaded(routeBean);
                    }
                } else {
                    if (getView() != null) {
                        getView().onRouteListEmpty();
                    }
                }
            }

            @Override
            public void onServerError(int status, String errorMessage) {
                if (getView() != null) {
                    getView().onRouteListEmpty();
                }
            }
        };
        addDisposable(observer);
        api.getRouteList().subscribe(observer);
    }

    @Override
    public void loadBackupRouteList() {
        ResponseObserver<BaseResponse<RouteBean>> observer = new ResponseObserver<BaseResponse<RouteBean>>() {
            @Override
            public void onSuccess(BaseResponse<RouteBean> routeBeanBaseResponse) {
                RouteBean routeBean = routeBeanBaseResponse.data;
                List<RouteInfo> item = routeBean.item;
                // Same usability check as the primary list, but failure goes to
                // onBackupRouteListEmpty so the view can tell the two sources apart.
                if (item != null && item.size() != 0) {
                    if (getView() != null) {
                        Logger.log("get route list backup success");
                        getView().onRouteListLoaded(routeBean);
                    }
                } else {
                    if (getView() != null) {
                        getView().onBackupRouteListEmpty();
                    }
                }
            }

            @Override
            public void onServerError(int status, String errorMessage) {
                if (getView() != null) {
                    getView().onBackupRouteListEmpty();
                }
            }
        };
        addDisposable(observer);
        api.getBackupRouteList().subscribe(observer);
    }

    @Override
    public void sendHeartBeat(String serialNum, String sessionId, String publicIp) {
        ResponseObserver<BaseResponse<HeartInfo>> observer = new ResponseObserver<BaseResponse<HeartInfo>>() {
            @Override
            public void onSuccess(BaseResponse<HeartInfo> heartInfoBaseResponse) {
                if (getView() != null) {
                    getView().onHeartBeat(heartInfoBaseResponse.data);
                }
            }

            // Heartbeat server errors are ignored; only a successful reply reaches onHeartBeat,
            // and it passes the data through unchecked.
            @Override
            public void onServerError(int status, String errorMessage) {
            }
        };

        api.sendHeartBeat(serialNum, sessionId, publicIp).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void loadLocation() {
        // Subscribes with two Consumers instead of a ResponseObserver, so the Disposable returned
        // by subscribe is what gets registered.
        Disposable disposable = api.observeBaseString().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (getView() != null) {
                    getView().onLocationResult(true, s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every error, whatever its type, is reported as a failure with an empty string,
                // so the view receives no cause.
                if (getView() != null) {
                    getView().onLocationResult(false, "");
                }
            }
        });
        addDisposable(disposable);
    }
}
