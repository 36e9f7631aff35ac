package app.ui.orientation;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.contract.ViewContract;
import app.base.rx.BasePresenter;
import app.orientation.OrientationHandler;
import app.orientation.SensorListener;
import app.ui.base.BaseMvpFragment;

/**
 * Fragment base for dealing with changes in device orientation.
 *
 */
public abstract class OrientationFragment<P extends BasePresenter<V>, V extends ViewContract.View2>
    extends BaseMvpFragment<P, V> {

  /**
   * Stays null until startSensor has run from onCreate.
   */
  public OrientationHandler orientationHelper;

  private SensorManager sensorManager;
  private Sensor sensor;
  private SensorListener sensorListener;

  public boolean landscape = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The sensor setup runs here, so sensorManager and sensorListener are null until onCreate has
    // run, and onResume and onPause rely on them being set.
    startSensor();
  }

  private void startSensor() {
    orientationHelper = new OrientationHandler(getActivity());
    orientationHelper.setSensorEnabled(true);
    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

    // This is null on a device without an accelerometer, and the registration below then delivers
    // no events.
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // Accelerometer readings reach orientationHelper only through this listener.
    sensorListener = new SensorListener(orientationHelper);
    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public void onResume() {
    super.onResume();
    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public void onPause() {
    super.onPause();
    // This removes the listener from every sensor it was registered for. onResume registers it again.
    sensorManager.unregisterListener(sensorListener);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int orientation = newConfig.orientation;
    // ORIENTATION_UNDEFINED counts as landscape, so only an explicit portrait configuration brings
    // the system UI back.
    landscape = orientation == Configuration.ORIENTATION_UNDEFINED
            || orientation == Configuration.ORIENTATION_LANDSCAPE;

    setFullScreen(landscape);
    if (landscape) {
      hideSystemUi();
    } else {
      showSystemUi();
    }
  }

  /** Helper method to force the screen to stay on. */
  public void keepScreenOn() {
    if (getActivity() == null) {
      return;
    }
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /** Helper method to allow the screen to go off again. */
  public void allowScreenOff() {
    if (getActivity() == null) {
      return;
    }
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /** Helper method to toggle full screen. */
  public void setFullScreen(boolean enable) {
    if (getActivity() == null) {
      return;
    }

    if (enable) {
      getActivity().getWindow()
          .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  public boolean isLandscape() {
    return landscape;
  }

  public void finishHost() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  public void setViewSize(int width, int height, View view) {
    // The layout params must be MarginLayoutParams or the cast throws. Setting the modified params
    // back triggers a new layout.
    ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    vp.width = width;
    vp.height = height;
    view.setLayoutParams(vp);
  }

}
