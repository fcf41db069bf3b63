package io.topstory.news.draglist;

import android.graphics.Point;
import android.view.View;

/**
 * Supplies and disposes of the floating view that follows the finger while a list item is dragged.
 */
public interface FloatViewCallback {

    View createFloatView(int position);

    void onMove(View floatView, Point floatViewTop, Point floatViewBottom);

    /**
     * Gets back the view that createFloatView made, so the implementer can release it.
     */
    void onDestroyFloatView(View floatView);
}
