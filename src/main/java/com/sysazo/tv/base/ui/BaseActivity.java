/*
 * Base screen that inflates the layout given by getLayoutId, binds ButterKnife views and registers
 * as an observer of the shared StateHolder in onCreate, undoing both in onDestroy. update is an
 * empty default for subclasses to override, and two helpers switch immersive fullscreen on and
 * off.
 */
package com.sysazo.tv.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.state.StateHolder;
import app.util.AppInfo;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseActivity extends AppCompatActivity implements Observer {

    private Unbinder unbinder;

    /**
     * Does nothing for a null context; otherwise builds an explicit intent for cls and hands it to
     * AppInfo.startActivity.
     */
    public static void startActivity(Context context, Class cls) {
        if (context == null) return;
        Intent intent = new Intent(context, cls);
        AppInfo.startActivity(context, intent);
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife looks up views in the inflated layout.
        bindViews();
    }

    public void bindViews() {
        unbinder = ButterKnife.bind(this);
        StateHolder.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer keeps StateHolder from holding on to, and calling into, a
        // destroyed activity.
        StateHolder.getInstance().deleteObserver(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // With immersive sticky, a swipe shows the bars only briefly and they hide again on their
        // own.
        int uiOption = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOption);
    }

    public void showSystemUi() {
        View decorView = getWindow().getDecorView();
        // Clearing every flag makes the system bars reappear.
        int uiOption = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOption);
    }
}
