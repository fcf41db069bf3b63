/*
 * Checks that install-referrer broadcasts set the app channel. An empty referrer leaves it at
 * "default", while one carrying a channel id and a sub id yields "afspring_42", which a later
 * share upload sends as its chn query parameter. The AppContext and ReferrerParser singletons are
 * reset first.
 */
package io.topstory.news.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.news.matrix.AppContext;

import io.topstory.news.AppInfo;
import io.topstory.news.TestServer;
import io.topstory.news.useraction.UserActionUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReceiverTest {

    @Test
    public void referrerChannelIsAnsweredAndSentWhileAnEmptyOneKeepsTheDefault() throws Exception {
        TestServer.start();
        // The context and parser singletons outlive one test: start from this application's preferences.
        ReflectionHelpers.setStaticField(AppContext.class, "instance", null);
        AppContext.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(ReferrerParser.class, "instance", null);
        sendReferrer("");
        assertEquals("default", AppInfo.getInstance().getChannel());

        // Percent-encoded referrer. Decoded, it carries utm_source=play, channel_id=Spring and
        // cm_subid=42, which the assertion expects to become afspring_42.
        sendReferrer("utm_source%3Dplay%26channel_id%3DSpring%26cm_subid%3D42");
        assertEquals("afspring_42", AppInfo.getInstance().getChannel());
        TestServer.ObjectResult result = new TestServer.ObjectResult();
        UserActionUploader.uploadShare(1031, "Email", result);
        TestServer.await(result);
        assertEquals("afspring_42", TestServer.lastStored("share").getJSONObject("query").getString("chn"));
    }

    private static void sendReferrer(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
        // Fails early if no receiver registered in the manifest handles this action, instead of
        // silently sending the broadcast to nobody.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty());
        app.sendBroadcast(intent);
        // Runs the queued broadcast on the main looper so the receiver has finished before the
        // caller reads the channel.
        ShadowLooper.idleMainLooper();
    }
}
