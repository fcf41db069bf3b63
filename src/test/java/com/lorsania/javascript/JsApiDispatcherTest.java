/*
 * Feeds jsreq URLs to the WebViewClient that a NewsWebView installs, and checks both ways the
 * client answers. A getDeviceInfo request is answered by evaluating JavaScript that calls the
 * named callback with a JSON object. onLoadingFinished requests become messages on the Handler set
 * on the view, and the test reads them after the main looper has run.
 */
package com.lorsania.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebViewClient;

import com.news.matrix.common.view.NewsWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsApiDispatcherTest {

    /**
     * Records each message it receives on the main looper.
     */
    static class RecordingHandler extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        RecordingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so the handler keeps a
            // copy and not the original.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    }

    @Test
    public void deviceInfoRequestReturnsItsJsonToThePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewsWebView webView = new NewsWebView(context);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();

        // A true result means the client took the URL itself and did not let the page load it.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "dolphin://jsreq/dolphin/getDeviceInfo?callback=onDeviceInfo"));

        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("onDeviceInfo({"));
        // Cuts off the callback name with its opening parenthesis, and the closing parenthesis,
        // which leaves only the JSON argument.
        JSONObject info = new JSONObject(script.substring("onDeviceInfo(".length(), script.length() - 1));
        assertEquals(context.getPackageName(), info.getString("package_name"));
        assertEquals(android.os.Build.VERSION.SDK_INT, info.getInt("android_version"));
    }

    @Test
    public void handlerGoesFirstAndParametersFallBackToTheirDefaults() {
        NewsWebView webView = new NewsWebView(RuntimeEnvironment.getApplication());
        RecordingHandler handler = new RecordingHandler();
        webView.setHandler(handler);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

        // Three URLs are sent: one with an extra path segment before the method name, one whose
        // resultCode is not a number, and one with no resultCode.
        client.shouldOverrideUrlLoading(webView, "dolphin://jsreq/newhome/onLoadingFinished?resultCode=7");
        client.shouldOverrideUrlLoading(webView, "dolphin://jsreq/onLoadingFinished?resultCode=x");
        client.shouldOverrideUrlLoading(webView, "dolphin://jsreq/onLoadingFinished");
        // Runs the messages still queued on the main looper, so all three have reached the handler
        // before they are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(3, handler.messages.size());
        assertEquals(1, handler.messages.get(0).what);
        assertEquals(7, handler.messages.get(0).arg1);
        // An unparsable resultCode and a missing one both fall back to -1.
        assertEquals(-1, handler.messages.get(1).arg1);
        assertEquals(-1, handler.messages.get(2).arg1);
    }
}
