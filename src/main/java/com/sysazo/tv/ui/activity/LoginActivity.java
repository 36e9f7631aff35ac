/*
 * Runs the login screen. A code is typed over three four-character cells, or pasted from the
 * clipboard after resume, and open() joins the cells and passes the result to presenter.login. A
 * status of 1 stores the code, expiry time, user mode and session id, opens MainActivity and
 * finishes. A status above 10000 shows a mapped error text. initData starts an update check that
 * can show UpdateDialog, and creates a LifecycleHelper only when MainActivity is not already on
 * ActivityStack. pause, resume and release are forwarded to that helper.
 */
package com.sysazo.tv.ui.activity;

import android.content.Intent;
import android.os.Handler;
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

import app.login.LoginContract.LoginView;
import app.login.LoginPresenterImpl;
import app.ui.dialog.UpdateDialog;
import app.util.ActivityStack;
import app.util.ClipboardUtils;
import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;

import lib.lifecycle.LifecycleHelper;

import com.sysazo.tv.R;
import com.sysazo.tv.base.ui.BaseMVPActivity;
import com.sysazo.tv.net.response.LoginInfo;
import com.sysazo.tv.net.response.UpdateInfo;

/**
 * desc： 登录页
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenterImpl, LoginView> implements LoginView, View.OnKeyListener {

    @BindView(R.id.et_code_1)
    public EditText etCode1;
    @BindView(R.id.et_code_2)
    public EditText etCode2;
    @BindView(R.id.et_code_3)
    public EditText etCode3;
    /**
     * Each child of llInput must carry a string tag holding its index, because the watcher and
     * onKey parse getTag() as an int.
     */
    @BindView(R.id.ll_input)
    public LinearLayout llInput;
    @BindView(R.id.tv_error_tip)
    public TextView tvErrorTip;

    /**
     * Kept so onDestroy can call onAction on the dialog that is showing.
     */
    private UpdateDialog updateDialog;
    //生命周期管理器
    private LifecycleHelper lifecycleHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenterImpl createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        etCode1.requestFocus();
        etCode1.setAllCaps(true);
        etCode2.setAllCaps(true);
        etCode3.setAllCaps(true);
        CodeTextWatcher watcher = new CodeTextWatcher();
        etCode1.addTextChangedListener(watcher);
        etCode2.addTextChangedListener(watcher);
        etCode3.addTextChangedListener(watcher);
        etCode1.setOnKeyListener(this);
        etCode2.setOnKeyListener(this);
        etCode3.setOnKeyListener(this);
    }

    @Override
    public void initData() {
        presenter.checkUpdate();
        // When MainActivity already exists on the stack, lifecycleHelper stays null and every
        // later helper call is skipped.
        boolean isContain = ActivityStack.getInstance().containsClass(MainActivity.class);
        if (!isContain) {//未被启动过
            lifecycleHelper = new LifecycleHelper(this);
        }
    }

    @OnClick(R.id.btn_open)
    public void open() {
        // Hides the error from an earlier attempt before the new request.
        tvErrorTip.setVisibility(View.INVISIBLE);
        String code1 = etCode1.getText().toString();
        String code2 = etCode2.getText().toString();
        String code3 = etCode3.getText().toString();
        // The cells are joined with no separator, for example "ABCD" + "EFGH" + "IJKL" gives
        // "ABCDEFGHIJKL".
        String code = code1 + code2 + code3;
        presenter.login(code);
    }


    /**
     * 登录结果
     */
    @Override
    public void onLoginSuccess(LoginInfo loginResponse) {
        int status = loginResponse.status;
        if (status == 1) {
            // InputPwdActivity reads this entry and uses its last four characters as the PIN.
            EncryptedPrefs.getInstance().putString("KEY_CODE", loginResponse.code);
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(0,0);
            //保存过期时间和用户模式
            SpUtils.getDefault().putString("KEY_EXPIRY_TIME", loginResponse.expiry_time);
            SpUtils.getDefault().putInt("KEY_USER_MODE", loginResponse.enable_switch);
            //保存session_id
            SpUtils.getDefault().putString("KEY_SESSION_ID", loginResponse.session_id);
            // The helper is released here as well as in onDestroy, and release is guarded only by
            // the null check.
            if (lifecycleHelper != null) {
                lifecycleHelper.release();
            }
            finish();
        } else if (status > 10000) {
            tvErrorTip.setVisibility(View.VISIBLE);
            tvErrorTip.setText(UrlUtils.getErrorMessage(loginResponse.status));
        }
    }

    @Override
    public void onLoginError(int errorCode, String errorMsg) {
        ToastUtils.showToast(errorMsg);
        Logger.error("login failed:" + errorMsg);
    }

    @Override
    public void onUpdateAvailable(UpdateInfo updateInfo) {
        // Only update == 2 makes the dialog forced.
        boolean force = (updateInfo.update == 2);//是否强制升级
        String apkUrl = updateInfo.app_url;//apk地址
        String msg = updateInfo.document;//更新日志
        String fileMd5 = updateInfo.app_md5_value;//apk文件的md5值
        updateDialog = new UpdateDialog(this, force, msg, apkUrl, fileMd5);
        updateDialog.setListener(UpdateDialog.EXIT_APP_LISTENER);
        updateDialog.show();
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
        // The clipboard is read 1000 ms after each resume and split into four-character pieces.
        // len is the ceiling of length/4, so a 10-character paste "ABCDEFGHIJ" gives len 3 and the
        // pieces "ABCD", "EFGH" and "IJ". An empty clipboard fills nothing, and pieces past the
        // third are dropped by fillCodeCell.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String paste = ClipboardUtils.getText();
                int len = paste.length() / 4 + (paste.length() % 4 == 0 ? 0 : 1);
                Logger.debug("paste,len:" + len);
                for (int i = 0; i < len; i++) {
                    int start = i * 4;
                    int end = Math.min(i * 4 + 4, paste.length());
                    String text = paste.substring(start, end);
                    Logger.debug("text length:" + text.length());
                    fillCodeCell(i, text);
                }
            }
        }, 1000);
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }

    /**
     * Puts the upper-cased piece in the cell for that index and the cursor at its end. Setting the
     * text fires CodeTextWatcher, so a four-character piece moves focus on from whichever cell has
     * focus.
     */
    private void fillCodeCell(int index, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        switch (index) {
            case 0:
                etCode1.setText(text.toUpperCase());
                etCode1.setSelection(text.length());
                break;
            case 1:
                etCode2.setText(text.toUpperCase());
                etCode2.setSelection(text.length());
                break;
            case 2:
                etCode3.setText(text.toUpperCase());
                etCode3.setSelection(text.length());
                break;
            default:
                break;
        }
    }

    /**
     * Lets an open update dialog finish its action and releases the lifecycle helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        if (updateDialog != null) {
            updateDialog.onAction();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
    }

    /**
     * When any cell reaches exactly four characters, focus moves from llInput's focused child to
     * the next child by tag index. Nothing happens after the third cell.
     */
    public class CodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString()) && s.length() == 4) {
                View view = llInput.getFocusedChild();
                if (view != null) {
                    int index = Integer.parseInt((String) view.getTag());
                    if (index + 1 < llInput.getChildCount()) {
                        View childAt = llInput.getChildAt(index + 1);
                        childAt.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete in an empty cell moves focus back one cell by tag index. Returning false
                // lets the field still handle the key.
                TextView textView = (TextView) llInput.getFocusedChild();
                if (textView != null && textView.getText().toString().length() == 0) {
                    int index = Integer.parseInt((String) textView.getTag());
                    if (index - 1 >= 0) {
                        View childAt = llInput.getChildAt(index - 1);
                        childAt.requestFocus();
                    }
                }
            }
        }
        return false;
    }
}
