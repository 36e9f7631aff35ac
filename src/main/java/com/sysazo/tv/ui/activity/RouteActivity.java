/*
 * Hosts the system route and custom route fragments in the fl_route container, showing one at a
 * time and starting with the system list. showCustom() switches to the custom fragment. Back from
 * the custom fragment hides the keyboard and returns to the system list, while back from the
 * system list closes the activity. Each switch hides every fragment, adds the chosen one the first
 * time it is needed, and shows it.
 */
package com.sysazo.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseActivity;
import com.sysazo.tv.ui.fragment.RouteCustomFragment;
import com.sysazo.tv.ui.fragment.RouteSystemFragment;

import java.util.List;

public class RouteActivity extends BaseActivity {
    private static final String SYSTEM_TAG = "system";
    private static final String CUSTOM_TAG = "custom";
    /**
     * Both fragments are created once in onCreate() and reused for every switch.
     */
    private RouteSystemFragment systemFragment;
    private RouteCustomFragment customFragment;
    private String currentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
    }

    private void initFragments() {
        systemFragment = RouteSystemFragment.newInstance("SYSTEM");
        customFragment = RouteCustomFragment.newInstance("CUSTOM");
        currentTag = SYSTEM_TAG; // 默认为系统线路
        switchFragment();
    }

    private void switchFragment() {
        // Guards against a switch before initFragments() has run.
        if (systemFragment == null || customFragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides every fragment the manager holds, not only these two, so only the chosen one stays
        // visible.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }

        Fragment currentFragment = CUSTOM_TAG.equals(currentTag) ? customFragment : systemFragment;
        // Each fragment is added on its first use only, under its tag; later switches just show or
        // hide it.
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.fl_route, currentFragment, currentTag);
        }
        transaction.show(currentFragment).commit();
    }

    public void showCustom() {
        currentTag = CUSTOM_TAG;
        switchFragment();
    }

    /**
     * Lets the fragments ask for the last system item to be selected, ignored if the system
     * fragment is not yet created.
     */
    public void selectLastSystemItem() {
        if (systemFragment != null) {
            systemFragment.selectLastItem();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route;
    }

    @OnClick(R.id.iv_back)
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back from the custom fragment returns to the system list instead of leaving the
        // activity.
        if (TextUtils.equals(currentTag, CUSTOM_TAG)) {
            currentTag = SYSTEM_TAG;
            hideKeyboard();
            switchFragment();
        } else {
            super.onBackPressed();
        }
    }

    public void hideKeyboard() {
        // The keyboard is hidden only when some view has focus, since that view's window token is
        // needed.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
