package app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.contract.ViewContract;
import app.base.rx.BasePresenter;

/**
 * A BaseFragment with a presenter: created and attached before initViews, detached with the view.
 */
public abstract class BaseMvpFragment<P extends BasePresenter<V>, V extends ViewContract.View2> extends BaseFragment {

    public P presenter;

    /**
     * May return null; attaching and detaching are then skipped.
     */
    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
