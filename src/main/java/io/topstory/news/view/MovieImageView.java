/*
 * Plays an animated image decoded from bytes with android.graphics.Movie. decodeData() must come
 * first. updateLayoutSize() then sizes the view from the movie's dimensions, and startPlayback()
 * starts a redraw loop that picks the frame from elapsed time. release() stops the loop and drops
 * the movie.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorsania.util.DisplayManager;

public class MovieImageView extends View {

    private Movie movie;
    private long startTime;
    private float scale = 1.0f;

    private boolean playing;

    public MovieImageView(Context context) {
        this(context, null);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie frames are drawn on a software layer, since Movie is not rendered by
        // hardware-accelerated canvases on many Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Returns true for any non-null array, even when the decoder yields null. In that case onDraw
     * falls back to the plain view drawing.
     */
    public boolean decodeData(byte[] data) {
        if (data != null) {
            movie = Movie.decodeByteArray(data, 0, data.length);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs layout params to exist already, and edits them in place. The scale fits the movie to
     * the screen: a 200x100 movie on a 1080-pixel-wide portrait screen gets scale 5.4 and height
     * 540. In landscape the width is set to the screen height instead.
     */
    public void updateLayoutSize() {
        if (movie != null) {
            Context context = getContext();
            ViewGroup.LayoutParams params = getLayoutParams();
            if (DisplayManager.isLandscape(context)) {
                int height = DisplayManager.screenHeightPixel(context);
                params.width = height;
                scale = height / (float) movie.width();
            } else {
                int width = DisplayManager.screenWidthPixel(context);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                scale = width / (float) movie.width();
            }
            ViewGroup.LayoutParams gifViewParams = getLayoutParams();
            gifViewParams.height = (int) (movie.height() * scale);
        }
    }

    public void startPlayback() {
        playing = true;
        invalidate();
    }

    public void release() {
        playing = false;
        movie = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (playing) {
                // Invalidating after every frame keeps the loop going while playing. The
                // loop-completed result of drawFrame is ignored here.
                drawFrame(canvas);
                invalidate();
            } else {
                // The paused frame is drawn without the scale applied in drawFrame.
                movie.setTime(0);  // draw first frame only
                movie.draw(canvas, 0, 0);
            }
        }
    }

    private boolean drawFrame(Canvas canvas) {
        long time = SystemClock.uptimeMillis();
        // A startTime of 0 means timing has not begun, so the first frame after a reset starts the
        // clock.
        if (startTime == 0) {
            startTime = time;
        }

        int duration = movie.duration();
        // A zero duration is treated as 1000 ms, so the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }
        // For example, with duration 800 and 1000 ms elapsed, relTime is 200. Because elapsed time
        // is at least the duration, startTime is reset to 0 and the next frame restarts timing
        // from then.
        int relTime = (int) ((time - startTime) % duration);
        movie.setTime(relTime);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        if (time - startTime >= duration) {
            startTime = 0;
            return true;
        }
        return false;
    }
}
