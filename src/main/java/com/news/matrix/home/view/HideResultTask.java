/*
 * Hides the NewsContent refresh result banner when run, keeping its layout space because it uses
 * INVISIBLE.
 */
package com.news.matrix.home.view;

import android.view.View;

class HideResultTask implements Runnable {
    final NewsContent content;

    HideResultTask(NewsContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.refreshResultText.setVisibility(View.INVISIBLE);
    }
}
