/*
 * Gives fragment-hosted dialogs a lifecycle template. onCreate stores the context and picks the
 * no-title style, and onCreateView inflates getLayoutId and passes the root to onInitView. Once
 * the dialog exists, onActivityCreated runs the window hooks. show skips the add when a fragment
 * with the same tag is present, and dismiss tolerates state loss.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.sysazo.tv.R;

/**
 * Base dialog fragment
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public static final String TAG = "AbsDialogFragment";

    public Context context;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // setStyle must run before the dialog is built for the theme to apply, which is why it is
        // called here.
        setStyle(STYLE_NORMAL, R.style.BaseNoTitleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container);
        onInitView(rootView);
        return rootView;
    }

    public void onInitView(View rootView) {

    }

    public void onInitWindow(Window dialogWindow) {
    }

    public void onConfigWindow(WindowManager.LayoutParams params) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireDialog throws IllegalStateException when no dialog was created.
        Window window = requireDialog().getWindow();

        onInitWindow(window);
        WindowManager.LayoutParams wlp = window.getAttributes();
        onConfigWindow(wlp);
        window.setAttributes(wlp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Flushing pending transactions first lets findFragmentByTag see a same-tag show that was
        // just committed, so two quick calls add only one dialog.
        manager.executePendingTransactions();
        // Only add the dialog if one with the same tag is not already shown
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        }
    }

    @Override
    public void dismiss() {
        // Dismissing this way does not throw after the host has saved its state, but that removal
        // is not kept in the saved state.
        super.dismissAllowingStateLoss();
    }

    public abstract int getLayoutId();

}
