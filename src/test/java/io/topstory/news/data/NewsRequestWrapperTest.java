/*
 * Exercises NewsRequestWrapper and NewsSession against the local test server. Answers are
 * collected in handlers that double as await conditions and are then passed to the app's parsers.
 * One test loads a funny tab's news and a detail answer and sends the detail through
 * NewsJsonCache. Another loads related news and a topic. The last sends dislike reasons and reads
 * the stored record back from the server.
 */
package io.topstory.news.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.topstory.news.NewsJsonCache;
import io.topstory.news.TestServer;
import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.session.NewsSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsRequestWrapperTest {

    /**
     * Done on an array or on any error status, so await returns on failure instead of running into
     * its timeout.
     */
    static final class ArrayResult extends JsonArrayHandler implements TestServer.Condition {
        volatile JSONArray json;
        volatile int error = -1;

        @Override
        public void onArray(int statusCode, JSONArray data) {
            json = data;
        }

        @Override
        public void onError(int statusCode, String data) {
            error = statusCode;
        }

        @Override
        public boolean done() {
            return json != null || error >= 0;
        }
    }

    @Test
    public void detailFillsTheJsonCacheAndParses() throws Exception {
        TestServer.start();
        // A funny tab asks for its news with their details, which the parser caches and reads.
        TestServer.NewsResult funny = new TestServer.NewsResult();
        new NewsSession(RuntimeEnvironment.getApplication(), new Tab(4, "Funny", 0, 0, true, 4))
                .loadNews(1, true, 0, 0, 1, false, funny);
        TestServer.await(funny);
        // Each news of this tab is expected to carry detail JSON whose wid equals its id, plus
        // funny info for the same id.
        News first = funny.news.get(0);
        assertEquals(NewsType.FUNNY.getValue(), first.getType());
        assertTrue(first.isDetailFlag());
        assertEquals(first.getId(), first.getDetailJson().getLong("wid"));
        assertEquals(first.getId(), first.getFunnyInfo().getId());

        // The detail page's request: its answer goes to the cache under the news id.
        TestServer.ObjectResult detail = new TestServer.ObjectResult();
        // The answer is saved and then loaded back under id 1036, so this checks the round trip
        // through NewsJsonCache, not only the request.
        NewsRequestWrapper.getInstance().requestNewsDetail(1036, 0, PageType.RECOMMEND_TAB.getCode(), null,
                false, 0, detail);
        TestServer.await(detail);
        assertTrue(NewsJsonCache.saveJson(detail.json, 1036));
        NewsDetail parsed = NewsDetail.fromJson(NewsJsonCache.loadJson(1036));
        assertEquals(1036, parsed.getId());
        assertTrue(parsed.getContent().length() > 0);
        assertEquals("City council approves new bike lanes", parsed.getTitle());
    }

    @Test
    public void relatedNewsAndATopicLoad() throws Exception {
        TestServer.start();
        ArrayResult related = new ArrayResult();
        NewsRequestWrapper.getInstance().requestRelatedNews(1036, 4, related);
        TestServer.await(related);
        // The related-news array is parsed by the compact parser; four items match the count asked
        // for above.
        List<News> relatedNews = News.parseCompactList(related.json);
        assertEquals(4, relatedNews.size());
        assertNotNull(relatedNews.get(0).getTitle());

        TestServer.ObjectResult topic = new TestServer.ObjectResult();
        NewsRequestWrapper.getInstance().requestTopicNews(1029, topic);
        TestServer.await(topic);
        Topic parsed = Topic.parse(topic.json);
        assertEquals("The city in autumn", parsed.getTitle());
        assertEquals(2, parsed.getCategoryTitles().size());
        // valueAt(0) is the news list of the topic's first category, which holds three news on the
        // server.
        assertEquals(3, parsed.getCategoryNews().valueAt(0).size());
    }

    @Test
    public void dislikeReasonsReachTheServer() throws Exception {
        TestServer.start();
        List<String> reasons = new ArrayList<String>();
        reasons.add("source");
        reasons.add("k1");
        TestServer.ObjectResult result = new TestServer.ObjectResult();
        // The server stores the id and the reasons inside a unitd object with the reasons kept in
        // order, and the query carries from=home.
        NewsRequestWrapper.getInstance().sendDislikeReasons(1033, reasons, result);
        TestServer.await(result);
        JSONObject stored = TestServer.lastStored("dislike");
        assertEquals(1033, stored.getJSONObject("body").getJSONObject("unitd").getLong("id"));
        assertEquals("[\"source\",\"k1\"]", stored.getJSONObject("body").getJSONObject("unitd")
                .getJSONArray("reason").toString());
        assertEquals("home", stored.getJSONObject("query").getString("from"));
    }
}
