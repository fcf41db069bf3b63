/*
 * Draws two animated circles, handing the per-circle drawing to CircleAnimator objects that are
 * built with a reference to this view and their index. onDraw posts another redraw 20 ms later, so
 * the animation runs for as long as the view keeps drawing. Colors come from night-mode-aware
 * lookups, and updateColors can be called again after a theme change.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class RefreshCircleView extends View {
    /**
     * Parallel arrays: circleColors[i] colors circles[i], so both must keep the same length.
     */
    private CircleAnimator[] circles = new CircleAnimator[2];
    float baseRadius;
    float radiusInset;
    private int[] circleColors = new int[] { R.color.refresh_circle_0, R.color.refresh_circle_1 };

    public RefreshCircleView(Context context) {
        this(context, null);
    }

    public RefreshCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
        initCircles();
        updateColors();
    }

    private void initCircles() {
        // The radius is kept as a fractional dimension, while the inset is rounded to whole pixels
        // before being stored as a float.
        baseRadius = getResources().getDimension(R.dimen.refresh_circle_radius);
        radiusInset = getResources().getDimensionPixelSize(R.dimen.refresh_circle_padding);

        // Circles must exist before updateColors runs, because it calls setColor on every entry.
        for (int i = 0; i < circles.length; i++) {
            circles[i] = new CircleAnimator(this, i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        for (int i = 0; i < circles.length; i++) {
            CircleAnimator circleAnimator = circles[i];
            circleAnimator.draw(canvas);
        }
        canvas.restore();

        // keep redrawing to animate the circles
        int delayMs = 20;
        // A 20 ms delay gives about 50 redraws per second.
        postInvalidateDelayed(delayMs);
    }

    public void updateColors() {
        for (int i = 0; i < circles.length; i++) {
            circles[i].setColor(NightModeUtils.getColor2(getContext(), circleColors[i]));
        }
    }

}
