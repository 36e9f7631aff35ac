/*
 * Connects a HisFragment to its view. The constructor looks up three required views by id and
 * stores them in the fragment's fields. It also wires two clickable views to the fragment's
 * selectAll and delete methods through debouncing click listeners. unbind undoes all of this, and
 * a second call throws because the target is already null.
 */
package com.sysazo.tv.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.tv.R;

public class HisFragment_ViewBinding implements Unbinder {
  private HisFragment target;

  /**
   * Kept only so unbind can detach the select-all listener; the fragment has no field for this
   * view.
   */
  private View viewSelectAll;

  private View viewDelete;

  @UiThread
  public HisFragment_ViewBinding(final HisFragment target, View source) {
    this.target = target;

    target.rvPlayHis = Utils.findRequiredViewAsType(source, R.id.rv_play_his, "field 'rvPlayHis'", RecyclerView.class);
    target.llEditMode = Utils.findRequiredViewAsType(source, R.id.ll_edit_mode, "field 'llEditMode'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    View view;
    // The local view is reused: it holds the select-all view here and is reassigned to the delete
    // view below, so each listener must be attached before the reassignment.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'selectAll'");
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'delete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HisFragment target = this.target;
    // Clearing target first makes unbind one-shot: any later call finds null and throws instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlayHis = null;
    target.llEditMode = null;
    target.rlNoData = null;

    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
