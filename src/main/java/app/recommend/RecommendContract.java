/*
 * Pairs a presenter that loads recommendation lists for a type with a view that shows them; the
 * view has no error callback.
 */
package app.recommend;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.RecommendList;

import java.util.List;

public interface RecommendContract {

  interface RecommendPresenter extends ViewContract.Presenter<RecommendView> {

    void loadRecommend(String type);
  }

  interface RecommendView  extends ViewContract.View2 {

    void showRecommend(List<RecommendList> list);
  }
}
