/*
 * Lets the user type a custom route domain, prefilled from RouteManager's stored custom domain,
 * and applies it on confirm. initViews fills the field, puts the cursor at the end, focuses it and
 * forces the soft keyboard. It runs again each time the fragment is shown after being hidden. On
 * confirm, an empty entry is rejected with a toast; otherwise the domain goes to RouteManager and,
 * inside RouteActivity, the last system item is selected before going back.
 */
package com.sysazo.tv.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.route.RouteManager;
import app.ui.base.BaseFragment;
import app.util.ToastUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.ui.activity.RouteActivity;

public class RouteCustomFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the tag; nothing in this class reads it back.
     */
    private static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG";
    @BindView(R.id.ll_add_view)
    public LinearLayout llAddView;
    @BindView(R.id.et_custom_input)
    public EditText etCustomInput;

    public static RouteCustomFragment newInstance(String tag) {
        RouteCustomFragment fragment = new RouteCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_route_custom;
    }

    @Override
    public void initViews() {
        etCustomInput.setText(RouteManager.getInstance().getCustomDomain());
        // Places the cursor after the last character, so for a 12-character stored domain the
        // selection index is 12 and typing appends to it.
        etCustomInput.setSelection(RouteManager.getInstance().getCustomDomain().length());
        etCustomInput.requestFocus();
        showKeyboard(getActivity());
    }

    private void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible matters: rerunning initViews reloads the stored domain into
        // the field and raises the keyboard again.
        if (!hidden) {
            initViews();
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_add_sure)
    public void addSure() {
        String domain = etCustomInput.getText().toString();
        if (TextUtils.isEmpty(domain)) {
            ToastUtils.showToast(R.string.custom_route_not_allow_empty);
            return;
        }
        RouteManager.getInstance().useCustomRoute(domain);
        // Outside RouteActivity the custom route is still applied, but the screen stays open.
        if (getActivity() instanceof RouteActivity) {
            RouteActivity ra = (RouteActivity) getActivity();
            // Asks the activity to select its last system item before closing through the back
            // action.
            ra.selectLastSystemItem();
            ra.onBackPressed();
        }
    }
}
