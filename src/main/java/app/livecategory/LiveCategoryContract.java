/*
 * Declares the live-category screen's callbacks and the presenter requests behind them: an update
 * check, a category list from the cache and one from the network, each with its own error
 * callback.
 */
package app.livecategory;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.ChildCategoryData;

import java.util.List;

public interface LiveCategoryContract {
    interface LiveCategoryView extends ViewContract.View2 {
        void showUpdateStatus(boolean update);

        void onLocalError();

        void showLocalCategories(List<ChildCategoryData> data);

        void onNetError();

        void showNetCategories(List<ChildCategoryData> data);
    }

    interface LiveCategoryPresenter extends ViewContract.Presenter<LiveCategoryView> {
        void loadNetCategories();

        void loadLocalCategories();

        void checkUpdate();
    }
}
