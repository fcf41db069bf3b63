/*
 * Scrolls a PullToRefreshBase container from startY to endY along a decelerating curve. It reposts
 * itself on each animation frame until it reaches the target or is cancelled, then calls the
 * optional end listener.
 */
package io.topstory.news.pull;

import android.support.v4.view.ViewCompat;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

class ScrollRunnable implements Runnable {

    private final int startY;
    private final int endY;
    private final Interpolator interpolator;
    final PullToRefreshBase target;
    private boolean running;
    private long startTime;
    private final long duration;
    private OnScrollEndListener endListener;
    private int currentY;

    public ScrollRunnable(PullToRefreshBase interfaceTo, int startY, int endY,
                          long duration, OnScrollEndListener listener) {
        target = interfaceTo;
        running = true;
        startTime = -1;
        currentY = -1;
        this.startY = startY;
        this.endY = endY;
        interpolator = new DecelerateInterpolator();
        this.duration = duration;
        this.endListener = listener;
    }

    @Override
    public void run() {
        // The first run only records the start time, so movement begins one frame later.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            // Elapsed time as thousandths of the duration, clamped to 0..1000. Example: start 0,
            // end -100, duration 200 and 100 ms elapsed give 500; the curve turns that into 0.75,
            // so deltaY is 75 and currentY is -75.
            long normalizedTime = (0x3E8 * (System.currentTimeMillis() - startTime)) / duration;
            normalizedTime = Math.max(Math.min(normalizedTime, 0x3E8), 0);
            float distance = startY - endY;
            int deltaY = Math.round(distance
                    * interpolator.getInterpolation(normalizedTime / 1000F));
            currentY = startY - deltaY;
            target.setScrollPosition(currentY);
        }
        // At full time deltaY equals the whole distance, so currentY lands on endY and the loop
        // stops. cancel clears running and removes pending posts.
        if (running && (endY != currentY)) {
            ViewCompat.postOnAnimation(target, this);
        } else if (endListener != null) {
            endListener.onScrollEnd();
        }
    }

    public void cancel() {
        running = false;
        target.removeCallbacks(this);
    }
}
