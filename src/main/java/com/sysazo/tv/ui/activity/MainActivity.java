/*
 * Hosts the main screen, with a drawer of tabs and a top bar. A drawer click or showHistory goes
 * through selectTab, which highlights the item found by tag in the adapter's data. Only when the
 * tag differs from the current one does it ask MainTabManager to switch fragments and refresh the
 * title bar. setPrivateMode sets App's private flag, reloads the drawer items, selects the default
 * tag and can rebuild the fragments. The title is picked from the private or normal title array at
 * the current tag's drawer index. LiveFragment takes the back press when it is in landscape, and
 * LifecycleHelper follows pause, resume and destroy.
 */
package com.sysazo.tv.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.home2.HomePresenterImpl;
import app.playback.ui.MainTabManager;

import lib.lifecycle.LifecycleHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.base.ui.BaseActivity;
import com.sysazo.tv.ui.adapter.DrawerAdapter;
import com.sysazo.tv.ui.fragment.HisFragment;
import com.sysazo.tv.ui.fragment.LiveFragment;

import java.util.List;

public class MainActivity extends MainBaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.drawer)
    public DrawerLayout drawer;
    @BindView(R.id.iv_search_icon)
    public ImageView ivSearchIcon;
    @BindView(R.id.tv_curr_title)
    public TextView tvCurrTitle;
    @BindView(R.id.tv_edit)
    public TextView tvEdit;
    @BindView(R.id.rv_drawer)
    public RecyclerView rvDrawer;
    @BindView(R.id.rl_top_part)
    public RelativeLayout rlTopPart;

    private DrawerAdapter drawerAdapter;
    private MainTabManager tabManager;
    //生命周期管理器
    private LifecycleHelper lifecycleHelper;

    @Override
    public HomePresenterImpl createPresenter() {
        return new HomePresenterImpl();
    }

    @Override
    public void initView() {
        tabManager = new MainTabManager();
        rvDrawer.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and selection 0, and is filled by setPrivateMode below.
        drawerAdapter = new DrawerAdapter(null, this, 0);
        drawerAdapter.setOnItemClickListener(this);
        rvDrawer.setAdapter(drawerAdapter);
        // This must follow the creation of tabManager and drawerAdapter. isInit true skips
        // refreshFragments on first setup.
        setPrivateMode(false, true);
        lifecycleHelper = new LifecycleHelper(this);
    }

    private void switchTab(String tag) {
        tabManager.switchTo(this, tag);
        refreshTitle();
    }

    private void refreshTitle() {
        boolean hide = tabManager.isHomeLiveOrSettings();
        boolean hideSearchIcon = tabManager.isLiveHistoryOrSettings();
        boolean showTvEdit = tabManager.isHistory();

        String[] titleArr = tabManager.getMenuTitles();
        String[] titlePrivateArr = tabManager.getMenuTitles18();
        tvCurrTitle.setVisibility(hide ? View.GONE : View.VISIBLE);
        ivSearchIcon.setVisibility(hideSearchIcon ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(showTvEdit ? View.VISIBLE : View.GONE);

        // The title arrays are indexed by the drawer position of the current tag, so they must
        // list tabs in the same order as the drawer items.
        tvCurrTitle.setText(App.isPrivateMode() ? titlePrivateArr[getCurrentTabIndex()] : titleArr[getCurrentTabIndex()]);
    }

    @OnClick({R.id.tv_edit})
    public void edit() {
        // Only HisFragment responds to the edit button, and other tabs ignore the click.
        Fragment currFragment = tabManager.getCurrentFragment();
        if (currFragment instanceof HisFragment) {
            HisFragment f = (HisFragment) currFragment;
            f.toggleEditMode();
        }
    }

    public void updateEditButton(boolean isEdit) {
        tvEdit.setText(isEdit ? R.string.vod_to_cancel : R.string.vod_to_edit);
    }

    private int getCurrentTabIndex() {
        return findTabIndex(tabManager.getCurrentTag());
    }

    //根据Tab标记查找其在数据源中的位置,找不到时返回0
    private int findTabIndex(String tag) {
        List<DrawerAdapter.DrawerItem> data = drawerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.iv_open_drawer})
    public void openDrawer() {
        drawer.openDrawer(Gravity.START);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        drawer.closeDrawer(Gravity.START);
        // The tab is chosen by the clicked item view's tag, not by position.
        String tag = (String) view.getTag();
        selectTab(tag);
    }

    @OnClick({R.id.iv_search_icon})
    public void search() {
        BaseActivity.startActivity(this, SearchActivity.class);
    }

    private void selectTab(String tag) {
        // The highlight is refreshed on every call, while the fragment only switches when the tag
        // is not current.
        drawerAdapter.setSelectPos(findTabIndex(tag));
        drawerAdapter.notifyDataSetChanged();
        if (tabManager.isNotCurrent(tag)) {
            switchTab(tag);
        }
    }

    public void showHistory() {
        selectTab("History");
    }

    public void setFullScreen(boolean isFullScreen) {
        // Full screen hides the top bar and locks the drawer closed so it cannot be swiped open.
        rlTopPart.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        drawer.setDrawerLockMode(isFullScreen ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * LiveFragment in landscape is turned back to portrait instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment currFragment = tabManager.getCurrentFragment();
        if (currFragment instanceof LiveFragment) {
            LiveFragment f = (LiveFragment) currFragment;
            if (f.isLandscape()) {
                f.toggleOrientation();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void setPrivateMode(boolean isPrivateMode, boolean isInit) {
        App.setPrivateMode(isPrivateMode);
        drawerAdapter.setNewData(tabManager.getDrawerItems());
        String firstShowTag = tabManager.getDefaultTag();
        selectTab(firstShowTag);
        if (!isInit) {
            tabManager.refreshFragments();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is nulled after release so later lifecycle calls skip the helper.
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
            lifecycleHelper = null;
        }
    }
}
