/*
 * Draws progress as a circular arc that starts at the top and sweeps clockwise, sized from the
 * view's width. Style 0 draws an outlined ring and style 1, the initial value, draws a filled pie
 * slice. setProgress clamps the value to max and posts a redraw.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {
    private int style = 1;
    private Paint paint = new Paint();
    private int color = 0xffffffff;
    private float strokeWidth = 2.0f;
    private int progress;
    private int max = 100;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division on the width, with the same centre used for both axes, so the circle
        // assumes a square view and ignores height; a width of 101 gives a centre of 50, a radius
        // of 49, and a bounding box from 1 to 99.
        float centerXY = getWidth() / 2;
        int radius = (int) (centerXY - strokeWidth / 2);
        float x1 = centerXY - radius;
        float y1 = centerXY - radius;
        float x2 = radius + centerXY;
        float y2 = radius + centerXY;

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(x1, y1, x2, y2);
        switch (style) {
        case 0:
            paint.setStyle(Paint.Style.STROKE);
            // Sweep uses integer math, so 25 out of 100 gives 90 degrees; a start angle of -90
            // places the beginning at the top.
            canvas.drawArc(rectF, -90, progress * 360 / max, false, paint);
            break;
        case 1:
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // At zero progress nothing is drawn, rather than a zero-sweep wedge.
            if (0 != progress) {
                canvas.drawArc(rectF, -90, progress * 360 / max, true, paint);
            }
            break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values throw, and values above max are clamped; postInvalidate allows calls from
     * any thread, and synchronized pairs this method with getMax.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            this.postInvalidate();
        }
    }

}
