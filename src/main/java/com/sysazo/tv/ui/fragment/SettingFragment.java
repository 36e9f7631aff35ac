/*
 * Settings screen showing version, cache size, a masked code, the 4G playback switch and expiry
 * text, with actions to clear the cache, open route selection and switch the main activity's
 * private mode. initViews rereads these values from EncryptedPrefs and SpUtils each time it runs.
 * Turning the side switch on needs a successful InputPwdActivity result, delivered through
 * onActivityResult; turning it back toggles at once. isSwitched lives only in this fragment and
 * drives both the MainActivity call and the button label.
 */
package com.sysazo.tv.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseFragment;
import app.ui.dialog.CommonDialog;
import app.util.AppInfo;
import app.util.CacheUtils;
import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.SpUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.ui.activity.InputPwdActivity;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.RouteActivity;

public class SettingFragment extends BaseFragment {

    private static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG";
    /**
     * Matched in onActivityResult to recognise the password screen's result.
     */
    private static final int REQUEST_CODE_PASSWORD = 1000;

    @BindView(R.id.tv_cache_size)
    public TextView tvCacheSize;
    @BindView(R.id.switch_4g_play)
    public Switch switch4gPlay;
    @BindView(R.id.tv_switch)
    public TextView tvSwitch;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_expiry_time)
    public TextView tvExpiryTime;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.rl_switch_side)
    public RelativeLayout rlSwitchSide;
    /**
     * Not persisted, so a newly created fragment starts unswitched.
     */
    private boolean isSwitched = false;

    public static SettingFragment newInstance(String tag) {
        SettingFragment fragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews() {
        tvVersion.setText(AppInfo.getVersionName());
        tvCacheSize.setText(CacheUtils.getCacheSize(App.getInstance()));
        String code = EncryptedPrefs.getInstance().getString("KEY_CODE");
        // Codes of 8 characters or fewer are not shown at all. For a 12-character code the first 4
        // and last 4 characters surround four asterisks, so ABCD1234WXYZ shows as ABCD****WXYZ.
        if (!TextUtils.isEmpty(code) && code.length() > 8) {
            tvCode.setText(String.format("%s****%s", code.substring(0, 4), code.substring(code.length() - 4)));
        }
        // Read under the same key that playWith4g writes.
        boolean playWith4g = EncryptedPrefs.getInstance().getBoolean("PLAY_WITH_4G");
        switch4gPlay.setChecked(playWith4g);
        tvSwitch.setText(getString(isSwitched ? R.string.back_str : R.string.switch_str));
        String expiryTime = SpUtils.getDefault().getString("KEY_EXPIRY_TIME");
        Logger.debug("expiryTime:" + expiryTime);
        // The stored expiry string is inserted into day_expire_text as it is.
        tvExpiryTime.setText((getString(R.string.day_expire_text, expiryTime)));

        // Mode 2, also the default when nothing is stored, hides the side-switch row; any other
        // value shows it.
        int userMode = SpUtils.getDefault().getIntOrDefault("KEY_USER_MODE", 2);
        rlSwitchSide.setVisibility(userMode == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.rl_4g_play)
    public void playWith4g() {
        // The row click flips the switch in code and saves the new state under the same key, so an
        // unchecked switch becomes checked and true is stored.
        boolean checked = switch4gPlay.isChecked();
        switch4gPlay.setChecked(!checked);
        EncryptedPrefs.getInstance().putBoolean("PLAY_WITH_4G", !checked);
    }

    @OnClick(R.id.rl_clear_cache)
    public void clearCache() {
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.login_clear_cache_title)
                .setNegativeListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        // The size is recomputed after clearing rather than set to zero, so the
                        // label shows whatever remains.
                        CacheUtils.clearCache(App.getInstance());
                        tvCacheSize.setText(CacheUtils.getCacheSize(App.getInstance()));
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @OnClick(R.id.rl_switch_side)
    public void switchSide() {
        // isSwitched is the value toggleSide passes to setPrivateMode, so true here means the
        // private mode was turned on.
        if (isSwitched) {
            toggleSide();
        } else {
            // Switching on needs the password; switching back does not.
            startActivityForResult(new Intent(getActivity(), InputPwdActivity.class), REQUEST_CODE_PASSWORD);
        }
    }

    @OnClick(R.id.rl_switch_route)
    public void switchRoute() {
        startActivity(new Intent(getActivity(), RouteActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Any other request code, or a cancelled password entry, leaves the side unchanged.
        if (requestCode == REQUEST_CODE_PASSWORD && resultCode == Activity.RESULT_OK) {
            toggleSide();
        }
    }

    private void toggleSide() {
        isSwitched = !isSwitched;
        // Outside MainActivity the flag and label still flip; only the activity call is skipped.
        if (getActivity() instanceof MainActivity) {
            MainActivity ac = (MainActivity) getActivity();
            ac.setPrivateMode(isSwitched, false);
        }
        tvSwitch.setText(getString(isSwitched ? R.string.back_str : R.string.switch_str));
    }
}
