/*
 * Presenter that loads today's updates and the timestamp through UpdateModel. Each load registers
 * its own ResponseObserver with addDisposable before subscribing. On success the response data
 * goes to the view unchanged, and on a server error the view shows the matching error state and
 * the request details are logged.
 */
package app.update;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.TimeStampInfo;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public class UpdatePresenter extends BasePresenter<UpdateContract.View> implements UpdateContract.DataSource {

    private UpdateModel model = new UpdateModel();

    @Override
    public void loadTodayUpdates(int page, int pagesize, long position) {
        ResponseObserver<BaseResponse<List<VideoInfo>>> disposable = new ResponseObserver<BaseResponse<List<VideoInfo>>>() {

            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> listBaseResponse) {
                if (getView() != null) {
                    // The data is forwarded without any null or empty check, so showTodayUpdates
                    // receives whatever the server returned.
                    getView().showTodayUpdates(listBaseResponse.data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() != null) {
                    getView().showTodayUpdatesError();
                }
                // The log includes the page, page size and position, which identify the failed
                // request.
                Logger.e("get today update failed,page:" + page + ",pageSize:" + pagesize + ",time:" + position + ",msg is " + msg);
            }
        };

        addDisposable(disposable);
        model.fetchTodayUpdates(page, pagesize, position).subscribe(disposable);
    }

    @Override
    public void loadTimeStamp() {
        ResponseObserver<BaseResponse<TimeStampInfo>> disposable = new ResponseObserver<BaseResponse<TimeStampInfo>>() {
            @Override
            public void onSuccess(BaseResponse<TimeStampInfo> timeStampInfoBaseResponse) {
                if (getView() != null) {
                    // The timestamp data is forwarded as it is, with no checks.
                    getView().showTimeStamp(timeStampInfoBaseResponse.data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                if (getView() != null) {
                    getView().showTimeStampError();
                }
                Logger.e("get time stamp failed,msg is " + msg);
            }
        };

        addDisposable(disposable);
        model.fetchTimeStamp().subscribe(disposable);
    }

}
