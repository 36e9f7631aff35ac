/*
 * Shows a message with a button that opens this app's details page in system settings, and then
 * dismisses itself. The message comes from the arguments set by newInstance; when they are absent
 * it falls back to the permission_refuse_tip_title string. The dialog cannot be cancelled by
 * touching outside it or by pressing back, so the settings button is the only exit the code
 * provides. onCreate must resolve tipMsg before onInitView writes it into the bound text view.
 */
package com.sysazo.tv.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.dialog.BaseDialogFragment;

import com.sysazo.tv.R;

public class TipDialogFragment extends BaseDialogFragment {
    /**
     * Bundle key that links newInstance to onCreate.
     */
    private static final String ARG_TIP_MSG_KEY = "KEY_TIP_MSG";

    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    private String tipMsg;

    @Override
    public int getLayoutId() {
        return R.layout.diglog_tip;
    }

    /**
     * Passes the message through fragment arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static TipDialogFragment newInstance(String tipMsg) {
        Bundle args = new Bundle();
        args.putString(ARG_TIP_MSG_KEY, tipMsg);
        TipDialogFragment fragment = new TipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // An argument bundle without the key, or no bundle at all, falls back to the built-in
        // permission tip.
        if (args != null && args.containsKey(ARG_TIP_MSG_KEY)) {
            tipMsg = args.getString(ARG_TIP_MSG_KEY);
        } else {
            tipMsg = getString(R.string.permission_refuse_tip_title);
        }
    }

    @Override
    public void onInitView(View view) {
        super.onInitView(view);
        // Binds against rootView from the base class, so mTvTip is set before it is written below.
        ButterKnife.bind(this, rootView);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            // The key listener returns true for KEYCODE_BACK on both press and release, which
            // consumes the event so back never closes the dialog. All other keys pass through.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        mTvTip.setText(tipMsg);
    }

    @OnClick(R.id.btn_to_setting)
    public void toSetting() {
        Context context = getActivity();
        // Stops before building the intent when getActivity() yields null.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        // Starting the settings screen in a new task keeps it apart from this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package" URI with this app's package name, so the settings screen opens on
        // this app's own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        // Dismisses only after the settings activity has been requested, so the dialog stays open
        // if no activity is available.
        dismiss();
    }

}
