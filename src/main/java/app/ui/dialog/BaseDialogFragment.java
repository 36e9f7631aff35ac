package app.ui.dialog;

import a.n.a.DialogFragment;
import a.n.a.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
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
    public void s1(@Nullable Bundle savedInstanceState) {
        super.s1(savedInstanceState);
        context = Y();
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
    public void m1(Bundle savedInstanceState) {
        super.m1(savedInstanceState);
        Window window = w3().getWindow();

        onInitWindow(window);
        WindowManager.LayoutParams wlp = window.getAttributes();
        onConfigWindow(wlp);
        window.setAttributes(wlp);
    }

    @Override
    public void K3(FragmentManager manager, String tag) {
        manager.l0();
        // Only add the dialog if one with the same tag is not already shown
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = manager.r();
            ft.add(this, tag);
            ft.r();
        }
    }

    @Override
    public void t3() {
        super.u3();
    }

    public abstract int getLayoutId();

}
