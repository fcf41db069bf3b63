package io.topstory.news;

import android.support.v4.view.dx;

/**
 * Only page selection is handled: it moves the guide indicator. Scroll and state callbacks are
 * ignored.
 */
class GuidePageListener implements dx {

    final GuideActivity activity;

    GuidePageListener(GuideActivity guide) {
        activity = guide;
    }

    @Override
    public void a(int position) {
        activity.updateIndicator(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
