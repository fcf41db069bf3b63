/*
 * Forwards each newly selected guide page position to the activity so it can update its indicator;
 * scroll callbacks do nothing.
 */
package io.topstory.news;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageListener(GuideActivity guide) {
        activity = guide;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
