/*
 * A ScrollView whose height is capped at a fraction of the screen height. The fraction comes from
 * the first RestrictedHeightScrollView styleable attribute and defaults to 0.7. Content shorter
 * than the cap keeps its own height.
 */
package io.topstory.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lorsania.util.DisplayManager;
import com.news.matrix.sport.R;

public class RestrictedHeightScrollView extends ScrollView {
    private final int maxHeight;

    public RestrictedHeightScrollView(Context context) {
        this(context, null);
    }
    
    public RestrictedHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestrictedHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RestrictedHeightScrollView, defStyle, 0);
        // maximum height as a fraction of the screen height
        maxHeight = (int) (a.getFloat(0, 0.7f) * DisplayManager
                .screenHeightPixel(context));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by a large AT_MOST so the content is measured at
        // its natural height; shifting by 3 keeps the size within the bits a MeasureSpec leaves
        // free beside its mode bits. The parent's own limit is therefore ignored, and only
        // maxHeight clips the result.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

}
