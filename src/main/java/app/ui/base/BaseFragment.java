/*
 * Gives screens a fixed setup order: onCreateView inflates the layout and binds views, then
 * onViewCreated calls initViews before initData, so data code can use bound views. The fragment
 * joins StateHolder's observers in onCreateView and leaves them in onDestroyView, so update runs
 * only while a view exists. update does nothing unless a subclass overrides it. The system UI
 * helpers reach the host only when it is a BaseActivity.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sysazo.tv.base.ui.BaseActivity;

import java.util.Observable;
import java.util.Observer;

import app.state.StateHolder;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates getLayoutId(), binds its views, runs initViews then initData once the
 * view exists, and observes StateHolder while its view lives.
 */
public abstract class BaseFragment extends Fragment implements Observer {

    /**
     * The ButterKnife binding of the current view; null once the view is destroyed.
     */
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        StateHolder.getInstance().addObserver(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with joining in onCreateView; without it StateHolder would keep notifying the
        // fragment after its view is gone.
        StateHolder.getInstance().deleteObserver(this);
        if (unbinder != null) {
            // Unbinding clears the bound view fields, so they are not kept past the view's life.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Reloads the fragment's data; the screens that show mode-dependent data override it.
     */
    public void onViewReady() {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    public void hideSystemUi() {
        FragmentActivity activity = getActivity();
        // With any other host activity, or none after detach, this does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideSystemUi();
        }
    }

    public void showSystemUi() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showSystemUi();
        }
    }
}
