package app.player.retry;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager listener for those who only act on the selected page.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
