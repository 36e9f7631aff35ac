/*
 * Loads recommendations through HomeModel.fetchRecommend and passes a non-empty list to the view.
 * Empty results and server errors leave the view unchanged, and errors are only logged.
 */
package app.recommend;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.home.HomeModel;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.RecommendList;

import java.util.List;

public class RecommendPresenterImpl extends BasePresenter<RecommendContract.RecommendView> implements
    RecommendContract.RecommendPresenter {

  private HomeModel model;

  public RecommendPresenterImpl() {
    model = new HomeModel();
  }

  @Override
  public void loadRecommend(final String type) {
    ResponseObserver<BaseResponse<List<RecommendList>>> observer = new ResponseObserver<BaseResponse<List<RecommendList>>>() {
      @Override
      public void onSuccess(BaseResponse<List<RecommendList>> result) {
        // An empty list returns before the view check, so showRecommend is never called with zero
        // items.
        if (result.data.size() == 0) {
          return;
        }
        if (getView() != null) {
          getView().showRecommend(result.data);
        }
      }

      @Override
      public void onServerError(int errorCode, String msg) {
        // The view has no error method, so a failure is recorded only in the log, together with
        // the requested type.
        Logger.error("get recommend failed,type：" + type + ",msg is " + msg);
      }
    };
    addDisposable(observer);
    model.fetchRecommend(type).subscribe(observer);
  }
}
