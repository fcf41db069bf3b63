/*
 * Tests displayImage against the local server. Each test creates an ImageView, starts a load with
 * a LoadRecorder, and waits until either callback has fired. A served image must decode to its
 * known size and be shown in the view, while a missing path must fail with an IO error.
 */
package io.topstory.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.topstory.news.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    /**
     * Serves as the load listener and the wait condition at once; the fields are volatile because
     * the loader's callbacks write them while the waiting test reads them.
     */
    static class LoadRecorder extends SimpleImageLoadingListener implements TestServer.Condition {
        volatile Bitmap bitmap;
        volatile FailReason failure;

        @Override
        public void onLoadingComplete(String url, View view, Bitmap loaded) {
            bitmap = loaded;
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason reason) {
            failure = reason;
        }

        @Override
        public boolean done() {
            // Done on either outcome, so a failed load ends the wait instead of leaving it
            // waiting.
            return bitmap != null || failure != null;
        }
    }

    private static LoadRecorder display(ImageView view, String url) throws InterruptedException {
        LoadRecorder listener = new LoadRecorder();
        ImageLoaderHelper.displayImage(view, url, listener);
        TestServer.await(listener);
        return listener;
    }

    @Test
    public void serverImageIsDownloadedDecodedAndShown() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // start() returns the server's base URL, to which the image path is appended.
        LoadRecorder listener = display(view, TestServer.start() + "img/red.png");

        assertNull(listener.failure);
        assertNotNull(listener.bitmap);
        assertEquals(120, listener.bitmap.getWidth());
        assertEquals(80, listener.bitmap.getHeight());
        // assertSame shows the view displays the very bitmap handed to the listener, not a copy.
        assertSame(listener.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void missingImageFailsAsAnIoError() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        LoadRecorder listener = display(view, TestServer.start() + "img/no-such.png");

        assertNull(listener.bitmap);
        // A path the server does not have is reported as an IO error.
        assertEquals(FailReason.FailType.IO_ERROR, listener.failure.getType());
    }
}
