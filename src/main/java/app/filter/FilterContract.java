/*
 * Pairs a presenter that loads filter options for a type, then results for chosen filter values,
 * with a view that shows options, results with a total count, errors or an empty state.
 */
package app.filter;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.Filter;
import com.sysazo.tv.net.response.VideoInfo;

import java.util.List;
import java.util.Map;

public interface FilterContract {

  interface FilterPresenter extends ViewContract.Presenter<FilterView> {

    void loadFilters(String type);

    void loadFilterResult(Map<String, String> params);
  }

  interface FilterView extends ViewContract.View2 {

    void showFilters(List<Filter> filters);

    void showFilterResult(List<VideoInfo> videos, int total);

    void showError();

    void showEmpty();
  }
}
