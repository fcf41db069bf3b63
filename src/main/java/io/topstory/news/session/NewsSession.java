/*
 * Loads and caches the news for one tab. loadNews can read the tab's cache file first, then picks
 * a page size and asks NewsRequestWrapper for fresh news with a NewsSessionListener. That listener
 * stamps and tags the results, updates statusCode and lastUpdateTime, and calls mergeNews.
 * mergeNews keeps at most 20 items in memory and rewrites the cache file. The file is read at most
 * once per session, because every read attempt sets cacheBroken.
 */
package io.topstory.news.session;

import android.content.Context;
import android.text.TextUtils;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;

import io.topstory.news.NewsApiProxy;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.Tab;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSession {

    int statusCode;
    long lastUpdateTime;
    /**
     * Set after the first cache read attempt, whether or not it succeeded; from then on
     * loadCachedNews returns null.
     */
    private volatile boolean cacheBroken = false;
    private Context context;
    private List<News> newsList;
    private Tab config;
    private NewsRequestWrapper dataManager;
    private boolean cacheEnabled;
    /**
     * Static, so one value is shared by every session across all tabs; stampNews uses it as the
     * anchor for timestamps.
     */
    private static long lastSuccessTime;

    public NewsSession(Context context, Tab config) {
        this.context = context;
        this.newsList = new ArrayList<News>();
        this.config = config;
        this.dataManager = NewsRequestWrapper.getInstance();
    }

    public Context getContext() {
        return context;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getDefaultPageSize() {
        return 5;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void clearRecords() {
        dataManager.submitTask(config.name);
    }

    /**
     * The arguments are passed on by position: timeValue, beforeTime, reafreshCount and preload
     * arrive in requestNews as topic, wid, categoryId and clickSource.
     */
    public void loadNews(int reqType, boolean evictCache, long timeValue, long beforeTime, int reafreshCount, boolean preload, final NewsCallback listener) {
        try {
            List<News> existingCache = null;
            // When evictCache is true, the cached list is loaded so the listener can put it behind
            // fresh results, or return it on failure.
            if (evictCache) {
                existingCache = loadCachedNews();
            }

            final int pageSize = resolvePageSize(reqType, evictCache);
            requestNews(reqType, evictCache, pageSize, timeValue, beforeTime, reafreshCount, preload, listener, existingCache);
        } catch (Exception e) {
            // Exceptions are only logged, and the listener receives no call from this path.
            Log.w("NewsSession", e.getMessage(), e);
        }
    }

    public synchronized List<News> loadCachedNews() {
        if (cacheBroken) {
            return null;
        }

        List<News> result = new ArrayList<News>();
        // A missing or empty file returns an empty list rather than null, and still marks the
        // cache as used.
        if (!getCacheFile().exists()) {
            cacheBroken = true;
            return result;
        }

        String cacheData = IOUtilities.readFile(getCacheFile().getPath());
        if (TextUtils.isEmpty(cacheData)) {
            cacheBroken = true;
            return result;
        }

        try {
            JSONObject json = new JSONObject(cacheData);
            // A missing "datas" array makes length() throw NullPointerException, which the general
            // catch logs, and the method returns an empty list.
            JSONArray jsonArray = json.optJSONArray("datas");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject newsJson = jsonArray.optJSONObject(i);
                // Each item is parsed on its own, so a bad entry is skipped without losing the
                // rest.
                try {
                    News news = News.parseTopic(newsJson);
                    if (news != null)
                        result.add(news);
                } catch (Exception e) {
                    Log.w("NewsSession", e.getMessage(), e);
                }
            }
        } catch (JSONException e) {
            Log.w("NewsSession", e.getMessage(), e);
        } catch (Exception e) {
            Log.w("NewsSession", e.getMessage(), e);
        } finally {
            // The finally block marks the cache as used even after a parse error.
            cacheBroken = true;
        }
        return result;
    }

    public void saveCache(List<News> data) {
        // A null or empty list never overwrites the file, so the last non-empty cache survives.
        if (data == null || data.size() <= 0)
            return;

        try {
            JSONObject cache = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                jsonArray.put(data.get(i).toFullJson());
            }
            cache.put("datas", jsonArray);
            IOUtilities.saveToFile(getCacheFile(), cache.toString(), "UTF-8");
        } catch (JSONException e) {
            Log.w("NewsSession", e.getMessage(), e);
        } catch (IOException e) {
            Log.w("NewsSession", e.getMessage(), e);
        }
    }

    private File getCacheFile() {
        return NewsApiProxy.getInstance().getCacheFile(config.id);
    }

    private void requestNews(int type, boolean upCenter, int count, long topic,
                             long wid, int categoryId, boolean clickSource,
                             final NewsCallback listener, List<News> cached) {
        dataManager.requestTabNews(config, type, topic, wid, count, elapsedSeconds(), categoryId, clickSource,
                new NewsSessionListener(this, upCenter, type, cached, listener));
    }

    private int resolvePageSize(int type, boolean upCenter) {
        // Type 1 asks for 20 items when evictCache was set and 8 otherwise; every other type asks
        // for 5.
        if (type == 1) {
            return upCenter ? 20 : 8;
        } else
            return 5;
    }

    final void stampNews(boolean upCenter, int type, List<News> data) {
        // Does nothing unless caching was turned on with setCacheEnabled(true).
        if (data == null || !this.cacheEnabled) {
            return;
        }

        long nowMillis = System.currentTimeMillis();
        // The anchor resets on a refresh or on first use. For example, with anchor 1000 and now
        // 1300, type 0 stamps 700 and other types stamp 1300.
        if (upCenter || lastSuccessTime <= 0) {
            lastSuccessTime = nowMillis;
        }
        // type 0 places the news as far before the last success as now is after it
        nowMillis = (type == 0 ? lastSuccessTime - (nowMillis - lastSuccessTime) : nowMillis);

        for (News news : data) {
            news.setTimestamp(nowMillis);
        }
    }

    final void applyChannel(List<News> data) {
        if (data != null) {
            for (News news : data) {
                news.setTabType(config);
            }
        }
    }

    /**
     * Type 1 puts the new items first and other types add them at the end; the list is then cut to
     * 20 and saved. For example, 15 kept plus 10 added gives 25, and the last 5 are dropped.
     */
    void mergeNews(List<News> newData, int type) {
        if (type == 1) {
            newsList.addAll(0, newData);
        } else {
            newsList.addAll(newData);
        }
        if (newsList.size() > 20) {
            // Copied into a new ArrayList so that newsList does not stay a view of the longer
            // list.
            newsList = new ArrayList<News>(newsList.subList(0, 20));
        }
        saveCache(newsList);
    }

    private long elapsedSeconds() {
        // Seconds since the last successful load. While lastUpdateTime is still 0, this is the
        // full epoch time in seconds.
        return (System.currentTimeMillis() - lastUpdateTime) / 1000;
    }
}
