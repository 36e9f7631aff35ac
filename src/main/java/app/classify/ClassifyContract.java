/*
 * Pairs a presenter that loads classify items by type with a view that shows the returned list or
 * an error.
 */
package app.classify;

import app.base.contract.ViewContract;

import com.sysazo.tv.net.response.ClassifyInfo;

import java.util.List;

public interface ClassifyContract {

  interface ClassifyPresenter extends ViewContract.Presenter<ClassifyView> {

    void loadClassify(String type);
  }

  interface ClassifyView extends ViewContract.View2 {

    void showError();

    void showClassify(List<ClassifyInfo> list);
  }
}
