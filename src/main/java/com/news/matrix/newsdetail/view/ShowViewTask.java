/*
 * Runnable that makes the content view's video layout visible.
 */
package com.news.matrix.newsdetail.view;

import android.view.View;

class ShowViewTask implements Runnable {

    final NewsDetailPageContentView view;

    ShowViewTask(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void run() {
        view.videoLayout.setVisibility(View.VISIBLE);
    }
}
