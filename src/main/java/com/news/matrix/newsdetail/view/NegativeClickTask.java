/*
 * Runnable queued by the dialog's negative button; it pauses the content view's video.
 */
package com.news.matrix.newsdetail.view;

class NegativeClickTask implements Runnable {

    final DialogClickListener parent;

    NegativeClickTask(DialogClickListener p) {
        parent = p;
    }

    @Override
    public void run() {
        parent.view.pauseVideo();
    }
}
