/*
 * Pull-to-refresh view whose content is a plain ScrollView, created from the base constructor.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    @Override
    protected ScrollView createContentView() {
        return createScrollView();
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    /**
     * Overridable factory. It runs during the base constructor, so overrides must not rely on
     * subclass fields.
     */
    protected ScrollView createScrollView() {
        return new ScrollView(getContext());
    }

    @Override
    protected boolean isReadyToPull() {
        // Pulling may start only while the ScrollView is scrolled to its top.
        return content.getScrollY() == 0;
    }

}
