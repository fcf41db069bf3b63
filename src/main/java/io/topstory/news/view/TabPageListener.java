/*
 * Passes the pager's page events on to its SlidingTabLayout so that the tab strip follows the
 * pager.
 */
package io.topstory.news.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps a SlidingTabLayout's indicator and scroll in step with its pager.
 */
class TabPageListener implements ViewPager.OnPageChangeListener {

    private final SlidingTabLayout tabLayout;

    TabPageListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // A selection is passed on as a scroll that rests on the chosen page with zero offset, so
        // the strip settles on that tab.
        tabLayout.onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
