/*
 * Declares the home screen's view callbacks and the presenter requests that fill them; the
 * presenter answers banner, today-update and timestamp loads by calling these view methods.
 */
package app.home;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.RecommendList;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public interface HomeContract {
    interface HomeView extends ViewContract.View2 {
        void showBanner(List<RecommendList> recommend);

        void showTodayUpdate(List<VideoInfo> list);

        void showEmpty();

        void showTimeStampError();

        void showTimeStamp(TimeStampInfo data);
    }

    interface HomePresenter extends ViewContract.Presenter<HomeView> {
        /**
         * time is sent to the server as the "position" parameter next to page and pagesize.
         */
        void loadTodayUpdatePage(int page, int pageSize, long time);

        void loadTimeStamp();

        void loadTodayUpdate();

        void loadBanner(String type);
    }
}
