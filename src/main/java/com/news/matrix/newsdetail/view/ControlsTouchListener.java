/*
 * Toggles the bottom control bar with animation whenever the attached view is touched, using the
 * content view's handler and auto-hide task.
 */
package com.news.matrix.newsdetail.view;

import android.view.MotionEvent;
import android.view.View;

import io.topstory.news.util.UiHelper;

class ControlsTouchListener implements View.OnTouchListener {

    final NewsDetailPageContentView view;

    ControlsTouchListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiHelper.toggleWithAnimation(view.getContext(), view.bottomLayout, view.handler, view.autoHideTask);
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
