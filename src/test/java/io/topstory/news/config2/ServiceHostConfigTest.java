package io.topstory.news.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorsania.nameservice.LastModifiedStore;
import com.lorsania.nameservice.UpdateListener;
import com.news.matrix.AppContext;

import io.topstory.news.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceHostConfigTest {

    @Test
    public void fetchesHostsFromTheServerAndKeepsThemAcrossARestart() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The process-wide context keeps the stored answer and its date from earlier tests.
        ServiceHostConfig.getInstance().clearStore();
        new LastModifiedStore(AppContext.getInstance()).setLastModified("");
        ServiceHostConfig.reset();
        final ServiceHostConfig config = ServiceHostConfig.getInstance();
        // Only the name service names the push host; the defaults do not.
        assertNull(config.getHost("pushApiHost"));

        config.init(context);
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return config.getHost("pushApiHost") != null;
            }
        });
        assertEquals("127.0.0.1:8787", config.getHost("pushApiHost"));
        assertEquals("127.0.0.1:8787", config.getHost("newsApiHost"));

        // A host with a port survives the stored copy: a new instance reads it back.
        ServiceHostConfig.reset();
        assertEquals("127.0.0.1:8787", ServiceHostConfig.getInstance().getHost("pushApiHost"));

        // A listener told that a refresh is done reads the hosts that it brought.
        ServiceHostConfig.getInstance().clearStore();
        new LastModifiedStore(AppContext.getInstance()).setLastModified("");
        ServiceHostConfig.reset();
        final ServiceHostConfig refreshed = ServiceHostConfig.getInstance();
        final String[] seen = new String[1];
        refreshed.refreshAsync(new UpdateListener() {
            @Override
            public void onComplete() {
                seen[0] = String.valueOf(refreshed.getHost("pushApiHost"));
            }
        });
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                return seen[0] != null;
            }
        });
        assertEquals("127.0.0.1:8787", seen[0]);
    }
}
