/*
 * Feeds titled pages to a ViewPager, with getItem and getPageTitle indexing the fragment and title
 * lists by the same position. The lists are stored as passed, not copied, so a caller can edit
 * them and then call notifyDataSetChanged, which rebuilds every page because getItemPosition
 * answers POSITION_NONE.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 带标题 PagerAdapter
 */
public class TitledPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private List<String> titles;

    public TitledPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        // Only the current page reaches resumed; other pages kept by the pager stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragmentList;
        this.titles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /*
     * 返回 POSITION_NONE，使数据刷新时所有页面都被重建。
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
