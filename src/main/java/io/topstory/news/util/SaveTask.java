/*
 * Background body of ImageDownloader.download: it saves the shared bitmap, picks a success,
 * already-exists or failure message, posts it to the result handler, and then asks the media
 * scanner to index the file.
 */
package io.topstory.news.util;

import android.content.Intent;
import android.net.Uri;

import com.news.matrix.sport.R;

import java.io.IOException;

class SaveTask implements Runnable {
    final ImageDownloader instance;

    SaveTask(ImageDownloader downloader) {
        this.instance = downloader;
    }

    @Override
    public void run() {
        //保存图片
        try {
            // True means a new file was written; false means a file with that name was already
            // there.
            if (instance.saveBitmap(instance.bitmap, instance.fileName)) {
                instance.resultMessage = instance.context.getResources().getString(R.string.download_image_succeed);
            } else {
                instance.resultMessage = instance.context.getResources().getString(R.string.download_image_exist);
            }
        } catch (IOException e) {
            instance.resultMessage = instance.context.getResources().getString(R.string.download_image_failed);
            e.printStackTrace();
        }
        // The message carries no data; the handler reads resultMessage, which is set on every path
        // above.
        instance.resultHandler.sendMessage(instance.resultHandler.obtainMessage());

        //将该图片显示到图库中
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan is requested for the same path whatever the save outcome was.
        Uri contentUri = Uri.parse("file://" + instance.getSavePath() + instance.fileName);
        mediaScanIntent.setData(contentUri);
        instance.context.sendBroadcast(mediaScanIntent);
    }

}
