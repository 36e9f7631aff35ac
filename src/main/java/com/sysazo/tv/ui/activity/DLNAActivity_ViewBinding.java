/*
 * Links DLNAActivity's view fields and click handlers to its layout. The constructor finds each
 * required view by id, stores it in the activity field, and sets debounced click listeners that
 * call mute, playClick and stop. The clicked views are kept so unbind can remove their listeners.
 * unbind clears every field and listener and may run only once.
 */
package com.sysazo.tv.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class DLNAActivity_ViewBinding implements Unbinder {
  private DLNAActivity boundActivity;

  private View muteView;

  private View playView;

  private View stopView;

  @UiThread
  public DLNAActivity_ViewBinding(DLNAActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DLNAActivity_ViewBinding(final DLNAActivity target, View source) {
    boundActivity = target;

    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.text_content_title, "field 'tvContentTitle'", TextView.class);
    target.tvContentUrl = Utils.findRequiredViewAsType(source, R.id.text_content_url, "field 'tvContentUrl'", TextView.class);
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", SeekBar.class);
    target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBarProgress'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.text_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvPlayMaxTime = Utils.findRequiredViewAsType(source, R.id.text_play_max_time, "field 'tvPlayMaxTime'", TextView.class);
    // tv_volume_title is both a bound field and the mute button, so one lookup serves both.
    View view = Utils.findRequiredView(source, R.id.tv_volume_title, "field 'tvVolumeTitle' and method 'mute'");
    target.tvVolumeTitle = Utils.castView(view, R.id.tv_volume_title, "field 'tvVolumeTitle'", TextView.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mute();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'playClick'");
    target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });
    // tv_stop has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_stop, "method 'stop'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DLNAActivity target = boundActivity;
    // A null boundActivity marks bindings already cleared, so a second unbind throws instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundActivity = null;

    target.tvContentTitle = null;
    target.tvContentUrl = null;
    target.seekBarVolume = null;
    target.seekBarProgress = null;
    target.tvPlayTime = null;
    target.tvPlayMaxTime = null;
    target.tvVolumeTitle = null;
    target.tvPlay = null;

    muteView.setOnClickListener(null);
    muteView = null;
    playView.setOnClickListener(null);
    playView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
