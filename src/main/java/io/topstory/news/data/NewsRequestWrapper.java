/*
 * Builds query URLs for the news service endpoints and sends each request asynchronously through
 * one shared OkHttpClient, handing the response to the caller's handler. A single eagerly created
 * instance holds that client. Instance methods send requests, while the static methods only build
 * and return detail-page URLs. Every URL starts from getBaseUrl, and most add locale, page type
 * and session values through appendFeatureParams or appendParams, inherited from ApiRequest.
 * Requests are enqueued, so each method returns before any response arrives, and handlers run on
 * OkHttp's threads unless they repost, as NewsDataCallback does.
 */
package io.topstory.news.data;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.AppConfig;
import io.topstory.news.NewsApiProxy;
import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.subscription.data.SourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper for news requests
 */
public class NewsRequestWrapper extends ApiRequest {

    /**
     * Created at class load, so getInstance never returns null and the client below is built once.
     */
    private static NewsRequestWrapper instance = new NewsRequestWrapper();

    public static NewsRequestWrapper getInstance() {
        return instance;
    }

    private NewsRequestWrapper() {
        // httpClient2 is final and set only here; sendUserPreferences clones it instead of
        // changing its timeouts.
        httpClient2 = getHttpClient();
    }

    private static String getTabsUrl() {
        return getBaseUrl() + "/api/v2/infostream/tabs.json";
    }

    private static String getTabInfosUrl() {
        return getBaseUrl() + "/api/v3/infostream/tab/infos.json";
    }

