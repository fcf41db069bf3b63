/*
 * Runnable queued by the dialog's positive button; it prepares the current play URL, passing the
 * flag true.
 */
package com.news.matrix.newsdetail.view;

class PositiveClickTask implements Runnable {

    final DialogClickListener parent;

    PositiveClickTask(DialogClickListener p) {
        parent = p;
    }

    @Override
    public void run() {
        parent.view.prepareVideo(parent.view.playUrl, true);
    }
}
