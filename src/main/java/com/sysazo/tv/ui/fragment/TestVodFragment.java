/*
 * Displays the tag passed to newInstance in its single text view, reading it back from the
 * fragment arguments in initViews; it loads no data.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import app.ui.base.BaseFragment;

import com.sysazo.tv.R;

public class TestVodFragment extends BaseFragment {

    /**
     * Public key, the same string the other fragments here keep private, under which newInstance
     * stores the tag.
     */
    public static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG";
    @BindView(R.id.tv_text)
    public TextView tvText;

    public static TestVodFragment newInstance(String tag) {
        TestVodFragment fragment = new TestVodFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        // Arguments are absent when the fragment was not built through newInstance; the text then
        // stays as the layout sets it.
        if (arguments != null) {
            String tag = arguments.getString(FRAGMENT_TAG_KEY);
            tvText.setText(tag);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }
}