    /**
     * Uses the news item's locale as the path segment and falls back to getSessionId when that is
     * null or empty.
     */
    private static String getDetailUrl(News news) {
        String sessionId = news.getLocale();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = getSessionId();
        }
        return buildDetailUrl(String.valueOf(news.getId()), sessionId);
    }

    /**
     * Puts the id after a '#': for id 42 the URL ends in '/detail.html#detail42', so the id sits
     * in the URL fragment.
     */
    private static String buildDetailUrl(String nid, String sessionId) {
        return getBaseUrl() + "/" + sessionId + "/detail.html#detail" + nid;
    }

    private final int pageSize = 6;
    private final OkHttpClient httpClient2;

    /**
     * Sends a GET for the tab list. loadTab becomes ltabs=1 or 0, and ur carries YesNo.YES's
     * value, which is 0.
     */
    public void requestTabs(boolean loadTab, JsonArrayHandler handler) {
        Uri.Builder builder = Uri.parse(getTabsUrl()).buildUpon();
        builder.appendQueryParameter("ur", String.valueOf(YesNo.YES.getValue()));
        builder.appendQueryParameter("sc", String.valueOf(22));

        //是否拉取tabs
        builder.appendQueryParameter("ltabs", String.valueOf(loadTab ? 1 : 0));
        appendFeatureParams(builder, getLocaleTag(), PageType.TABS.getCode(), getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Request news tabs: %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    public static String getNewsUrl(News news, int pageType) {
        return getNewsUrlWithSource(news, getLocaleTag(), pageType);
    }

    /**
     * Passes -1 as the source id so buildNewsUrl leaves out srcId.
     */
    public static String getNewsUrlWithSource(News news, String locale, int pageType) {
        return buildNewsUrl(news, locale, pageType, -1);
    }

    /**
     * Home-type news returns its own link unchanged. Otherwise the detail URL gets tab, type and
     * load source, then srcId when sourceId is zero or more, then the params from appendParams.
     */
    public static String buildNewsUrl(News news, String locale, int pageType, int sourceId) {
        String rc;
        if (news.isHomeType()) {
            rc = news.getLink();
        } else {
            Uri.Builder builder = Uri.parse(getDetailUrl(news)).buildUpon();
            Tab tab = news.getTabType();
            // A news item without a tab sends tabid=-1.
            builder.appendQueryParameter("tabid", String.valueOf(tab == null ? -1 : tab.id));
            builder.appendQueryParameter("type", String.valueOf(news.getType()));
            builder.appendQueryParameter("ds", news.getLoadSource());

            if (sourceId >= 0) {
                builder.appendQueryParameter("srcId", String.valueOf(sourceId));
            }

            appendParams(builder, locale, pageType);

            rc = builder.build().toString();
            // Any '%23?' in the built string, an escaped '#' directly followed by '?', is replaced
            // by a bare '#'.
            rc = rc.replace("%23?", "#");
        }
        Log.d("NewsRequestWrapper", rc);
        return rc;
    }

    /**
     * Uses the current session id as the path segment, unlike getDetailUrl, which prefers the news
     * locale. tabid is appended after the shared params.
     */
    public static String getRelatedNewsUrl(String nid, int tabId) {
        Uri.Builder builder = Uri.parse(buildDetailUrl(nid, getSessionId())).buildUpon();
        appendParams(builder, getLocaleTag(), PageType.RELATED_NEWS.getCode());
        builder.appendQueryParameter("tabid", String.valueOf(tabId));

        String rc = builder.build().toString();
        rc = rc.replace("%23?", "#");
        Log.d("NewsRequestWrapper", rc);
        return rc;
    }

    /**
     * Does nothing for a null tab. Otherwise it forwards the tab's id, its feature as page type
     * and its name as refer, and sets isWeatherNews when the tab type equals NewsDataType.FUNNY's
     * value.
     */
    public void requestTabNews(Tab tab, int newsRefresh, long timestamp, long oldestTime,
                               int scrollDown, long ref, int dtl, boolean isPulldown,
                               NewsDataCallback processor) {
        if (tab == null) {
            return;
        }
        requestNews(tab.id, tab.feature, tab.name, newsRefresh, timestamp, oldestTime,
                scrollDown, ref, dtl, isPulldown, tab.type == NewsDataType.FUNNY.getValue(), processor);
    }

    /**
     * 从参数条件中，获取新闻
     */
    public void requestNews(int tabId, int pageType, String refer, int newsRefresh,
                            long timestamp, long oldestTime, int scrollDown, long ref, int dtl,
                            boolean isPulldown, boolean isWeatherNews,
                            NewsDataCallback processor) {
        // All tab news requests go to the v3 tab infos endpoint.
        String url = getTabInfosUrl();
        requestNewsFrom(tabId, pageType, refer, newsRefresh, timestamp, oldestTime, scrollDown,
                ref, dtl, isPulldown, isWeatherNews, processor, url);
    }

    /**
     * 从接口中，获取新闻
     */
    private void requestNewsFrom(int tabId, int pageType, String refer, int newsRefresh,
                                 long timestamp, long oldestTime, int scrollDown,
                                 long ref, int dtl, boolean isPulldown, boolean isWeatherNews,
                                 NewsDataCallback processor, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();

        builder.appendQueryParameter("tid", String.valueOf(tabId));
        builder.appendQueryParameter("up", String.valueOf(newsRefresh));
        // A pull-down request reports PageType.LOAD_MORE instead of the given page type.
        appendFeatureParams(builder, getLocaleTag(), isPulldown ? PageType.LOAD_MORE.getCode() : pageType, getSessionId());

        // Non-positive timestamps are sent as id=0. mid is sent only when oldestTime is 0 or more,
        // and c only when scrollDown is positive, so -1 and 0 respectively drop them.
        builder.appendQueryParameter("id", String.valueOf(timestamp > 0 ? timestamp : 0));
        if (oldestTime >= 0) {
            builder.appendQueryParameter("mid", String.valueOf(oldestTime));
        }

        if (scrollDown > 0) {
            builder.appendQueryParameter("c", String.valueOf(scrollDown));
        }
        builder.appendQueryParameter("rti", String.valueOf(ref));
        builder.appendQueryParameter("refresh", String.valueOf(dtl));
        // The webp image hint and the device model are added only on API 14 (Ice Cream Sandwich)
        // and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.appendQueryParameter("img", "webp");
            builder.appendQueryParameter("model", Build.MODEL);
        }

        builder.appendQueryParameter("dtl", String.valueOf(isWeatherNews ? 1 : 0));

        String urlString = builder.build().toString();
        Log.d("NewsRequestWrapper", urlString);
        // Tags the request with refer, which is the tab name when called from requestTabNews.
        Request request = new Request.Builder().tag((Object) refer).url(urlString).build();
        httpClient2.newCall(request).enqueue(processor);
    }


    /**
     * Same as appendFeatureParams with a null session id; requestTopicNews passes the session id
     * afterwards through appendCommonParams.
     */
    private static void appendParams(Uri.Builder builder, String locale, int pageType) {
        appendFeatureParams(builder, locale, pageType, null);
    }

    /**
     * c is added only for a positive newsType; the news id goes in id.
     */
    public void requestRelatedNews(long newsId, int newsType, JsonArrayHandler handler) {
        Uri.Builder builder = Uri.parse(getRelevanceUrl()).buildUpon();
        if (newsType > 0) {
            builder.appendQueryParameter("c", String.valueOf(newsType));
        }
        builder.appendQueryParameter("id", String.valueOf(newsId));
        appendFeatureParams(builder, getLocaleTag(), PageType.RELATED_NEWS.getCode(), getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Visit related news: %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    private static String getRelevanceUrl() {
        return getBaseUrl() + "/api/infostream/relevance.json";
    }

    /**
     * Queries the latest endpoint for atlas items with c fixed at 6 and tid set to
     * NewsType.ATLAS's value 5. fid is sent only when positive and pageType is RELATED_NEWS. The
     * page type sent is always RELATED_NEWS, whatever pageType was passed.
     */
    public void requestAtlasRelatedNews(long newsId, long fid, int pageType, int type, JsonArrayHandler jsonArrayHandler) {
        Uri.Builder builder = Uri.parse(getLatestUrl()).buildUpon();
        builder.appendQueryParameter("c", String.valueOf(6));
        builder.appendQueryParameter("tid", String.valueOf(NewsType.ATLAS.getValue()));
        builder.appendQueryParameter("id", String.valueOf(newsId));
        if (fid > 0 && pageType == PageType.RELATED_NEWS.getCode()) {
            builder.appendQueryParameter("fid", String.valueOf(fid));
        }
        builder.appendQueryParameter("isBiTrack", "false");
        appendFeatureParams(builder, getLocaleTag(), PageType.RELATED_NEWS.getCode(), getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Visit atlas related news: %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(jsonArrayHandler);
    }

    private static String getLatestUrl() {
        return getBaseUrl() + "/api/infostream/latest.json";
    }

    /**
     * Like requestWeiboNews, but takes the source details from a BaseSource; with no source,
     * neither srcid nor any keyword parameter is sent.
     */
    public void requestNewsDetail(long newsId, long fid, int pageType, BaseSource source,
                                  boolean isBdTrack, int newsType, JsonObjectHandler handler) {
        Uri.Builder builder = Uri.parse(getWeiboUrl()).buildUpon();
        builder.appendQueryParameter("wid", String.valueOf(newsId));
        if (fid > 0 && pageType == PageType.RELATED_NEWS.getCode()) {
            builder.appendQueryParameter("fid", String.valueOf(fid));
        }
        builder.appendQueryParameter("isBiTrack", isBdTrack ? "true" : "false");
        if (source != null) {
            int sourceId = source.getSourceId();
            if (sourceId >= 0) {
                builder.appendQueryParameter("srcid", String.valueOf(sourceId));
            }
            // For a keyword source, a positive id is sent with srctype, while an id of zero or
            // less sends the source name as q instead. An id of exactly 0 therefore sends both
            // srcid=0 and q.
            if (source.getSrcType() == SourceType.KEYWORD.getValue()) {
                if (sourceId > 0) {
                    builder.appendQueryParameter("srctype", String.valueOf(SourceType.KEYWORD.getValue()));
                } else {
                    builder.appendQueryParameter("q", source.getName());
                }
            }
        }

        builder.appendQueryParameter("entry", String.valueOf(newsType));
        appendFeatureParams(builder, getLocaleTag(), pageType, getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Visit news detail content: %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    /**
     * Same query as requestNewsDetail but with a bare source id; a negative sourceId omits srcid.
     */
    public void requestWeiboNews(long newsId, long fid, int pageType, int sourceId,
                                       boolean isBdTrack,
                                       int newsType, JsonObjectHandler handler) {
        Uri.Builder builder = Uri.parse(getWeiboUrl()).buildUpon();
        builder.appendQueryParameter("wid", String.valueOf(newsId));
        if (fid > 0 && pageType == PageType.RELATED_NEWS.getCode()) {
            builder.appendQueryParameter("fid", String.valueOf(fid));
        }
        builder.appendQueryParameter("isBiTrack", isBdTrack ? "true" : "false");
        if (sourceId >= 0) {
            builder.appendQueryParameter("srcid", String.valueOf(sourceId));
        }
        builder.appendQueryParameter("entry", String.valueOf(newsType));
        appendFeatureParams(builder, getLocaleTag(), pageType, getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Visit news detail content: %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    private static String getWeiboUrl() {
        return getBaseUrl() + "/api/v2/infostream/weibo.json";
    }

    private static String getLikeUrl() {
        return getBaseUrl() + "/api/infostream/like.json";
    }

    /**
     * Posts the like flag as a form body; only the session id goes in the query string. A null
     * uniqueId is sent as an empty token.
     */
    public void postLikeStatus(boolean like, long newsId, String uniqueId,
                               JsonObjectHandler handler) {
        Uri.Builder builder = Uri.parse(getLikeUrl()).buildUpon();

        builder.appendQueryParameter("lc", getSessionId());

        // Device id, url, version code and channel come from the AppConfig returned by
        // NewsApiProxy.
        AppConfig appConfig = NewsApiProxy.getInstance();
        RequestBody formBody = new FormEncodingBuilder()
                .add("id", String.valueOf(newsId))
                .add("like", like ? "1" : "0")
                .add("did", appConfig.getDeviceId())
                .add("pn", appConfig.getUrl())
                .add("appvc", String.valueOf(appConfig.getVersionCode()))
                .add("chn", appConfig.getChannel())
                .add("token", uniqueId == null ? "" : uniqueId).build();
        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "post like status: %s", url);
        Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    /**
     * Sends the strings as JSON {"its": [...]}, keeping list order. A JSON failure reports error
     * 400 to the handler and sends nothing.
     */
    public void sendUserPreferences(ArrayList<String> dataList, JsonObjectHandler handler) {
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/infostream/user.json").buildUpon();
        appendFeatureParams(builder, getLocaleTag(), PageType.INVALID.getCode(), getSessionId());

        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < dataList.size(); i++) {
                jsonArray.put(i, dataList.get(i));
            }
            jsonBody.put("its", jsonArray);
        } catch (JSONException e) {
            Log.e("NewsRequestWrapper", "send user preferences occurs json exception.");
            handler.onError(400, "send user preferences occurs json exception.");
            return;
        }

        RequestBody body = RequestBody.create(jsonMediaType, jsonBody.toString());
        // Timeouts are set on a clone, so the one-second limits apply only to this call and the
        // shared client keeps its own.
        OkHttpClient client = httpClient2.clone();

        client.setConnectTimeout(1L, TimeUnit.SECONDS);
        client.setReadTimeout(1L, TimeUnit.SECONDS);
        client.setWriteTimeout(1L, TimeUnit.SECONDS);
        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Send user preferences: %s", url);
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(handler);
    }

    /**
     * 发送用户不喜欢新闻的原因
     * @param newsId 新闻id
     * @param reasons 不喜欢的原因
     * @param handler 回调函数
     */
    public void sendDislikeReasons(long newsId, List<String> reasons, JsonObjectHandler handler) {
        // Posts {"unitd": {"id": newsId, "reason": [...]}} to the same user endpoint as
        // sendUserPreferences. On a JSON failure it only logs and returns, and the handler is not
        // called.
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/infostream/user.json").buildUpon();
        appendFeatureParams(builder, getLocaleTag(), PageType.INVALID.getCode(), getSessionId());

        JSONObject jsonBody = new JSONObject();

        try {
            JSONObject jsonNews = new JSONObject();
            jsonNews.put("id", newsId);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < reasons.size(); i++) {
                jsonArray.put(i, reasons.get(i));
            }
            jsonNews.put("reason", jsonArray);

            jsonBody.put("unitd", jsonNews);
        } catch (JSONException e) {
            Log.e("NewsRequestWrapper", "send dislike news reason occurs json exception.");
            return;
        }

        RequestBody body = RequestBody.create(jsonMediaType, jsonBody.toString());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Send dislike news reasons: %s", url);
        Request request = new Request.Builder().url(url).post(body).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    /**
     * Sends the display size and network type with os=android and the SDK level, and uses
     * appendCommonParams rather than the feature params.
     */
    public void requestSplashScreens(String sizeOfDisplay, String networkType, JsonArrayHandler handler) {
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/infostream/splash.json").buildUpon();
        builder.appendQueryParameter("os", "android");
        builder.appendQueryParameter("osv", String.valueOf(Build.VERSION.SDK_INT));
        builder.appendQueryParameter("display", sizeOfDisplay);
        builder.appendQueryParameter("nt", networkType);
        appendCommonParams(builder, getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Visit Spash Screens: %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(handler);
    }

    /**
     * 通过微博的Topic id 获取所有微博的信息
     *
     * @param wid        topic id
     */
    public void requestTopicNews(long wid, JsonObjectHandler jsonobject) {
        // wid carries the topic id. appendParams sets the TOPIC page type with a null session,
        // then appendCommonParams receives the session id.
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/v2/infostream/topic.json").buildUpon();

        builder.appendQueryParameter("wid", String.valueOf(wid));

        appendParams(builder, getLocaleTag(), PageType.TOPIC.getCode());
        appendCommonParams(builder, getSessionId());

        String url = builder.build().toString();
        Log.d("NewsRequestWrapper", "Visit TopicNews url : %s", url);
        Request request = new Request.Builder().url(url).build();
        httpClient2.newCall(request).enqueue(jsonobject);
    }
}
