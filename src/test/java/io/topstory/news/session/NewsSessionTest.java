package io.topstory.news.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsania.util.IOUtilities;

import io.topstory.news.AppInfo;
import io.topstory.news.TestServer;
import io.topstory.news.common.ApiRequest;
import io.topstory.news.data.News;
import io.topstory.news.data.Tab;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsSessionTest {

    /**
     * Loads one page through session and waits for it. The caller checks either news or error.
     */
    private static TestServer.NewsResult load(NewsSession session, int type, boolean first, long id, long minId)
            throws InterruptedException {
        TestServer.NewsResult result = new TestServer.NewsResult();
        // The arguments NewsLoadTask.fetchNews passes: refresh 1 / load more 0, first load,
        // the pivot id, the min id on refresh (-1 on load more), the trigger, show images.
        session.loadNews(type, first, id, minId, 1, false, result);
        TestServer.await(result);
        return result;
    }

    /**
     * Ids in list order, kept so the offline load can be compared with what the refresh wrote.
     */
    private static long[] ids(List<News> news) {
        long[] ids = new long[news.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = news.get(i).getId();
        }
        return ids;
    }

    @Test
    public void loadsRefreshesLoadsMoreAndFallsBackToItsCacheOffline() throws Exception {
        TestServer.start();
        Tab top = new Tab(1, "Top", 0, 0, true, 1);

        // First load: the 20 newest of the tab, written to the tab's cache file.
        NewsSession session = new NewsSession(RuntimeEnvironment.getApplication(), top);
        List<News> first = load(session, 1, true, 0, 0).news;
        assertEquals(20, first.size());
        assertEquals(1036, first.get(0).getId());
        // 20 items from 1036 down to 1017, so the ids are consecutive, newest first.
        assertEquals(1017, first.get(19).getId());
        assertEquals(top, first.get(0).getTabType());
        JSONArray cached = new JSONObject(IOUtilities.readFile(AppInfo.getInstance().getNewsTabFile(1)
                .getAbsolutePath())).getJSONArray("datas");
        assertEquals(20, cached.length());

        // Load more from the oldest id: only older news.
        List<News> older = load(session, 0, false, 1017, -1).news;
        assertEquals(2, older.size());
        assertEquals(1016, older.get(0).getId());
        assertEquals(1015, older.get(1).getId());

        // Refresh of a list whose newest is 1030: the newer news, newest first, at most 8.
        NewsSession behind = new NewsSession(RuntimeEnvironment.getApplication(), top);
        // Ids 1031 to 1036 are newer than 1030. That makes 6 items, under the cap of 8.
        List<News> newer = load(behind, 1, false, 1030, 1017).news;
        assertEquals(6, newer.size());
        assertEquals(1036, newer.get(0).getId());
        assertEquals(1031, newer.get(5).getId());
        // This refresh rewrote the tab's cache file, so these ids are what the offline load must
        // read back.
        long[] written = ids(newer);

        // Offline: a new session of the tab shows what the cache file holds.
        ApiRequest.getHttpClient().setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 9)));
        try {
            TestServer.NewsResult offline = load(new NewsSession(RuntimeEnvironment.getApplication(), top), 1, true, 0, 0);
            // Reading from the cache reports no error, so error stays below zero.
            assertTrue(offline.error < 0);
            assertEquals(written.length, offline.news.size());
            assertEquals(written[0], offline.news.get(0).getId());
            assertEquals("Top", offline.news.get(0).getTabType().name);
            // With no cache file the failure itself is reported.
            TestServer.NewsResult none = load(new NewsSession(RuntimeEnvironment.getApplication(),
                    new Tab(77, "Empty", 0, 0, true, 1)), 1, true, 0, 0);
            // With no cache to fall back on, the handler gets the error with status 0.
            assertEquals(0, none.error);
        } finally {
            // The client is shared by the whole process. It is reset in finally so later tests
            // reach the server even if an assertion fails.
            ApiRequest.getHttpClient().setProxy(null);
        }
    }
}
