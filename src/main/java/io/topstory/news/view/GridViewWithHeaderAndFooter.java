package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid view with full-width header and footer rows (in.srain.cube's), plus a call to lay the
 * header rows out again after a header's height changed.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With more than one column the empty cells beside a header row take the header's height when
     * they are bound; binding every row again gives them the new height.
     */
    public void updateHeaderLayout() {
        // The row height is invalidated first, so the rebinding below does not reuse the old
        // header height.
        invalidateRowHeight();
        invalidateViews();
    }
}
