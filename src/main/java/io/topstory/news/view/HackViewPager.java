/*
 * Wraps ViewPager's two touch entry points so that an IllegalArgumentException from either one is
 * logged at debug level instead of propagating.
 */
package io.topstory.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorsania.util.Log;

public class HackViewPager extends ViewPager {
    public HackViewPager(Context context) {
        super(context);
    }

    public HackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swallows IllegalArgumentException thrown by the touch handling
     * (e.g. "pointerIndex out of range") so that the app does not crash.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        try {
            return super.onInterceptTouchEvent(arg0);
        } catch (IllegalArgumentException e) {
            Log.d("HackViewPager", "onInterceptTouchEvent exception", e);
        }
        // After a caught exception the pager does not intercept the event, so it stays with the
        // child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d("HackViewPager", "onTouchEvent exception", e);
        }
        // After a caught exception the event is reported as not consumed.
        return false;
    }
}
