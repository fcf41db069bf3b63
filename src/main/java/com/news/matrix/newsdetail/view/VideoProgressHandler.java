/*
 * Handler that drives the video controls. Message 1, sent every second by ProgressTimerTask,
 * refreshes the elapsed time, the seek bar and buffer progress, and saves the position; message 2
 * toggles the bottom control bar.
 */
package com.news.matrix.newsdetail.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import io.topstory.news.util.UiHelper;

// 视频播放进度与控制栏处理
class VideoProgressHandler extends Handler {

    final NewsDetailPageContentView view;

    VideoProgressHandler(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A position of zero means nothing has played yet, so the else branch clears the
                // saved position and resets the display.
                if (view.videoView.getCurrentPosition() > 0) {
                    view.loadingBar.setVisibility(View.GONE);
                    view.coverImage.setVisibility(View.GONE);
                    view.videoStarted = false;
                    // The saved position lets VideoPreparedListener seek back to it when the video
                    // is prepared again.
                    view.pendingPosition = view.videoView.getCurrentPosition();
                    //设置播放进度
                    view.playTimeText.setText(UiHelper.formatTime(view.videoView.getCurrentPosition()));
                    //设置进度条
                    int progress = view.videoView.getCurrentPosition() * 100 / view.videoView.getDuration();
                    // The progress is a percentage of the duration; for example, 30000 ms of
                    // 120000 ms gives 25.
                    view.seekBar.setProgress(progress);
                    //判断播放结束与否
                    if (view.videoView.getCurrentPosition() > view.videoView.getDuration() - 100) {
                        // Within the last 100 ms before the end, the time and seek bar are reset
                        // as if playback had finished.
                        view.playTimeText.setText("00:00");
                        view.seekBar.setProgress(0);
                    }
                    //设置缓冲进度
                    int percent = view.videoView.getBufferPercentage();
                    view.seekBar.setSecondaryProgress(percent);
                } else {
                    view.pendingPosition = 0;
                    view.playTimeText.setText("00:00");
                    view.seekBar.setProgress(0);
                }
                break;
            case 2:
                UiHelper.toggleWithAnimation(view.getContext(), view.bottomLayout, view.handler, view.autoHideTask);
                break;
        }
    }
}
