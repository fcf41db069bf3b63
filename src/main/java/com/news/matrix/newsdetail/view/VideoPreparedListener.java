/*
 * Once the video is prepared, playback starts and seeks to any saved position. The 5-second
 * auto-hide of the controls is restarted, the total duration is shown, and a timer begins sending
 * a progress update every second.
 */
package com.news.matrix.newsdetail.view;

import android.media.MediaPlayer;

import io.topstory.news.util.UiHelper;

import java.util.Timer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final NewsDetailPageContentView view;

    VideoPreparedListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        view.videoView.start();
        view.videoStarted = false;

        // Zero means no saved position, so playback starts from the beginning.
        if (view.pendingPosition != 0) {
            view.videoView.seekTo(view.pendingPosition);
        }

        view.handler.removeCallbacks(view.autoHideTask);
        view.handler.postDelayed(view.autoHideTask, 5000);
        view.totalTimeText.setText(UiHelper.formatTime(view.videoView.getDuration()));

        new Timer().schedule(new ProgressTimerTask(this), 0, 1000);
    }
}
