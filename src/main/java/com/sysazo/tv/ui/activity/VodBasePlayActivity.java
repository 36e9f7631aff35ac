/*
 * Base class for playback screens. It adds orientation-sensor handling, full-screen and screen-on
 * window flags, and helpers for time formatting and view layout to the MVP activity. onCreate
 * builds the orientation helper, the accelerometer listener and a reusable formatter. The listener
 * is registered in onResume and removed in onPause, so sensor events arrive only between those
 * calls. Configuration changes set isLandscape, then switch between full screen with hidden system
 * UI and the normal window.
 */
package com.sysazo.tv.ui.activity;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.rx.BasePresenter;
import app.base.contract.ViewContract;
import app.orientation.OrientationHandler;
import app.common.core.orientation.OrientationSensorListener;

import com.sysazo.tv.base.ui.BaseMVPActivity;

import java.util.Formatter;
import java.util.Locale;

public abstract class VodBasePlayActivity<P extends BasePresenter<V>, V extends ViewContract.View2> extends BaseMVPActivity<P, V> {
    /**
     * Created in onCreate and also passed to the sensor listener, which reports its readings to
     * it.
     */
    public OrientationHandler orientationHelper;
    public boolean isLandscape = false;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private OrientationSensorListener orientationListener;
    /**
     * Shared buffer for timeFormatter, reused by every formatTime call instead of allocating a new
     * one.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOrientationHelper();
        initTimeFormatter();
    }

    private void initOrientationHelper() {
        orientationHelper = new OrientationHandler(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The accelerometer readings are what the orientation listener receives once it is
        // registered in onResume.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener(orientationHelper);
    }

    private void initTimeFormatter() {
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI gives a rate fit for UI updates rather than the fastest available rate.
        sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(orientationListener);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An undefined orientation is treated as landscape
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullScreen(isLandscape);
        if (isLandscape) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    /**
     * FLAG_FULLSCREEN is set with a mask of the same flag, so other window flags stay unchanged.
     */
    public void setFullScreen(boolean fullscreen) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (fullscreen) {
            getWindow().setFlags(flag, flag);
        } else {
            getWindow().clearFlags(flag);
        }
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public String formatTime(long millis) {
        // Example: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, formatted as "1:02:05";
        // 125000 ms gives "02:05" because hours is zero. Parts of a second are dropped.
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter appends to timeBuilder, so it is emptied first or earlier results would
        // come back as well.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void scrollToPositionCentered(final RecyclerView view, final int pos) {
        // Jumps first; the smooth scroll waits for the next global layout, after this jump has
        // been laid out.
        view.scrollToPosition(pos);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.smoothScrollToPosition(pos);
                // The listener removes itself, so the smooth scroll runs once and not after every
                // later layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setViewSize(int width, int height, View view) {
        // The cast needs margin layout params from the view's parent; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
