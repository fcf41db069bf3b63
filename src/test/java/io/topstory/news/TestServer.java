package io.topstory.news;

import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.data.News;
import io.topstory.news.session.NewsCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.NewsServer;

/**
 * Test helper: starts the server stand-in, waits for the app's asynchronous callbacks while
 * running the main looper, and reads what the server stored.
 */
public final class TestServer {

    public interface Condition {
        boolean done();
    }

    /** Keeps what a request that answers a JSON object gave: the object, or the error's status. */
    public static final class ObjectResult extends JsonObjectHandler implements Condition {
        /**
         * Written by the request callback and read by await's polling; volatile makes the write
         * visible across threads.
         */
        public volatile JSONObject json;
        /**
         * -1 means no answer yet; any received status, error or not, ends the wait.
         */
        public volatile int status = -1;

        @Override
        public void onObject(int statusCode, JSONObject data) {
            json = data;
            status = statusCode;
        }

        @Override
        public void onError(int statusCode, String data) {
            status = statusCode;
        }

        @Override
        public boolean done() {
            return status >= 0;
        }
    }

    /** Keeps what a news session delivered: the news, or the error code. */
    public static final class NewsResult implements NewsCallback, Condition {
        public List<News> news;
        public int error = -1;

        @Override
        public void onError(int errorCode) {
            error = errorCode;
        }

        @Override
        public void onNewsLoaded(List<News> newsList) {
            news = newsList;
        }

        @Override
        public boolean done() {
            // A null news list does not count, so such a delivery waits until the timeout.
            return news != null || error >= 0;
        }
    }

    private TestServer() {
    }

    /**
     * The returned base URL is used as a prefix, with paths appended directly.
     */
    public static String start() {
        return NewsServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Condition condition) throws InterruptedException {
        // A 10000 ms wall-clock deadline, checked before each looper run; with 20 ms sleeps that
        // is roughly 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            // Callbacks posted to the main looper run only when the test idles it; sleeping alone
            // would never deliver them.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs whatever was posted along with the final answer before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The bodies (or, with "query", the query maps) the server stored under a kind, oldest first. */
    public static JSONArray stored(String kind) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + "stored").openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // A kind the server has not stored yet gives an empty array, not null.
        JSONArray records = new JSONObject(out.toString("UTF-8")).optJSONArray(kind);
        return records == null ? new JSONArray() : records;
    }

    /** The last record stored under a kind: {"time", "query", "body"}. */
    public static JSONObject lastStored(String kind) throws Exception {
        JSONArray records = stored(kind);
        // Null when nothing is stored under the kind, so callers polling for a record must check
        // for null.
        return records.length() == 0 ? null : records.getJSONObject(records.length() - 1);
    }
}
