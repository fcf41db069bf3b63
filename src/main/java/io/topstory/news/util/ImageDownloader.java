/*
 * Saves a bitmap as a JPEG file in an album folder on external storage, without blocking the
 * caller. download stores the bitmap and an MD5-based file name in instance fields and starts a
 * thread running SaveTask. SaveTask calls saveBitmap, writes a result string into resultMessage,
 * and posts to ResultHandler, which shows that string as a toast. The task and the handler both
 * read this instance's fields.
 */
package io.topstory.news.util;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.news.matrix.AppContext;
import com.news.matrix.sport.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloader {

    private static ImageDownloader instance;
    String resultMessage;
    Bitmap bitmap;
    String fileName;
    Context context;
    /**
     * The Handler is built at construction and binds to the constructing thread's Looper, so the
     * first getInstance call must run on a thread that has one, normally the main thread.
     */
    private Runnable saveTask = new SaveTask(this);
    Handler resultHandler = new ResultHandler(this);

    public ImageDownloader(Context context) {
        this.context = context;
    }

    public synchronized static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader(AppContext.getInstance());
        }
        return instance;
    }

    /**
     * The path always ends with a separator, so callers append the file name directly.
     */
    final String getSavePath() {
        return Environment.getExternalStorageDirectory() + File.separator + AppContext.getInstance().getString(R.string.album_path) + File.separator;
    }

    /**
     * 保存bitmap
     *
     * @throws java.io.IOException
     */
    final boolean saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        // Returns false without writing when the file already exists. Because the name comes from
        // the URL, saving the same URL twice reports "exists" the second time. The JPEG is written
        // at quality 80.
        String savePath = getSavePath();
        File folder = new File(savePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File imageFile = new File(savePath + fileName);
        if (imageFile.exists()) {
            return false;
        }
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(imageFile));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.flush();
        stream.close();
        return true;
    }

    /**
     * A null bitmap is ignored. Otherwise each call overwrites the shared bitmap and fileName
     * fields and then starts a new thread.
     */
    public void download(Bitmap bitmap, String url) {
        if (bitmap != null) {
            this.bitmap = bitmap;
            this.fileName = buildFileName(url);
            Thread download = new Thread(saveTask);
            download.start();
        }
    }

    private String buildFileName(String url) {
        return new Md5FileNameGenerator().generate(url) + ".jpg";
    }

}
