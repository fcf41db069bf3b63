package com.news.matrix.home.view;

import android.widget.AbsListView;

import com.c.a.b.g_2;

/**
 * Pass-through overrides that only call the parent, so scroll handling stays in the parent class.
 * They give a single place for list-specific scroll logic.
 */
class ScrollListener extends com.c.a.b.f.c {

    public ScrollListener(g_2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }
}
