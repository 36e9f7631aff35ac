/*
 * Loads classify items through ClassifyModel and sends the outcome to the attached view. A
 * non-empty list goes to showClassify, and a server error goes to showError along with a log line.
 */
package app.classify;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.ClassifyInfo;

import java.util.List;

public class ClassifyPresenterImpl extends BasePresenter<ClassifyContract.ClassifyView> implements
    ClassifyContract.ClassifyPresenter {

  private ClassifyModel model;

  public ClassifyPresenterImpl() {
    model = new ClassifyModel();
  }

  @Override
  public void loadClassify(final String type) {
    ResponseObserver<BaseResponse<List<ClassifyInfo>>> observer = new ResponseObserver<BaseResponse<List<ClassifyInfo>>>() {
      @Override
      public void onSuccess(BaseResponse<List<ClassifyInfo>> result) {
        // An empty list is dropped silently, so the view keeps whatever it showed before and no
        // error is raised.
        if (result.data.size() == 0) {
          return;
        }
        // The view may have detached while the request was in flight, so each callback checks it
        // again before using it.
        if (getView() != null) {
          getView().showClassify(result.data);
        }
      }

      @Override
      public void onServerError(int errorCode, String msg) {
        if (getView() != null) {
          getView().showError();
        }
        Logger.error("get getSubjectList failed,type:" + type + ", msg is :" + msg);
      }
    };
    addDisposable(observer);
    model.getClassify(type).subscribe(observer);
  }
}
