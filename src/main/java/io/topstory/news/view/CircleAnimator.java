/*
 * Animates one circle of a two-circle refresh indicator: each draw advances a frame that bounces
 * between 18 and 30, and the frame sets the circle's radius and horizontal position from the
 * owner's baseRadius. Circle 0 starts shrinking at 30 and circle 1 starts growing at 18, so when
 * both are drawn together their frames sum to 48 and they pulse in opposite phase.
 */
package io.topstory.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;

class CircleAnimator {
    float centerX;
    float centerY;
    float radius;
    final RefreshCircleView owner;
    float baseX;
    Paint paint;
    int circleIndex;
    boolean expanding;
    int frame;
    float progress;
    CircleAnimator(RefreshCircleView owner, int circleIndex) {
        this.owner = owner;
        paint = new Paint();
        this.circleIndex = circleIndex;
        if (this.circleIndex == 0) {
            this.frame = 30;
            this.expanding = false;
            this.baseX = owner.baseRadius;
        } else {
            this.frame = 18;
            this.expanding = true;
            this.baseX = (owner.baseRadius * 3.0F);
        }
        this.centerY = owner.baseRadius;
        this.paint.setAntiAlias(true);
    }
    /**
     * Uses the frame before stepping it. At frame 24, progress is 0.8, which puts circle 0 at 1.2
     * and circle 1 at 2.8 baseRadius, so both move inward as they shrink.
     */
    void advanceFrame() {
        progress = this.frame/30.0F;
        this.radius = owner.baseRadius * progress;

        if (this.circleIndex == 0) {
            this.centerX = (this.baseX + (1 - progress) * owner.baseRadius);
        } else {
            this.centerX = (this.baseX + (progress - 1) * owner.baseRadius);
        }
        if (expanding) {
            this.frame++;
            if (this.frame == 30) {
                expanding = false;
            }
        } else {
            this.frame--;
            if (this.frame == 18) {
                expanding = true;
            }
        }
    }
    void draw(Canvas canvas) {
        advanceFrame();
        canvas.drawCircle(this.centerX, this.centerY, this.radius - owner.radiusInset, this.paint);
    }
    void setColor(int color) {
        this.paint.setColor(color);
    }
}
