/*
 * Timer task that sends message 1 to the content view's handler, which then updates video progress
 * on that handler's thread.
 */
package com.news.matrix.newsdetail.view;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final VideoPreparedListener parent;

    ProgressTimerTask(VideoPreparedListener p) {
        parent = p;
    }

    @Override
    public void run() {
        parent.view.handler.sendEmptyMessage(1);
    }
}
