package app.livecategory;

import android.text.TextUtils;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.AppInfo;
import app.util.Logger;
import app.util.SpUtils;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.LiveCategoryResponse;
import com.sysazo.tv.net.response.LiveUpdateInfo;

/**
 * Loads live categories and tracks whether they changed. checkUpdate asks the server and, on
 * status 1, holds the returned token in memory. loadNetCategories shows the fresh list and then
 * persists that token, so the next check reports against the version actually loaded. Callers
 * therefore run checkUpdate before loadNetCategories for the token to be saved.
 * loadLocalCategories only reads the cache and never touches the token.
 */
public class LiveCategoryPresenterImpl extends BasePresenter<LiveCategoryContract.LiveCategoryView> implements LiveCategoryContract.LiveCategoryPresenter {
    private LiveCategoryModel model;

    /**
     * Pending token from the last update check that reported status 1; null once committed.
     */
    private String updateToken;

    public LiveCategoryPresenterImpl() {
        model = new LiveCategoryModel();
    }

    @Override
    public void checkUpdate() {
        final ResponseObserver<BaseResponse<LiveUpdateInfo>> observer = new ResponseObserver<BaseResponse<LiveUpdateInfo>>() {
            @Override
            public void onSuccess(BaseResponse<LiveUpdateInfo> result) {
                boolean update = false;
                // Only status 1 counts as an update; any other status or null data reports false
                // and keeps any token still pending.
                if (result.data != null && result.data.getStatus() == 1) {
                    update = true;
                    updateToken = result.data.getUpdate_token();
                }
                getView().showUpdateStatus(update);
                Logger.info("onLiveCategoryUpdate：" + update);
            }

            @Override
            public void onServerError(int code, String msg) {
                Logger.error("is live Category failed,msg is " + msg);
            }
        };
        addDisposable(observer);
        model.fetchUpdateStatus().subscribe(observer);
    }

    @Override
    public void loadLocalCategories() {
        final ResponseObserver<BaseResponse<LiveCategoryResponse>> observer = new ResponseObserver<BaseResponse<LiveCategoryResponse>>() {
            @Override
            public void onSuccess(BaseResponse<LiveCategoryResponse> result) {
                if (getView() != null) {
                    // Only the first top-level category's children are shown.
                    getView().showLocalCategories(result.data.categorys.get(0).childCategorys);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() != null) {
                    getView().onLocalError();
                }
                Logger.error("get live local failed,msg is " + msg);
            }
        };
        addDisposable(observer);
        model.fetchCachedCategory().subscribe(observer);
    }

    @Override
    public void loadNetCategories() {
        final ResponseObserver<BaseResponse<LiveCategoryResponse>> observer = new ResponseObserver<BaseResponse<LiveCategoryResponse>>() {
            @Override
            public void onSuccess(BaseResponse<LiveCategoryResponse> result) {
                if (getView() != null) {
                    getView().showNetCategories(result.data.categorys.get(0).childCategorys);
                }
                // Called after the view update, so the token is persisted only once fresh
                // categories have arrived; on a network error it stays pending.
                commitUpdateToken();
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() != null) {
                    getView().onNetError();
                }
                Logger.error("get live net failed,msg is " + msg);
            }
        };
        // Channel id comes from the default preferences and is sent as the "channel" parameter.
        String channelId = SpUtils.getDefault().getString("KEY_CHANNEL_ID_NEW");
        String language = AppInfo.getLanguageName();
        addDisposable(observer);
        model.fetchCategory(language, channelId).subscribe(observer);
    }

    // Persists the pending update token once the categories were loaded from the network
    private void commitUpdateToken() {
        // Null or empty means no positive check is pending, so the stored token is left as it is.
        if (!TextUtils.isEmpty(updateToken)) {
            SpUtils.getDefault().putString("KEY_LIVE_CATEGORY_TOKEN", updateToken);
            // Cleared so a repeat network load without a new check does not write the same token
            // again.
            updateToken = null;
        }
    }
}
