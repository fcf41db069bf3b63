/*
 * Load-more footer driven by PullToRefreshListView: the list sets its height directly, opening it
 * to getTriggerHeight when loading starts and back to zero when hidden; onLoading and
 * onLoadComplete are optional hooks.
 */
package com.news.matrix.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseFooterView extends LinearLayout {

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public abstract int getFooterHeight();

    public abstract void setFooterHeight(int height);

    public abstract int getTriggerHeight();

    public void onLoading() {
    }

    public void onLoadComplete(int delay) {
    }
}
