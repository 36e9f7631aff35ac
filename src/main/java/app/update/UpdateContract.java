/*
 * Contract for the update screen: the presenter loads a timestamp and a paged list of today's
 * updates, and the view shows each result or that load's own error state.
 */
package app.update;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public interface UpdateContract {
    interface View extends ViewContract.View2 {
        void showTodayUpdates(List<VideoInfo> data);

        void showTodayUpdatesError();

        void showTimeStampError();

        void showTimeStamp(TimeStampInfo data);
    }

    interface DataSource extends ViewContract.Presenter<View> {
        void loadTodayUpdates(int page, int pagesize, long position);

        void loadTimeStamp();
    }
}
