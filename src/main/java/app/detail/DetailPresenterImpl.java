/*
 * Drives the detail screen. loadDetail and loadRelated each build an observer, register it with
 * addDisposable, and subscribe to the matching DetailModel request. The two loads are independent
 * and may be called in any order.
 */
package app.detail;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.DetailInfo;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public class DetailPresenterImpl extends BasePresenter<DetailContract.DetailView> implements
    DetailContract.DetailPresenter {

  private DetailModel model;

  public DetailPresenterImpl() {
    model = new DetailModel();
  }

  @Override
  public void loadDetail(final String id) {
    ResponseObserver<BaseResponse<DetailInfo>> observer = new ResponseObserver<BaseResponse<DetailInfo>>() {
      @Override
      public void onSuccess(BaseResponse<DetailInfo> result) {
        if (getView() != null) {
          // Detail counts as present only when data is non-null and its features list is
          // non-empty. For example, a response with zero features shows the empty state instead of
          // a blank detail.
          if (result.data != null && result.data.features != null && result.data.features.size() > 0) {
            getView().showDetail(result.data);
          } else {
            getView().showEmpty();
          }
        }
      }

      @Override
      public void onServerError(int errorCode, String msg) {
        // A failed detail load also shows the empty state, so this request has no separate error
        // screen.
        if (getView() != null) {
          getView().showEmpty();
        }
      }
    };
    addDisposable(observer);
    model.getDetail(id).subscribe(observer);
  }

  @Override
  public void loadRelated(final String id) {
    ResponseObserver<BaseResponse<List<VideoInfo>>> observer = new ResponseObserver<BaseResponse<List<VideoInfo>>>() {
      @Override
      public void onSuccess(BaseResponse<List<VideoInfo>> result) {
        if (getView() != null) {
          getView().showRelated(result.data);
        }
      }

      @Override
      public void onServerError(int errorCode, String msg) {
        // Related failures are only logged and the view is not told, so the main detail stays as
        // shown.
        Logger.error("get related recommend failed,assetId：" + id + ",msg is " + msg);
      }
    };
    addDisposable(observer);
    model.getRelated(id).subscribe(observer);
  }
}
