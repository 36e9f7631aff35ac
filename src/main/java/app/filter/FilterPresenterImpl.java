/*
 * Feeds filter options and filtered results from FilterModel to the view. Both requests send
 * server errors to showError and a log line, but they treat empty data differently.
 */
package app.filter;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.Filter;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;
import java.util.Map;

public class FilterPresenterImpl extends BasePresenter<FilterContract.FilterView> implements
    FilterContract.FilterPresenter {

  private FilterModel model;

  public FilterPresenterImpl() {
    this.model = new FilterModel();
  }

  @Override
  public void loadFilters(final String type) {
    ResponseObserver<BaseResponse<List<Filter>>> observer = new ResponseObserver<BaseResponse<List<Filter>>>() {
      @Override
      public void onSuccess(BaseResponse<List<Filter>> result) {
        // Null or empty option lists return early, so the view receives neither options nor an
        // error.
        if (result.data == null || result.data.size() == 0) {
          return;
        }
        if (getView() != null) {
          getView().showFilters(result.data);
        }
      }

      // The log line names the requested type, so failures for different types can be told apart.
      @Override
      public void onServerError(int errorCode, String msg) {
        if (getView() != null) {
          getView().showError();
        }
        Logger.error("get filter info failed,type:" + type + ",msg is " + msg);
      }
    };
    addDisposable(observer);
    model.getFilters(type).subscribe(observer);
  }

  @Override
  public void loadFilterResult(Map<String, String> params) {
    ResponseObserver<BaseResponse<List<VideoInfo>>> observer = new ResponseObserver<BaseResponse<List<VideoInfo>>>() {
      @Override
      public void onSuccess(BaseResponse<List<VideoInfo>> result) {
        // Only null is dropped here. An empty result list still reaches the view together with the
        // server's total, so the view decides how to show zero matches.
        if (result.data == null) {
          return;
        }
        if (getView() != null) {
          // The total comes from the response itself, not from the size of the returned list, so
          // the two can differ when results are paged.
          getView().showFilterResult(result.data, result.total);
        }
      }

      @Override
      public void onServerError(int errorCode, String msg) {
        if (getView() != null) {
          getView().showError();
        }
        Logger.error("get filter list failed,msg is " + msg);
      }
    };
    addDisposable(observer);
    model.getFilterList(params).subscribe(observer);
  }
}
