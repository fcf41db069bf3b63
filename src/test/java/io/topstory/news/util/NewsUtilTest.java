/*
 * Tests likeNews and addFavorite, each of which must write a local record and send a form to the
 * server. Each test starts the server, acts with the application context, checks the local
 * database through NewsDBManager, and then uses storedFor to wait for the matching server record.
 * The like test also checks the form's device and channel fields and the locale query.
 */
package io.topstory.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.news.matrix.common.db.NewsDBManager;

import io.topstory.news.AppInfo;
import io.topstory.news.TestServer;
import io.topstory.news.data.News;
import io.topstory.news.data.TabStyle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsUtilTest {

    /**
     * Polls the server's records of the given kind until one has a body field equal to value, and
     * returns that record; an error while reading ends the wait with an AssertionError.
     */
    private static JSONObject storedFor(final String kind, final String key, final String value)
            throws Exception {
        final JSONObject[] found = new JSONObject[1];
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                try {
                    JSONArray records = TestServer.stored(kind);
                    // The scan runs from newest to oldest and stops at the first match, so the
                    // latest matching record wins.
                    for (int i = records.length() - 1; i >= 0 && found[0] == null; i--) {
                        if (value.equals(records.getJSONObject(i).getJSONObject("body").optString(key))) {
                            found[0] = records.getJSONObject(i);
                        }
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void aLikeIsKeptLocallyAndReachesTheServer() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        NewsUtil.likeNews(context, true, 1034);

        // A like status of 1 for id 1034 shows the like was written locally.
        assertEquals(1, NewsDBManager.getInstance().getLikeStatus(context, 1034, ""));
        JSONObject like = storedFor("like", "id", "1034");
        JSONObject form = like.getJSONObject("body");
        assertEquals("1", form.getString("like"));
        // The form names the device and the channel as the other requests' query does.
        assertEquals(AppInfo.getInstance().getDeviceId(), form.getString("did"));
        assertEquals(AppInfo.getInstance().getChannel(), form.getString("chn"));
        assertEquals("en-us", like.getJSONObject("query").getString("lc"));
    }

    @Test
    public void aFavoriteIsKeptLocallyAndReachesTheServer() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        News news = new News(1032, "Daily Tech", "Saved", "", 0L, new String[] {"a.png"}, null, 0, false,
                NewsUtil.getLocaleTag(), "", true, TabStyle.DEFAULT, null, null);
        NewsUtil.addFavorite(context, news);

        List<News> favorites = NewsDBManager.getInstance().queryFavorites(context);
        assertEquals(1, favorites.size());
        assertEquals("Saved", favorites.get(0).getTitle());
        assertTrue(favorites.get(0).isDetailFlag());
        assertTrue(NewsDBManager.getInstance().isFavorite(context, news));
        // The return value is not needed; the call only waits until the server holds the favorite.
        storedFor("favorite", "favorite", "1032");
        // The favorites and likes authorities are built on this app's package name.
        assertEquals("com.news.matrix.sport.favorites", AppInfo.getInstance().getFavoritesAuthority());
        assertEquals("com.news.matrix.sport.likes", AppInfo.getInstance().getLikesAuthority());
    }
}
