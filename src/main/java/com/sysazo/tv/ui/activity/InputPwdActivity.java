/*
 * Runs a four-cell PIN screen whose result goes back to the caller through setResult. Each
 * EditText holds one character, and they are reached both as fields and as children of llInput by
 * position. One shared watcher and this activity's key handlers move focus forward as cells fill
 * and back on delete, tracking the active cell in focusIndex. sure() joins the cells and compares
 * them, ignoring case, with the last four characters of the code LoginActivity stores under
 * KEY_CODE. The local check and the presenter callbacks share the same success and failure paths.
 */
package com.sysazo.tv.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.pwdcheck.PwdCheckContract.PwdCheckView;
import app.pwdcheck.PwdCheckPresenterImpl;
import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.ToastUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseMVPActivity;

/**
 * desc： 密码输入页
 */
public class InputPwdActivity extends BaseMVPActivity<PwdCheckPresenterImpl, PwdCheckView> implements PwdCheckView, View.OnKeyListener {
    /**
     * The focus logic reaches these cells through llInput.getChildAt(focusIndex), so it needs
     * etPwd1 to etPwd4 to be llInput's children in that order.
     */
    @BindView(R.id.et_pwd_1)
    public EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    public EditText etPwd2;
    @BindView(R.id.et_pwd_3)
    public EditText etPwd3;
    @BindView(R.id.et_pwd_4)
    public EditText etPwd4;
    @BindView(R.id.ll_input)
    public LinearLayout llInput;
    @BindView(R.id.check_pwd_loading)
    public LinearLayout checkPwdLoading;
    /**
     * Position in llInput of the cell that takes input next. It starts at 0 to match the focus on
     * etPwd1 in initView, rises in the watcher after a cell fills, and falls in
     * clearPreviousInput.
     */
    private int focusIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_pwd;
    }

    @Override
    public PwdCheckPresenterImpl createPresenter() {
        return new PwdCheckPresenterImpl();
    }

    @Override
    public void initView() {
        focusInputView(etPwd1);
        // A single watcher serves all four cells and cannot tell which one changed, so it works
        // through focusIndex.
        PwdTextWatcher watcher = new PwdTextWatcher();
        etPwd1.addTextChangedListener(watcher);
        etPwd2.addTextChangedListener(watcher);
        etPwd3.addTextChangedListener(watcher);
        etPwd4.addTextChangedListener(watcher);
        etPwd1.setOnKeyListener(this);
        etPwd2.setOnKeyListener(this);
        etPwd3.setOnKeyListener(this);
        etPwd4.setOnKeyListener(this);

    }

    @Override
    public void initData() {

    }

    private void showLoading() {
        checkPwdLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        checkPwdLoading.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_sure)
    public void sure() {
        String pwd1 = etPwd1.getText().toString();
        String pwd2 = etPwd2.getText().toString();
        String pwd3 = etPwd3.getText().toString();
        String pwd4 = etPwd4.getText().toString();
        // If any cell is empty, a toast is shown and the stored code is never read.
        boolean isPwdComplete = !TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2) && !TextUtils.isEmpty(pwd3) && !TextUtils.isEmpty(pwd4);
        if (!isPwdComplete) {
            ToastUtils.showToast(R.string.please_input_4_num);
            return;
        }
        String code = EncryptedPrefs.getInstance().getString("KEY_CODE");
        // The expected PIN is the tail of the stored login code. For example, "AB12CD34EF56" has
        // length 12, so substring(8) gives "EF56".
        String rightPwd = code.substring(code.length() - 4);
        String pwd = pwd1 + pwd2 + pwd3 + pwd4;
        // The match ignores case, so "ef56" is accepted for "EF56".
        if (pwd.equalsIgnoreCase(rightPwd)) {
            finishWithSuccess();
        } else {
            handleCheckFailure(getString(R.string.pwd_error));
        }
    }

    @Override
    public void onCheckPassed() {
        finishWithSuccess();
    }

    /**
     * Sends RESULT_OK to the activity that started this one for a result, then closes the screen.
     */
    private void finishWithSuccess() {
        hideLoading();
        Logger.debug("check success");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCheckFailed(String msg) {
        handleCheckFailure(msg);
    }

    private void handleCheckFailure(String msg) {
        hideLoading();
        Logger.debug("check failed:" + msg);
        ToastUtils.showToast(msg);
    }

    /**
     * When delete is pressed and the cell at focusIndex has focus, the previous cell is cleared
     * and focused. Returning false still lets the EditText handle the key itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                View childAt = llInput.getChildAt(focusIndex);
                if (childAt.hasFocus()) {
                    clearPreviousInput(childAt);
                }
            }
        }
        return false;
    }

    /**
     * Delete on the last cell clears that cell in place, because there is no later cell whose
     * delete would step back to it. The event is then passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (focusIndex == llInput.getChildCount() - 1) {
                    TextView view = (TextView) llInput.getChildAt(focusIndex);
                    clearInputCell(view);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: with focusIndex 2, cell 2 becomes unfocusable, cell 1 is emptied and focused, and
     * focusIndex becomes 1. At index 0 nothing changes.
     */
    private void clearPreviousInput(View childAt) {
        if (focusIndex > 0) {
            childAt.setFocusable(false);
        }
        if (focusIndex - 1 >= 0) {
            TextView view = (TextView) llInput.getChildAt(focusIndex - 1);
            clearInputCell(view);
            focusIndex--;
        }
    }

    /**
     * setText("") fires PwdTextWatcher with empty text, and that branch only acts on the last
     * cell.
     */
    private void clearInputCell(TextView view) {
        view.setSelected(false);
        view.setText("");
        focusInputView(view);
    }

    /**
     * Focus must be re-enabled before requestFocus, because filled cells are made unfocusable by
     * the watcher.
     */
    private void focusInputView(View view) {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
    }

    public class PwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The changed cell is taken to be the one at focusIndex, not identified from s.
            View view = llInput.getChildAt(focusIndex);
            if (!TextUtils.isEmpty(s.toString())) {
                // The hasFocus check stops text set on a cell without focus from moving the cursor
                // on.
                if (view.hasFocus()) {
                    view.setSelected(true);
                    // A filled cell is marked selected and made unfocusable so focus cannot drift
                    // back to it. On the last cell (index 3 of 4) there is no advance and
                    // focusIndex stays put.
                    view.setFocusable(false);
                    if (focusIndex + 1 < llInput.getChildCount()) {
                        focusInputView(llInput.getChildAt(focusIndex + 1));
                        focusIndex++;
                    }
                }
            } else {
                // Emptying the last cell unmarks it and refocuses it so it can be typed again.
                if (focusIndex == llInput.getChildCount() - 1) {
                    View childAt = llInput.getChildAt(focusIndex);
                    childAt.setSelected(false);
                    focusInputView(childAt);
                }
            }
        }
    }
}
