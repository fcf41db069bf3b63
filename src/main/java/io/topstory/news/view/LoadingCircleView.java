/*
 * Draws six colored circles arranged around a ring and keeps redrawing itself every 30 ms while it
 * is drawn. Offsets are computed once from the radius dimension, and each circle is a CircleDrawer
 * built with this view and its index. updateColors() pushes a resolved color into each drawer, so
 * initCircles() must run before it, as the constructor does.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.news.matrix.sport.R;
import io.topstory.news.nightmode.NightModeUtils;

/**
 * Loading indicator made of 6 circles. The circle colors are applied dynamically
 * through updateColors().
 */
public class LoadingCircleView extends View {

    float[] xOffsets = new float[6]; // offsets of x axis of six circles
    float[] yOffsets = new float[6]; // offsets of y axis of six circles
    CircleDrawer[] circles = new CircleDrawer[6];

    private int[] circleColors = new int[] {
            R.color.loading_circle1,
            R.color.loading_circle2,
            R.color.loading_circle3,
            R.color.loading_circle4,
            R.color.loading_circle5,
            R.color.loading_circle6
    };

    float radius;
    float padding;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setBackgroundColor(Color.TRANSPARENT);
        initCircles();
        updateColors();
    }

    /**
     * With radius r, indices 0 to 5 sit at (3r,3r), (3r,5r), (r,5r), (r,3r), (r,r) and (3r,r).
     * Each index steps to a neighbouring slot of a two-column, three-row grid, and index 5 leads
     * back to index 0.
     */
    private void initCircles() {
        radius = getResources().getDimensionPixelSize(R.dimen.loading_circle_radius);
        padding = getResources().getDimensionPixelSize(R.dimen.loading_circle_padding);
        for(int i = 0; i < 6; i++) {
            xOffsets[i] = computeXOffset(i);
            yOffsets[i] = computeYOffset(i);
        }

        for (int i = 0; i < 6; i++) {
            circles[i] = new CircleDrawer(this, i);
        }
        // Circle 0 is the only one that starts with active set.
        circles[0].active = true;
    }

    private float computeXOffset(int i) {
        switch (i) {
            case 0:
            case 1:
            case 5:
                return radius * 3;
            case 2:
            case 3:
            case 4:
                return radius;

        }
        // Indices outside 0 to 5 map to 0, but the loops never pass them.
        return 0;
    }

    private float computeYOffset(int i) {
        switch (i) {
            case 0:
            case 3:
                return radius * 3;
            case 1:
            case 2:
                return radius * 5;
            case 4:
            case 5:
                return radius;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < 6; i++) {
            circles[i].draw(canvas);
        }

        canvas.restore();
        // Scheduling the next invalidate from inside onDraw keeps the view redrawing about every
        // 30 ms for as long as it is being drawn.
        postInvalidateDelayed(30);
    }

    /**
     * Resolves each circle's color from its color resource and applies it.
     */
    public void updateColors() {
        // circleColors and circles both have six entries, so indexing one by the other's length
        // stays in range.
        for (int i = 0; i < circles.length; i++) {
            circles[i].setColor(NightModeUtils.getColor2(getContext(), circleColors[i]));
        }
    }
}
