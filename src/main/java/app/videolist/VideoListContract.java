/*
 * Pairs a presenter that loads one page of videos by id, page number, page size and type with a
 * view that shows the page or an error.
 */
package app.videolist;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public interface VideoListContract {

  interface VideoListPresenter extends ViewContract.Presenter<VideoListView> {

    void loadVideoList(String id, int currentPage, int pageSize, String type);
  }

  interface VideoListView extends ViewContract.View2 {

    void showVideoList(List<VideoInfo> list);

    void showError();
  }
}
