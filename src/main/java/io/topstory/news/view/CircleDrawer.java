package io.topstory.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One of the six dots of LoadingCircleView. An active dot swells and shrinks back over
 * FRAMES frames; at its peak it activates the next dot in the ring, so a pulse runs round.
 */
class CircleDrawer {
    private static final int FRAMES = 20;
    private static final float MIN_SCALE = 0.6f;

    final LoadingCircleView owner;
    final int index;
    final Paint paint;
    boolean active;
    int frame;

    CircleDrawer(LoadingCircleView owner, int index) {
        this.owner = owner;
        this.index = index;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    void draw(Canvas canvas) {
        float scale = MIN_SCALE;
        if (active) {
            // rises from MIN_SCALE to 1 at the middle frame and falls back
            int half = FRAMES / 2;
            // Example: at frame 5 the distance is 5, so the scale is 1 - 0.4 * 5 / 10 = 0.8.
            // Frames 0 and 20 give 0.6.
            int distance = Math.abs(frame - half);
            scale = 1f - (1f - MIN_SCALE) * distance / half;
            if (frame == half) {
                // This runs once per pulse, at frame 10; the modulo wraps the last dot back to the
                // first.
                owner.circles[(index + 1) % owner.circles.length].active = true;
            }
            frame++;
            // An active dot draws 21 frames (0 to 20) before it rests.
            if (frame > FRAMES) {
                frame = 0;
                active = false;
            }
        }
        float r = owner.radius * scale - owner.padding;
        // If padding is at least radius * scale, no circle is drawn.
        if (r > 0) {
            canvas.drawCircle(owner.xOffsets[index], owner.yOffsets[index], r, paint);
        }
    }

    void setColor(int color) {
        paint.setColor(color);
    }
}
