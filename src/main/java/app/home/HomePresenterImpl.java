/*
 * Drives the home screen: each load method builds a ResponseObserver that forwards results to the
 * attached view, registers it with the base presenter, then subscribes it to a HomeModel stream.
 * The banner is loaded cache-first: any cached list is shown at once, then the network result
 * replaces it if non-empty. Today's updates come either from the cache (loadTodayUpdate) or from a
 * paged network request (loadTodayUpdatePage), and the timestamp from the network alone. Every
 * view call is guarded by a null check because results arrive asynchronously and the view may
 * already be gone.
 */
package app.home;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.RecommendList;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    /**
     * One model per presenter, created in the constructor and used by every load.
     */
    private HomeModel model;

    public HomePresenterImpl() {
        model = new HomeModel();
    }

    @Override
    public void loadBanner(final String type) {
        // Receives only the network response; the cached banner is shown inside the flatMap below,
        // not through this observer.
        final ResponseObserver<BaseResponse<List<RecommendList>>> observer = new ResponseObserver<BaseResponse<List<RecommendList>>>() {
            @Override
            public void onSuccess(BaseResponse<List<RecommendList>> result) {
                // An empty or null network list is ignored rather than shown, so a banner already
                // drawn from the cache stays visible.
                if (result.data == null || result.data.size() == 0) {
                    return;
                }
                if (getView() != null) {
                    getView().showBanner(result.data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                Logger.error("get banner failed,type：" + type + ",msg is " + msg);
            }
        };
        // Registered with the base presenter before subscribing, so the presenter holds the
        // subscription from its start.
        addDisposable(observer);
        // Show the cached banner first, then request the fresh one from the network
        model.fetchCachedRecommend(type)
                .flatMap(new Function<BaseResponse<List<RecommendList>>, ObservableSource<BaseResponse<List<RecommendList>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<RecommendList>>> apply(BaseResponse<List<RecommendList>> result) throws Exception {
                        // With nothing cached the view is left untouched and the network request
                        // is the only source.
                        if (result.data == null || result.data.size() == 0) {
                            return model.fetchRecommend(type);
                        }
                        if (getView() != null) {
                            getView().showBanner(result.data);
                            // Logs the size of the first banner entry's inner list, when present,
                            // for debugging.
                            if (result.data.size() > 0 && result.data.get(0).list != null) {
                                Logger.debug("banner cache size is :" + result.data.get(0).list.size());
                            }
                        }

                        // Example: a cache of 2 entries is shown at once, then the network is
                        // asked; a reply with 3 entries replaces it via onSuccess, while a reply
                        // with 0 leaves the 2 cached ones.
                        return model.fetchRecommend(type);
                    }
                })
                .subscribe(observer);
    }

    @Override
    public void loadTodayUpdate() {
        // Reads only the cached list; no network request is made here.
        final ResponseObserver<BaseResponse<List<VideoInfo>>> observer = new ResponseObserver<BaseResponse<List<VideoInfo>>>() {
            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> result) {
                if (getView() != null) {
                    // A null or empty list is turned into the empty state rather than an empty
                    // list.
                    if (result.data == null || result.data.size() == 0) {
                        getView().showEmpty();
                        return;
                    }
                    getView().showTodayUpdate(result.data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                // A server error also falls back to the empty state, so the screen never waits on
                // a failed load.
                if (getView() != null) {
                    getView().showEmpty();
                }
                Logger.error("get today update failed,errorCode:" + code + ",msg is " + msg);
            }
        };
        addDisposable(observer);
        model.fetchCachedTodayUpdate().subscribe(observer);
    }

    @Override
    public void loadTodayUpdatePage(final int page, final int pageSize, final long time) {
        final ResponseObserver<BaseResponse<List<VideoInfo>>> observer = new ResponseObserver<BaseResponse<List<VideoInfo>>>() {

            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> result) {
                if (getView() != null) {
                    getView().showTodayUpdate(result.data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() != null) {
                    getView().showEmpty();
                }
                Logger.error("get today update failed,page:" + page + ",pageSize:" + pageSize + ",time:" + time + ",errorCode:" + code + ",msg is " + msg);
            }
        };
        addDisposable(observer);
        model.fetchTodayUpdatePage(page, pageSize, time).subscribe(observer);
    }

    @Override
    public void loadTimeStamp() {
        // The timestamp has a dedicated error callback instead of the shared empty state.
        final ResponseObserver<BaseResponse<TimeStampInfo>> observer = new ResponseObserver<BaseResponse<TimeStampInfo>>() {
            @Override
            public void onSuccess(BaseResponse<TimeStampInfo> result) {
                if (getView() != null) {
                    getView().showTimeStamp(result.data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() != null) {
                    getView().showTimeStampError();
                }
                Logger.error("get time stamp failed,msg is " + msg);
            }
        };
        addDisposable(observer);
        model.fetchTimeStamp().subscribe(observer);
    }
}
