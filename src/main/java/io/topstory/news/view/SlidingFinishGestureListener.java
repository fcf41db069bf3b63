/*
 * Turns gestures over SlidingFinishLayout into layout actions. A mostly horizontal rightward fling
 * marks the scroll as handled and calls scrollRight. A mostly vertical scroll shows or hides the
 * share button while the layout is slidable.
 */
package io.topstory.news.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SlidingFinishGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingFinishLayout layout;

    SlidingFinishGestureListener(SlidingFinishLayout layout) {
        this.layout = layout;
    }

    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        // Needs more than 50 raw pixels to the right and under 50 vertically; dx 80 and dy 20
        // count, dx 80 and dy 60 do not.
        return e2.getRawX() - e1.getRawX() > 50 && (Math.abs(e2.getRawY() - e1.getRawY()) < 50);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With either event missing, the fling is consumed without acting.
        if (e1 == null || e2 == null) {
            return true;
        }
        boolean isFlingRight = isFlingRight(e1, e2);
        Log.d("SlidingFinishLayout", "onFling isFlingRight=" + isFlingRight);
        if (isFlingRight) {
            this.layout.scrollHandled = true;
            this.layout.scrollRight();
        }
        return true;
    }

    private boolean isVerticalScroll(MotionEvent e1, MotionEvent e2) {
        // Under 50 pixels sideways and over 10 vertically counts as vertical.
        return (Math.abs(e2.getRawX() - e1.getRawX()) < 50)
                && (Math.abs(e2.getRawY() - e1.getRawY()) > 10);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(isVerticalScroll(e1, e2)) {
            if (this.layout.slidable) {
                // A downward finger move shows the button and an upward move hides it.
                this.layout.setShareButtonVisible(e2.getRawY() > e1.getRawY());
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
