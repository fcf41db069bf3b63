/*
 * Image downloader for Universal Image Loader that fetches through the app's OkHttpClient and
 * follows redirects itself. It sends "Accept: image/webp" only when WebpSupport finds the device
 * can decode WebP. A successful body comes back as a buffered stream with its length; any other
 * result closes the body and throws IOException.
 */
package io.topstory.news.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import io.topstory.news.common.ApiRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class WebpAwareImageDownloader extends BaseImageDownloader {
    /**
     * The client comes from ApiRequest.getHttpClient and is used for every request.
     */
    private OkHttpClient httpClient;
    /**
     * Probed once when the downloader is built and reused for every request.
     */
    private boolean acceptsWebp;

    public WebpAwareImageDownloader(Context context) {
        super(context);
        httpClient = ApiRequest.getHttpClient();
        acceptsWebp = WebpSupport.isWebpSupported();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Response response = buildRequest(imageUri);
        int redirectTimes = 0;

        // Follows at most 5 redirects. If the sixth response is still a redirect, it is not a
        // success, so the method throws with that status code.
        while (response.isRedirect() && redirectTimes < 5) {
            // Each redirect body is closed before the next request is made.
            IoUtils.closeSilently(response.body());
            response = buildRequest(response.header("Location"));
            redirectTimes++;
        }
        final ResponseBody obody = response.body();
        if (response.isSuccessful()) {
            InputStream stream;
            // If opening the stream fails, the body is closed before the exception is rethrown.
            try {
                stream = obody.byteStream();
            } catch (IOException e) {
                IoUtils.closeSilently(obody);
                throw e;
            }
            // 32 * 1024 = 32,768-byte buffer.
            final BufferedInputStream is = new BufferedInputStream(stream, 32 * 1024);
            // OkHttp reports an unknown length as -1, which is passed on as -1; the long is cast
            // to int.
            return new ContentLengthInputStream(is, (int) obody.contentLength());
        } else {
            IoUtils.closeSilently(obody);
            throw new IOException(imageUri + ", Image request failed with response code " + response.code());
        }
    }

    private Response buildRequest(String imageUri) throws IOException {
        final Request.Builder reqBuilder = new Request.Builder().url(imageUri);
        if (acceptsWebp) {
            reqBuilder.header("Accept", "image/webp");
        }
        // execute is blocking, so this runs on the image loader's worker thread.
        return this.httpClient.newCall(reqBuilder.build()).execute();
    }
}
