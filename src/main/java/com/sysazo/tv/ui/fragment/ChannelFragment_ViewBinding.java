/*
 * Binds ChannelFragment's rv_channel view to its rvChannel field and clears the field on unbind.
 * The view is required, so a layout without it throws during binding. A second call to unbind
 * throws IllegalStateException.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  private ChannelFragment targetFragment;

  @UiThread
  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.targetFragment = target;

    target.rvChannel = Utils.findRequiredViewAsType(source, R.id.rv_channel, "field 'rvChannel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFragment target = targetFragment;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    targetFragment = null;

    target.rvChannel = null;
  }
}
