/*
 * Runnable that toggles the bottom control bar with animation, using the same handler and
 * auto-hide task as touch toggling.
 */
package com.news.matrix.newsdetail.view;

import io.topstory.news.util.UiHelper;

class ControlsUpdater implements Runnable {

    final NewsDetailPageContentView view;

    ControlsUpdater(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void run() {
        UiHelper.toggleWithAnimation(view.getContext(), view.bottomLayout, view.handler, view.autoHideTask);
    }
}
