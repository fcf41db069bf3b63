/*
 * On a playback error, the loading bar is hidden; returning false means the media player also
 * calls its completion listener.
 */
package com.news.matrix.newsdetail.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final NewsDetailPageContentView view;

    VideoErrorListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        view.loadingBar.setVisibility(View.GONE);
        return false;
    }
}
