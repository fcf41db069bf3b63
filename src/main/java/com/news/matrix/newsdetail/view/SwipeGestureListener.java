/*
 * Detects vertical swipes while the list is scrolling and reports the swipe direction to the ad
 * listener only when it changes. onDown keeps a copy of the start event, and onScroll and onFling
 * compare against it. handleSwipe stores the new direction in selectedIndex and moves the anchor
 * to the current event.
 */
package com.news.matrix.newsdetail.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener {

    final NewsDetailPageContentView view;

    /**
     * Owned copy of the anchor event; it is recycled before each replacement so the pooled copy is
     * returned.
     */
    private MotionEvent lastEvent;

    SwipeGestureListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtainNoHistory(e);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        if (view.unusedFlag) {
            if (isVerticalSwipe(lastEvent, to)) {
                handleSwipe(lastEvent, to);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        if (view.unusedFlag) {
            // Flings skip the vertical test and use the framework's start event instead of
            // lastEvent.
            handleSwipe(from, to);
        }
        return false;
    }

    private void handleSwipe(MotionEvent from, MotionEvent to) {
        // 0 表示向下滑动，1 表示向上滑动
        int toAdClickTrackType = to.getRawY() > from.getRawY() ? 0 : 1;

        // Screen y grows downward, so moving from y=300 to y=420 gives 0 and from 420 to 300 gives
        // 1; an unchanged direction neither moves the anchor nor notifies.
        if (toAdClickTrackType != view.selectedIndex) {
            view.selectedIndex = toAdClickTrackType;
            if (lastEvent != null) {
                lastEvent.recycle();
            }
            lastEvent = MotionEvent.obtainNoHistory(to);

            if (view.adListener != null) {
                view.adListener.onIndex(toAdClickTrackType);
            }
        }
    }

    private boolean isVerticalSwipe(MotionEvent from, MotionEvent to) {
        // Counts as vertical when horizontal travel is under 50 pixels and vertical travel is over
        // 20; for example dx=30 with dy=40 passes, while dx=60 fails.
        return Math.abs(to.getRawX() - from.getRawX()) < 50 && Math.abs(to.getRawY() - from.getRawY()) > 20;
    }
}
