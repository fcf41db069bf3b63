package io.topstory.news.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A tap on a tab of SlidingTabLayout shows that tab's page.
 */
class TabClickListener implements View.OnClickListener {

    private final ViewPager viewPager;
    private final int position;

    /**
     * position is fixed here; tabs built for another pager or order need new listeners.
     */
    TabClickListener(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(position);
    }
}
