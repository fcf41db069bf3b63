/*
 * When playback completes, the controls are reset to their starting state: play icon, elapsed time
 * 00:00 and the seek bar at zero.
 */
package com.news.matrix.newsdetail.view;

import android.media.MediaPlayer;

import com.news.matrix.sport.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final NewsDetailPageContentView view;

    VideoCompletionListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        view.playButton.setImageResource(R.drawable.ic_play);
        view.playTimeText.setText("00:00");
        view.seekBar.setProgress(0);
    }
}
