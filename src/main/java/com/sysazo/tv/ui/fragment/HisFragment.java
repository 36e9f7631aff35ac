/*
 * Shows the play history stored in the local database as a list and opens the player for a tapped
 * entry. In edit mode, entries can be selected and deleted. loadHistory() reads all entries and
 * switches between the list and a no-data view; it runs from initData(), from onViewReady() and
 * when the observed state reports a reload event. toggleEditMode() flips a flag shared with the
 * adapter, the edit bar and the host MainActivity's edit button. delete() ends by toggling it, and
 * hiding the fragment while editing turns it off.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseFragment;
import app.state.StateHolder;
import app.util.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.PlayHisEntity;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.PlayAllHisAdapter;

import java.util.List;
import java.util.Observable;

public class HisFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
  @BindView(R.id.rv_play_his)
  public RecyclerView rvPlayHis;
  @BindView(R.id.rl_no_data)
  public RelativeLayout rlNoData;
  @BindView(R.id.ll_edit_mode)
  public LinearLayout llEditMode;
  private PlayAllHisAdapter playHisAdapter;

  private static final String tagKey = "FRAGMENT_TAG";

  private boolean editMode = false;

  public static HisFragment newInstance(String tag) {
    HisFragment fragment = new HisFragment();
    Bundle bundle = new Bundle();
    bundle.putString(tagKey, tag);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_his;
  }

  @Override
  public void initViews() {
    // The adapter starts with no data; loadHistory() supplies the entries.
    playHisAdapter = new PlayAllHisAdapter(null, getActivity());
    playHisAdapter.setOnItemClickListener(this);
    rvPlayHis.setAdapter(playHisAdapter);
  }

  @Override
  public void initData() {
    loadHistory();
  }

  private void loadHistory() {
    // Returns early when called before initViews() has created the adapter.
    if (playHisAdapter == null) {
      return;
    }
    List<PlayHisEntity> hisList = DbManager.getInstance().getAllHis();
    if (hisList.size() > 0) {
      rvPlayHis.setVisibility(View.VISIBLE);
      rlNoData.setVisibility(View.GONE);
      Logger.log("set his data:" + hisList.size());
      playHisAdapter.setNewData(hisList);
    } else {
      // An empty result clears the adapter's current list in place rather than replacing it.
      playHisAdapter.getData().clear();
      rvPlayHis.setVisibility(View.GONE);
      rlNoData.setVisibility(View.VISIBLE);
    }
  }

  public void toggleEditMode() {
    editMode = !editMode;
    if (getActivity() instanceof MainActivity) {
      MainActivity ac = (MainActivity) getActivity();
      ac.updateEditButton(editMode);
    }
    llEditMode.setVisibility(editMode ? View.VISIBLE : View.GONE);
    playHisAdapter.setEditMode(editMode);
    // INVISIBLE rather than GONE hides the no-data view while entries exist.
    rlNoData.setVisibility(playHisAdapter.getData().size() > 0 ? View.INVISIBLE : View.VISIBLE);
    playHisAdapter.notifyDataSetChanged();
  }

  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    // event code that asks for the history list to be reloaded
    if (arg instanceof Integer && (int) arg == 1048593) {
      loadHistory();
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (editMode) {
      // In edit mode a tap only toggles that entry's selection. Outside edit mode, the position is
      // checked against the data size before the entry is opened.
      playHisAdapter.toggleSelection(position);
    } else {
      if (position < playHisAdapter.getData().size()) {
        PlayHisEntity entity = playHisAdapter.getData().get(position);
        VodPlayActivity.launch(getActivity(), entity.getAssetId());
      }
    }
  }

  @OnClick(R.id.tv_select_all)
  public void selectAll() {
    playHisAdapter.selectAll();
  }

  @OnClick(R.id.tv_delete)
  public void delete() {
    List<String> checkIdList = playHisAdapter.getSelectedIds();
    // With nothing selected, delete() just toggles edit mode.
    if (checkIdList.size() == 0) {
      toggleEditMode();
      return;
    }
    deleteHistory(checkIdList);
  }

  private void deleteHistory(List<String> hisIdList) {
    // Deletes from the database first so the reload shows only the remaining entries, then
    // announces the change and toggles edit mode.
    DbManager.getInstance().deletePlayHis(hisIdList);
    loadHistory();
    // event code announcing that play history entries were deleted
    StateHolder.getInstance().setData(1048594);
    toggleEditMode();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hiding the fragment while editing turns edit mode off, which also resets the activity's edit
    // button.
    if (hidden && editMode) {
      toggleEditMode();
    }
  }

  @Override
  public void onViewReady() {
    super.onViewReady();
    loadHistory();
  }
}
