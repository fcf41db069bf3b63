/*
 * Streams a downloaded APK body into a target file and reports the outcome to the request task's
 * listener. On a 2xx status the body is copied in 2048-byte chunks and flushed, then onApkLoaded
 * gets the file path. If an IOException or InterruptedException leaves success false, the finally
 * block deletes the partial file and calls onAdLoaded, so the ad can still be shown without a
 * local APK. A network failure also ends in onAdLoaded.
 */
package io.topstory.news.adapp;

import com.lorsania.util.Log;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.topstory.news.update.data.AdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AdAppDownloadCallback implements Callback {
    final AdAppResponseHandler handler;
    final AdInfo adInfo;
    final File apkFile;

    AdAppDownloadCallback(AdAppResponseHandler handler, AdInfo adInfo, File apkFile) {
        this.handler = handler;
        this.adInfo = adInfo;
        this.apkFile = apkFile;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.w("AdAppManager", e);
        this.handler.task.listener.onAdLoaded(this.adInfo);
    }

    @Override
    public void onResponse(Response response) {
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean success = false;

        try {
            // isSuccessful means codes 200 to 299. The early return still runs the finally block
            // with success false, so the listener then also gets onAdLoaded after onRequestFailed.
            if (!response.networkResponse().isSuccessful()) {
                Log.d("AdAppManager", "response code out of 200 - 300");
                this.handler.task.listener.onRequestFailed();
                return;
            }

            inputStream = response.body().byteStream();
            outputStream = new FileOutputStream(this.apkFile);
            Log.d("AdAppManager", "read response input stream start");

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
            Thread.sleep(1000L);
            // Set only after the whole body is written and flushed; any exception thrown before
            // this line leaves it false, so finally deletes the file and falls back.
            success = true;
            this.handler.task.listener.onApkLoaded(this.adInfo, this.apkFile.getPath());
            Log.d("AdAppManager", "download success, apk file name %s: ", new Object[]{this.apkFile.getPath()});
        } catch (IOException e) {
            Log.w("AdAppManager", e);
        } catch (InterruptedException e) {
            Log.w("AdAppManager", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }

            if (!success) {
                Log.w("AdAppManager", "download failed, delete apk file.");
                this.apkFile.delete();
                this.handler.task.listener.onAdLoaded(this.adInfo);
            }

        }

    }
}
