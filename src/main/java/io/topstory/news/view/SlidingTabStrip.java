/*
 * A horizontal row of tab views that draws its own decorations: a bottom line, an indicator under
 * the selected tab, and vertical dividers between tabs. The pager reports its position and offset
 * through onViewPagerPageChanged, and onDraw slides the indicator and blends its color toward the
 * next tab by that offset. Every setter calls invalidate, so each change is drawn on the next
 * frame. Colors come from colorProvider when set, otherwise from the built-in ColorArrayProvider.
 */
package io.topstory.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    /**
     * This is a fraction of the strip height. The constructor sets it to 0.5, and onDraw clamps it
     * to 0..1.
     */
    private final float dividerHeightRatio;
    /** Divider height in pixels; below zero the height follows dividerHeightRatio. */
    private int dividerHeight = -1;

    private boolean drawBottomLine;
    private int indicatorHeight;

    /**
     * @see #setBottomOffset(int)
     */
    private int bottomOffset;

    /**
     * @see #setBottomLineHeight(int)
    */
    private int bottomLineHeight;

    private final Paint dividerPaint;
    private final Paint indicatorPaint;
    private final Paint bottomPaint;

    private int selectedPosition;
    private float positionOffset;

    /**
     * When null, onDraw uses defaultColorProvider.
     */
    private IndicatorColorProvider colorProvider;
    private final ColorArrayProvider defaultColorProvider;
    private boolean drawDividers;
    private final int defaultColor;

    /**
     * @param indicatorHeight in pixels
     */
    void setIndicatorHeight(int indicatorHeight) {
        // Invalidating makes onDraw run again with the new value.
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * @param bottomOffset in pixels
     */
    void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        invalidate();
    }

    /**
     * @param bottomLineHeight in pixels
     */
    void setBottomLineHeight(int bottomLineHeight) {
        this.bottomLineHeight = bottomLineHeight;
        invalidate();
    }

    void setSelectedIndicatorColor(int color) {
        defaultColorProvider.setIndicatorColors(color);
        invalidate();
    }

    void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        invalidate();
    }

    /**
     * The pager moved: the indicator is drawn at position, slid by positionOffset toward the next tab.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        // An offset of 0 puts the indicator exactly under position; values toward 1 move it toward
        // the next tab.
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setBottomLineColor(int color) {
        this.bottomPaint.setColor(color);
        invalidate();
    }

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, and the decorations are drawn only in onDraw.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The theme's foreground color is the base for the default bottom line and divider colors.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // withAlpha keeps the foreground's RGB and replaces its alpha with 0x26 of 0xFF.
        final int defaultBottomBorderColor = defaultColor = SlidingTabStrip.withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorProvider = new ColorArrayProvider();
        // This single color serves every tab, because the modulo lookup always lands on index 0.
        defaultColorProvider.setIndicatorColors(new int[] {0xFF33B5E5});
        defaultColorProvider.setDividerColors(new int[] {SlidingTabStrip.withAlpha(themeForegroundColor, (byte) 0x20)});

        // Sizes are given in dp and converted to pixels; at density 2 this is 4 px.
        bottomLineHeight = (int) (2 * density);

        bottomPaint = new Paint();
        bottomPaint.setColor(defaultBottomBorderColor);
        drawBottomLine = true;

        // At density 2, the indicator is 16 px tall.
        indicatorHeight = (int) (8 * density);
        indicatorPaint = new Paint();

        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint();
        // Casting to int truncates, so density 1.5 gives a 1 px stroke.
        dividerPaint.setStrokeWidth((int) (1 * density));
        drawDividers = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // An explicit height is capped at the strip height; otherwise the ratio applies, so a 48
        // px strip at 0.5 gets 24 px dividers, and dividerHeight 60 is capped to 48.
        final int dividerHeightPx = dividerHeight >= 0 ? Math.min(dividerHeight, height)
                : (int) (Math.min(Math.max(0.0f, dividerHeightRatio), 1.0f) * height);
        final IndicatorColorProvider colorProvider = this.colorProvider != null ? this.colorProvider : defaultColorProvider;

        //Only draw bottom border if needed
        if (drawBottomLine) {
            // The bottom line is drawn first so the indicator paints over it.
            canvas.drawRect(0, height - bottomLineHeight, getWidth(), height, bottomPaint);
        }
        // The check skips the indicator when there are no tabs or the selected position is out of
        // range.
        if (childCount > 0 && selectedPosition < childCount && selectedPosition >= 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorProvider.getIndicatorColor(selectedPosition);
            boolean isRtl = isRtl();
            int firstPageIndex = isRtl ? 1 : 0;
            // In LTR the next tab is position + 1, so blending is valid up to childCount - 2; in
            // RTL it is position - 1, so it starts at 1. With 4 tabs in LTR, positions 0 to 2
            // qualify.
            int lastPageIndex = isRtl ? getChildCount() - 1 : getChildCount() - 2;

            if (positionOffset > 0.0f && selectedPosition >= firstPageIndex && selectedPosition <= lastPageIndex) {
                int nextColor = isRtl ? colorProvider.getIndicatorColor(selectedPosition - 1) : colorProvider.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The ratio is positionOffset, so an offset of 0.25 gives 25% of the next
                    // color and 75% of the current one.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = isRtl ? getChildAt(selectedPosition - 1) : getChildAt(selectedPosition + 1);
                // Both edges interpolate linearly; with the current left at 0, the next left at
                // 100 and an offset of 0.25, left becomes 25.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            // The indicator sits bottomOffset above the bottom: a 48 px strip with a 16 px
            // indicator and offset 0 spans y 32 to 48.
            canvas.drawRect(left, height - indicatorHeight - bottomOffset, right, height - bottomOffset, indicatorPaint);
        }

        // Vertical dividers between the tabs
        if (drawDividers) {
            // This centers the divider vertically; (48 - 24) / 2 puts its top at 12.
            int separatorTop = (height - dividerHeightPx) / 2;
            // One divider goes at the right edge of each tab except the last, so 4 tabs get 3
            // dividers.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(colorProvider.getDividerColor(i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
            }
        }
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        // Only the alpha changes; red, green and blue come from color.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     * 0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted average, with ratio weighting color1.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Color.rgb builds an opaque color, so any alpha in the inputs is not carried over.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @TargetApi(17)
    private boolean isRtl() {
        // Below API 17 the layout is always treated as left to right.
        return Build.VERSION.SDK_INT >= 17
                && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

}
