/*
 * Horizontal tab bar bound to a ViewPager. A SlidingTabStrip inside the scroll view holds one
 * TextView per adapter page, and onPageScrolled moves the strip's indicator and the scroll
 * position as the pager scrolls. Under RTL, toDisplayPosition mirrors tab indexes and page
 * positions. moveMode decides where the selected tab lands: 0 near the start edge, 1 centered, 2
 * near the end edge. Layout and attachment re-scroll to the pager's current page so the selected
 * tab stays in view after size changes.
 */
package io.topstory.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.nightmode.NightModeUtils;

public class SlidingTabLayout extends HorizontalScrollView {
    private final SlidingTabStrip tabStrip;
    private int tabOffset;
    private int tabPaddingStart = 0;
    private int tabPaddingEnd = 0;
    /**
     * Either 0, 1 or 2, as handled in scrollToTab; any other value throws only when a scroll is
     * attempted, not when it is set.
     */
    private int moveMode;
    private ViewPager viewPager;

    private boolean pendingScroll = false;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new SlidingTabLayout.
     *
     * @param context  Context for the view hierarchy
     * @param attrs    Attributes supplied for the SlidingTabLayout
     * @param defStyle style resource providing defaults for this view
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with setFillViewport(true), the strip is at
        // least as wide as this view.
        addView(tabStrip, -1, -2);
        // Gap kept before the selected tab in mode 0 or after it in mode 2: 24dp, for example 48px
        // at density 2.
        tabOffset = (int) (24 * getResources().getDisplayMetrics().density);

        // attribute indices within R.styleable.SlidingTabLayout
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout, defStyle, 0);
        tabPaddingStart = styledAttributes.getDimensionPixelSize(0, 0);
        tabPaddingEnd = styledAttributes.getDimensionPixelSize(1, 0);

        // Heights default to -1, meaning unset; they are held in locals and applied after recycle,
        // and only when an attribute gave a value of 0 or more.
        int selectedIndicatorHeight = styledAttributes.getDimensionPixelSize(2, -1);
        int bottomBorderHeight = styledAttributes.getDimensionPixelSize(3, -1);
        int dividerHeight = styledAttributes.getDimensionPixelSize(4, -1);
        if (styledAttributes.hasValue(5)) {
            tabStrip.setSelectedIndicatorColor(styledAttributes.getColor(5, Color.WHITE));
        }
        setMoveMode(styledAttributes.getInt(6, 0));
        styledAttributes.recycle();
        if (selectedIndicatorHeight >= 0) setSelectedIndicatorHeight(selectedIndicatorHeight);
        if (bottomBorderHeight >= 0) setBottomBorderHeight(bottomBorderHeight);
        if (dividerHeight >= 0) setDividerHeight(dividerHeight);
    }

    public void setSelectedIndicatorHeight(int height) {
        tabStrip.setIndicatorHeight(height);
    }

    public void setBottomBorderHeight(int height) {
        tabStrip.setBottomLineHeight(height);
    }

    public void setDividerHeight(int dividerHeight) {
        tabStrip.setDividerHeight(dividerHeight);
    }

    public void setMoveMode(int moveMode) {
        this.moveMode = moveMode;
    }

    /**
     * Shows one tab per page of the pager's adapter and follows its page changes. Called again
     * after the adapter's pages change.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again after the adapter changes rebuilds the
        // tabs instead of appending. A null pager leaves the bar empty and turns off the re-scroll
        // in onLayout and onAttachedToWindow.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new TabPageListener(this));
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.news_tab_text_size));
            tabView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_tab_text_color_normal));
            tabView.setPadding(tabPaddingStart, 0, tabPaddingEnd, 0);
            // In RTL, tab i shows and selects page count-1-i, so with 4 pages tab 0 is page 3.
            tabView.setText(viewPager.getAdapter().getPageTitle(toDisplayPosition(i)));
            tabView.setOnClickListener(new TabClickListener(viewPager, toDisplayPosition(i)));
            tabStrip.addView(tabView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Places the indicator and scroll on the pager's current page without waiting for a page
        // event.
        onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
    }

    /**
     * Moves the indicator and the scroll with the pager; under RTL the tab index is mirrored.
     */
    final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabIndex = toDisplayPosition(position);
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        tabStrip.onViewPagerPageChanged(tabIndex, positionOffset);
        View selectedTab = tabStrip.getChildAt(tabIndex);
        // Adds the part of the selected tab's width already scrolled past: offset 0.5 on a 200px
        // tab adds 100px. The value is negated under RTL, where the scroll moves the other way.
        int extraOffset = selectedTab != null ? (int) (positionOffset * selectedTab.getWidth()) : 0;
        scrollToTab(tabIndex, isRtl() ? -extraOffset : extraOffset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(toDisplayPosition(viewPager.getCurrentItem()), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The strip is laid out at its measured width and the full height of this view, then the
        // scroll is recomputed because tab positions may have changed.
        tabStrip.layout(0, 0, tabStrip.getMeasuredWidth(), bottom - top);
        if (viewPager != null) {
            scrollToTab(toDisplayPosition(viewPager.getCurrentItem()), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX;
            switch (moveMode) {
                case 1:
                    int left = (selectedChild.getLeft());
                    int right = (selectedChild.getRight());
                    // Centers the tab. Left 300, right 500, view width 400 and no offset give (800
                    // - 400) >> 1 = 200, which puts the tab center at the view center.
                    targetScrollX = (left + positionOffset + right - getMeasuredWidth()) >> 1;
                    break;
                case 2:
                    targetScrollX = isRtl() ?
                            (selectedChild.getLeft() + positionOffset) :
                            (selectedChild.getRight() + positionOffset - getMeasuredWidth());
                    // Except for the first tab at rest, the tab's end edge is kept tabOffset
                    // inside the view's end edge.
                    if (tabIndex > 0 || positionOffset > 0) {
                        if (isRtl()) {
                            targetScrollX -= tabOffset;
                        } else {
                            targetScrollX += tabOffset;
                        }
                    }
                    break;
                case 0:
                    targetScrollX = isRtl() ?
                            (selectedChild.getRight() + positionOffset - getMeasuredWidth()) :
                            (selectedChild.getLeft() + positionOffset);
                    // LTR example: tab left 300 and tabOffset 48 give a scroll of 252, leaving
                    // 48px of the previous tab visible before it.
                    if (tabIndex > 0 || positionOffset > 0) {
                        if (isRtl()) {
                            targetScrollX += tabOffset;
                        } else {
                            targetScrollX -= tabOffset;
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("move mode not correct");
            }
            // The first tab at rest snaps to the strip's start edge: 0 in LTR, the full overflow
            // width in RTL.
            if (tabIndex == 0 && positionOffset == 0) {//1st tab selected
                targetScrollX = isRtl() ? (tabStrip.getMeasuredWidth() - getMeasuredWidth()) : 0;
            }
            // HorizontalScrollView.scrollTo clamps to the scrollable range, so negative or
            // oversized targets are allowed.
            scrollTo(targetScrollX, 0);
        }
    }

    @TargetApi(17)
    private boolean isRtl() {
        // Layout direction exists only from API 17, so older devices are always treated as LTR.
        return Build.VERSION.SDK_INT >= 17 &&
                getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private int toDisplayPosition(int position) {
        // Under RTL, position 1 of 5 becomes 3. The mapping is its own inverse, so it converts
        // both page to tab and tab to page.
        return isRtl() ? viewPager.getAdapter().getCount() - 1 - position : position;
    }
}
