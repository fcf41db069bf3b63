/*
 * A layout that lets a user drag its parent view to the right and, once the drag passes half the
 * width, animates the parent off-screen and notifies a SlidingFinishCallback. The drag moves the
 * parent's scroll, where a negative scrollX means content shifted right. onInterceptTouchEvent
 * claims mostly horizontal rightward moves, onTouchEvent follows them, and on release a Scroller
 * animates either off-screen or back to 0, with each step applied in computeScroll. An optional
 * SlidingStateChecker can switch off all three touch paths, and a GestureDetector sees every
 * allowed event first. A floating share button is also shown or hidden with fade-and-slide
 * animations.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.news.matrix.sport.R;

public class SlidingFinishLayout extends RelativeLayout {
    private int touchSlop;
    private int downX;
    private int downY;

    private ViewGroup parentView;
    private Scroller scroller;
    private int lastX;
    private int width;
    private GestureDetector gestureDetector;
    /**
     * When true, the next non-move event in onTouchEvent skips the settle step; it is cleared
     * after every such event.
     */
    boolean scrollHandled;
    /**
     * While true, setShareButtonVisible does not start the show animation; hideShareLocked does
     * the same for hiding.
     */
    boolean showShareLocked;
    boolean hideShareLocked;
    ImageView shareButton;
    private SlidingFinishCallback finishListener;

    boolean slidable;

    private SlidingStateChecker slideGate;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The platform's minimum distance before a movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(getContext(), new SlidingFinishGestureListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The parent and width are captured on layout, and the drag and scroll methods depend
            // on both; the parent must be a ViewGroup or the cast throws.
            parentView = (ViewGroup) getParent();
            width = getWidth();
        }
    }

    // Intercepts a mostly horizontal rightward drag so the layout can slide the parent.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("SlidingFinishLayout", "onInterceptTouchEvent ev=" + ev.getAction());
        if (slideGate != null && !slideGate.canSlide()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates are used because the parent itself moves, which would shift
            // any view-relative coordinates mid-drag.
            downX = (int) ev.getRawX();
            lastX = downX;
            downY = (int) ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float moveX = ev.getRawX();
            float deltaX = moveX - downX;
            float xDistance = deltaX;
            int yDistance = (int) ev.getRawY() - downY;
            // With a slop of 16, a move 20 pixels right and 5 pixels vertical is intercepted,
            // while any leftward move never is.
            if (xDistance > touchSlop && Math.abs(yDistance) < touchSlop) {
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("SlidingFinishLayout", "dispatchTouchEvent ev=" + ev.getAction());
        if (slideGate == null || slideGate.canSlide()) {
            // The gesture detector sees each event before the children do, but only while sliding
            // is allowed.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideGate != null && !slideGate.canSlide()) {
            return super.onTouchEvent(event);
        }
        Log.d("SlidingFinishLayout", "onTouchEvent ev=" + event.getAction());

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int nowX = (int) event.getRawX();
            // A finger moving from 100 to 130 gives moveX -30, and scrollBy then takes scrollX
            // from 0 to -30, shifting the content right; the guard keeps scrollX at or below 0, so
            // the parent cannot be dragged left past its origin.
            int moveX = lastX - nowX;
            lastX = nowX;
            if (parentView.getScrollX() + moveX <= 0) {
                parentView.scrollBy(moveX, 0);
            }
        } else {
            if (!scrollHandled) {
                // With a width of 1000, a scrollX of -500 or lower slides off-screen and anything
                // less than that springs back.
                if (parentView.getScrollX() <= -width / 2) {
                    scrollRight();
                } else {
                    scrollBack();
                }
            }
            scrollHandled = false;
        }
        return true;
    }

    final void scrollRight() {
        Log.d("SlidingFinishLayout", "scrollRight");
        // Remaining distance to -width; a scrollX of -600 with a width of 1000 gives a delta of
        // 400, animated over 400 ms, so the duration in ms equals the distance in pixels.
        final int delta = width + parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollBack() {
        Log.d("SlidingFinishLayout", "scrollOrigin");
        // A scrollX of -300 animates back to 0 over 300 ms.
        final int delta = parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Called by the framework during drawing; each step moves the parent and posts another
        // draw until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            int curX = scroller.getCurrX();
            parentView.scrollTo(curX, scroller.getCurrY());
            postInvalidate();
            Log.d("SlidingFinishLayout", "computeScroll curX=" + curX);

            if (finishListener != null) {
                // The finish callback fires only on a step that lands exactly at -width, which
                // only scrollRight targets.
                if (curX == -width) {
                    Log.d("SlidingFinishLayout", "onSildingFinish");
                    finishListener.onSlideFinish();
                }
            }
        }
    }

    public void setShareButtonVisible(boolean visible) {
        // When the enable_share resource is false, the share button is left untouched.
        if (!getResources().getBoolean(R.bool.enable_share))
            return;
        if (shareButton == null) {
            // Looked up lazily among this layout's descendants, so the float_share_button id must
            // exist under it.
            shareButton = (ImageView) findViewById(R.id.float_share_button);
        }
        if (visible) {
            // The isShown check stops a visible button from being animated in again.
            if (!shareButton.isShown() && !showShareLocked) {
                showShareButton();
            }
        } else {
            if (shareButton.isShown() && !hideShareLocked) {
                hideShareButton();
            }
        }
    }

    private void hideShareButton() {
        // Fades out while sliding 50 pixels down over 500 ms; true makes both animations share the
        // set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 50);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new SlidingFinishHideListener(SlidingFinishLayout.this));
        shareButton.startAnimation(animationSet);
    }

    private void showShareButton() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        // Mirrors the hide animation, rising from 50 pixels below while fading in.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 50, 0);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new SlidingFinishShowListener(SlidingFinishLayout.this));
        // An animation on a GONE view never runs, so the button is made visible first.
        shareButton.setVisibility(VISIBLE);
        shareButton.startAnimation(animationSet);
    }

    public void setSlidable(boolean slidable) {
        this.slidable = slidable;
    }

    public void setSlideGate(SlidingStateChecker slideGate) {
        this.slideGate = slideGate;
    }

    public void setFinishListener(SlidingFinishCallback finishListener) {
        this.finishListener = finishListener;
    }

}
