/*
 * Seeks the owning view's video from a seek bar and holds off its auto-hide task while the user
 * drags.
 */
package com.news.matrix.newsdetail.view;

import android.widget.SeekBar;

class NewsDetailSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final NewsDetailPageContentView view;

    NewsDetailSeekBarListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
        // Restarts the auto-hide countdown 5 s after release; onStartTrackingTouch removes the
        // task so the controls cannot hide mid-drag.
        view.handler.postDelayed(view.autoHideTask, 5 * 1000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
        view.handler.removeCallbacks(view.autoHideTask);
    }

    @Override
    public void onProgressChanged(SeekBar sb, int pg, boolean fromUser) {
        if (fromUser) {
            // Progress is a percentage: pg 50 with a 120000 ms duration seeks to 60000 ms; the
            // product is computed in int before the division.
            int duration = view.videoView.getDuration() * pg / 100;
            view.videoView.seekTo(duration);
        }
    }
}
