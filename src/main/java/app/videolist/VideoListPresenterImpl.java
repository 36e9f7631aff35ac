/*
 * Requests one page of videos through VideoListModel and hands the result to the view. On failure
 * it shows an error and logs every request parameter.
 */
package app.videolist;

import app.base.rx.BasePresenter;
import app.base.rx.ResponseObserver;
import app.util.Logger;

import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public class VideoListPresenterImpl extends BasePresenter<VideoListContract.VideoListView> implements
    VideoListContract.VideoListPresenter {


  private VideoListModel model;

  public VideoListPresenterImpl() {
    model = new VideoListModel();
  }

  @Override
  public void loadVideoList(final String id, final int currentPage, final int pageSize, final String type) {
    ResponseObserver<BaseResponse<List<VideoInfo>>> observer = new ResponseObserver<BaseResponse<List<VideoInfo>>>() {
      @Override
      public void onSuccess(BaseResponse<List<VideoInfo>> result) {
        // The data is passed on as received, with no empty check, so the view handles an empty
        // page itself.
        if (getView() != null) {
          getView().showVideoList(result.data);
        }
      }

      @Override
      public void onServerError(int errorCode, String msg) {
        if (getView() != null) {
          getView().showError();
        }
        // Logging id, page, page size and type lets a failed page be matched to the exact request
        // that produced it.
        Logger.error("get list failed,id:" + id + ",page:" + currentPage + ",pageSize:" + pageSize + ",type:" + type + ",msg is " + msg);
      }
    };
    addDisposable(observer);
    model.getVideoList(id, currentPage, pageSize, type).subscribe(observer);
  }
}
