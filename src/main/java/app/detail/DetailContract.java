/*
 * Pairs a presenter that loads one asset's detail and its related videos with a view that shows
 * the detail, an empty state, or the related list.
 */
package app.detail;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.DetailInfo;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;

public interface DetailContract {

  interface DetailPresenter extends ViewContract.Presenter<DetailView> {

    void loadDetail(String id);

    void loadRelated(String assetId);
  }

  interface DetailView  extends ViewContract.View2 {

    void showDetail(DetailInfo info);

    void showEmpty();

    void showRelated(List<VideoInfo> list);
  }
}
