/*
 * A wrapping row layout for reason views: setReasonViews replaces all children, onMeasure walks
 * them to find the wrapped height, and layoutChildren repeats the same walk to place them. Spacing
 * between items and between rows comes from two styled dimension attributes, both defaulting to 0.
 * Width is always the size offered by the width spec, and height is the spec size when it is
 * EXACTLY and the wrapped content height otherwise.
 */
package io.topstory.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorsania.util.LayoutDirection;

import java.util.List;

import io.topstory.news.resources.AppResources;

/**
 * Lays children out in rows, wrapping to a new row when the width is used up;
 * rows run right to left in RTL layouts.
 */
public class DislikeNewsReasonViewGroup extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public DislikeNewsReasonViewGroup(Context context) {
        this(context, null);
    }

    public DislikeNewsReasonViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DislikeNewsReasonViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the styled array is read as the horizontal spacing and index 1 as the
        // vertical spacing, and recycle must come after both reads.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.TabSheetLayout, defStyleAttr, 0);
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    public void setReasonViews(List<View> reasonViews) {
        // Existing children are always removed first, so a null or empty list leaves the group
        // empty.
        this.removeAllViews();
        if (reasonViews != null) {
            for (View child : reasonViews) {
                addView(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (getChildCount() <= 0) {
            if (modeHeight == MeasureSpec.EXACTLY) {
                setMeasuredDimension(sizeWidth, sizeHeight);
            } else {
                setMeasuredDimension(sizeWidth, 0);
            }
        } else {
            int curLine = 0;
            int curLineRight = getPaddingLeft() + getPaddingRight();
            int lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Wraps when the child would run past the offered width. Example with width 300,
                // no padding, spacing 10 and children 100 wide: the running right edge goes 0,
                // 110, 220, and the third child gives 220+100-300 = 20 > 0, so it starts a second
                // row.
                if (curLineRight + child.getMeasuredWidth() - sizeWidth > 0) {
                    // The row offset grows by the finished row's tallest child plus the vertical
                    // spacing.
                    curLine += lineHeight + verticalSpacing;
                    lineHeight = 0;
                    // the wrapped child starts the new line
                    curLineRight = getPaddingLeft() + getPaddingRight() + child.getMeasuredWidth() + horizontalSpacing;
                } else {
                    curLineRight += child.getMeasuredWidth() + horizontalSpacing;
                }
                lineHeight = Math.max(child.getMeasuredHeight(), lineHeight);
            }

            // The total is the top of the last row, plus that row's height, plus the top and
            // bottom padding.
            int contentHeight = curLine + lineHeight + getPaddingBottom() + getPaddingTop();
            setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : contentHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            layoutChildren(changed, l, t, r, b);
        }
    }

    private void layoutChildren(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        // Child coordinates are relative to this view, so only the width of the given bounds is
        // used.
        final int parentWidth = r - l;

        int childLeft;
        int childTop;
        int lineHeight = 0;
        final boolean isRtl = LayoutDirection.isContextRtl(getContext());
        // curLineLeft counts from the leading edge, which is the left padding in LTR and the right
        // padding in RTL. curLineRight holds the trailing padding and never changes.
        int curLineLeft = isRtl ? getPaddingRight() : getPaddingLeft();
        int curLineRight = isRtl ? getPaddingLeft() : getPaddingRight();
        int curLineTop = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A child that does not fit in the rest of the row moves to a new row below the
            // tallest child of the previous row.
            if (child.getMeasuredWidth() + curLineLeft + curLineRight > parentWidth) {
                curLineTop += (lineHeight + verticalSpacing);
                lineHeight = 0;
                curLineLeft = isRtl ? getPaddingRight() : getPaddingLeft();
            }

            childLeft = curLineLeft;
            curLineLeft += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            childTop = curLineTop;
            if (isRtl) {
                // RTL mirrors the leading-edge offsets across the width: with parentWidth 300 and
                // no padding, the first 100-wide child spans 200 to 300.
                child.layout(parentWidth - curLineLeft, childTop, parentWidth - childLeft, childTop + child.getMeasuredHeight());
            } else {
                child.layout(childLeft, childTop, curLineLeft, childTop + child.getMeasuredHeight());
            }
            // Spacing is added after placing, so it separates items without being counted into any
            // child's bounds.
            curLineLeft += horizontalSpacing;
        }
    }

}
