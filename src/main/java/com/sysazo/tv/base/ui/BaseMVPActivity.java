/*
 * Extends BaseActivity with a presenter: after the layout is bound it creates the presenter,
 * attaches this activity as its view, then calls initView and initData; onDestroy detaches it. A
 * null presenter is allowed and skips both attach and detach.
 */
package com.sysazo.tv.base.ui;

import android.os.Bundle;

import app.base.contract.ViewContract;
import app.base.rx.BasePresenter;

public abstract class BaseMVPActivity<P extends BasePresenter<V>, V extends ViewContract.View2> extends BaseActivity {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        attachView();
        initView();
        initData();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachView();
    }

    private void attachView() {
        if (null != presenter) {
            // The subclass must implement V for this cast to hold.
            presenter.attachView((V) this);
        }
    }

    private void detachView() {
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
