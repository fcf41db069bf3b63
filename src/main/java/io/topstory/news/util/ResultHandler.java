/*
 * Runs on the downloader's Looper thread and shows whatever result string SaveTask last stored,
 * both as a log line and as a toast.
 */
package io.topstory.news.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ResultHandler extends Handler {

    final ImageDownloader instance;

    ResultHandler(ImageDownloader downloader) {
        this.instance = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("ImageDownloader", instance.resultMessage);
        Toast.makeText(instance.context, instance.resultMessage, Toast.LENGTH_SHORT).show();
    }

}
