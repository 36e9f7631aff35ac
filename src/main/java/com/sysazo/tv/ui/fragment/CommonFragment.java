/*
 * Shows one category type as a row of tabs over a ViewPager. It asks ClassifyPresenterImpl for the
 * type's categories and, when they arrive, builds one ClassifyListFragment page per category, led
 * by a FilterFragment page outside private mode. The type comes from the arguments set by
 * newInstance(), is read in onCreateView() and is passed on every load. A loading view shows while
 * a request runs, and a failure view with a retry text replaces it on error; retry() and
 * onViewReady() both start a new load.
 */
package com.sysazo.tv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseMvpFragment;
import app.classify.ClassifyContract;
import app.classify.ClassifyPresenterImpl;
import app.ui.adapter.TabPagerAdapter;

import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.net.response.ClassifyInfo;
import com.sysazo.tv.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CommonFragment extends BaseMvpFragment<ClassifyPresenterImpl, ClassifyContract.ClassifyView>
    implements ClassifyContract.ClassifyView {
  @BindView(R.id.tab_classify_indicator)
  public PagerSlidingTabStrip pagerSlidingTabStrip;
  @BindView(R.id.classify_view_pager)
  public ViewPager classifyViewPager;
  @BindView(R.id.common_loading)
  public LinearLayout commonLoading;
  @BindView(R.id.ll_get_info_failed)
  public LinearLayout llGetInfoFailed;

  private List<Fragment> fragments = new ArrayList<>();
  private List<String> titles = new ArrayList<>();
  private static final String typeKey = "TYPE_KEY";
  private String type;

  /**
   * The type is stored in the fragment arguments so it is available again when the fragment is
   * recreated; onCreateView() reads it back.
   */
  public static CommonFragment newInstance(String type) {
    CommonFragment fragment = new CommonFragment();
    Bundle bundle = new Bundle();
    bundle.putString(typeKey, type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    // Without arguments, type stays null and that null is passed to the presenter.
    if (bundle != null) {
      type = bundle.getString(typeKey);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_common;
  }

  @Override
  public void initViews() {

  }

  @Override
  public void initData() {
    showLoading();
    presenter.loadClassify(type);
  }

  private void showLoading() {
    commonLoading.setVisibility(View.VISIBLE);
  }

  private void hideLoading() {
    commonLoading.setVisibility(View.GONE);
  }

  @Override
  public ClassifyPresenterImpl createPresenter() {
    return new ClassifyPresenterImpl();
  }

  @Override
  public void showClassify(List<ClassifyInfo> classifyList) {
    hideLoading();
    llGetInfoFailed.setVisibility(View.GONE);
    // Both lists are cleared first so a repeated load replaces the tabs rather than appending to
    // them; fragments and titles stay index-aligned, one title per page. For three categories
    // outside private mode this gives four pages, with the filter page at index 0.
    fragments.clear();
    titles.clear();
    if (!App.isPrivateMode()) {
      fragments.add(FilterFragment.newInstance(type));
      titles.add(getString(R.string.filter_str));
    }
    for (int i = 0; i < classifyList.size(); i++) {
      ClassifyInfo info = classifyList.get(i);
      ClassifyListFragment classifyListFragment = ClassifyListFragment.newInstance(info.id, type, info.title);
      fragments.add(classifyListFragment);
      titles.add(info.title);
    }
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
    classifyViewPager.setAdapter(pagerAdapter);
    pagerSlidingTabStrip.setSelectedPosition(0);
    pagerSlidingTabStrip.setViewPager(classifyViewPager);
  }

  @Override
  public void showError() {
    hideLoading();
    llGetInfoFailed.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.tv_retry)
  public void retry() {
    llGetInfoFailed.setVisibility(View.GONE);
    initData();
  }


  @Override
  public void onViewReady() {
    super.onViewReady();
    if (presenter != null) {
      showLoading();
      // Pending presenter disposables are cleared before a fresh loadClassify(type); the null
      // check skips the reload when no presenter exists yet.
      presenter.clearDisposables();
      presenter.loadClassify(type);
    }
  }
}
