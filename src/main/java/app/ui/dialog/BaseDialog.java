/*
 * Gives dialogs a fixed setup order in onCreate. The layout from getLayoutId is inflated and
 * handed to onInitView before it becomes the content view, and then ButterKnife binds the dialog's
 * fields. Last, the window goes through onInitWindow and onConfigWindow, so subclasses override
 * these empty hooks instead of onCreate.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.sysazo.tv.R;

/**
 * Base dialog
 */
public abstract class BaseDialog extends Dialog implements DialogAction {

    public Context context;

    public BaseDialog(Context context) {
        // Without a theme argument the dialog uses Common_BaseDialog.
        this(context, R.style.Common_BaseDialog);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, getLayoutId(), null);
        onInitView(view);
        setContentView(view);
        ButterKnife.bind(this);

        Window window = getWindow();
        onInitWindow(window);
        // onConfigWindow edits this attributes object, and its edits take effect only through the
        // setAttributes call below.
        WindowManager.LayoutParams wlp = window.getAttributes();
        onConfigWindow(wlp);
        window.setAttributes(wlp);
    }

    public void onInitView(View view) {
    }

    public void onInitWindow(Window dialogWindow) {
    }

    public void onConfigWindow(WindowManager.LayoutParams params) {
    }

    public abstract int getLayoutId();
}
