package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answers of the news server stand-in, computed from the data folder. news.json holds the
 * entries in the app's list form plus fields only the server reads: "tabs" (tab ids), "srcid",
 * "content" (detail HTML), "captions" (atlas picture texts), "likes"; an entry with "info_type" 2
 * ("srcid") or 3 ("wid") stands for a source group or a topic. "{base}" in any file is this
 * server's address.
 */
class NewsData {

    private static final String[] ITEM_KEYS = {"id", "type", "tag", "lnk", "big_video", "data"};
    private static final Pattern MARKER = Pattern.compile("<dolphin(image|video)start--(\\w+)--dolphin\\w+end>");

    final File dir;
    private final NewsServer server;

    NewsData(File dir, NewsServer server) {
        this.dir = dir;
        this.server = server;
    }

    Object load(String name, String base) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
        return new JSONTokener(text.replace("{base}", base)).nextValue();
    }

    /** config.json, with the release of the locale's edition in place of its "releases" table. */
    JSONObject config(String lc, String base) throws IOException, JSONException {
        JSONObject config = (JSONObject) load("config.json", base);
        JSONObject release = ((JSONObject) config.remove("releases")).getJSONObject(edition(lc));
        return config.put("latest_version_code", release.getInt("version_code"))
                .put("latest_version_download_url", release.getString("download_url"));
    }

    /** The edition key of tabs.json that a locale tag like en-us, en_US or ru falls to. */
    String edition(String lc) throws IOException, JSONException {
        JSONObject tabs = (JSONObject) load("tabs.json", "");
        String tag = lc == null ? "" : lc.toLowerCase(Locale.US).replace('_', '-');
        String language = tag.split("-")[0] + "-";
        String first = null;
        for (Iterator<String> it = tabs.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals(tag)) {
                return key;
            }
            if (first == null || (key.startsWith(language) && !first.startsWith(language))) {
                first = key;
            }
        }
        return first;
    }

    JSONArray tabs(String lc, String base) throws IOException, JSONException {
        return ((JSONObject) load("tabs.json", base)).getJSONArray(edition(lc));
    }

    /** All entries, newest (highest id) first. */
    List<JSONObject> entries(String base) throws IOException, JSONException {
        JSONArray array = (JSONArray) load("news.json", base);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        Collections.sort(list, new NewestFirst());
        return list;
    }

    static long key(JSONObject entry) {
        return entry.optLong("id", entry.optLong("wid"));
    }

    static final class NewestFirst implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return Long.compare(key(b), key(a));
        }
    }

    private static boolean inArray(JSONArray array, long value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optLong(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean isArticle(JSONObject entry) {
        return entry.has("data");
    }

    JSONObject find(long id, String base) throws IOException, JSONException {
        for (JSONObject entry : entries(base)) {
            if (key(entry) == id) {
                return entry;
            }
        }
        return null;
    }

    /** tid, up (1 newer than id, 0 older than id), id, c, dtl (1: details inside). */
    JSONArray tabNews(Map<String, String> q, String base) throws IOException, JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        long tid = NewsServer.num(q, "tid", -1);
        for (JSONObject entry : entries(base)) {
            if (inArray(entry.optJSONArray("tabs"), tid)) {
                list.add(entry);
            }
        }
        return page(list, q, base);
    }

    /** srcid, then paged like tab news. */
    JSONArray sourceNews(Map<String, String> q, String base) throws IOException, JSONException {
        return page(articlesOf(NewsServer.num(q, "srcid", -2), base), q, base);
    }

    /** The articles of a source, newest first. */
    private List<JSONObject> articlesOf(long srcid, String base) throws IOException, JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject entry : entries(base)) {
            if (isArticle(entry) && entry.optLong("srcid", -1) == srcid) {
                list.add(entry);
            }
        }
        return list;
    }

    private JSONArray page(List<JSONObject> newestFirst, Map<String, String> q, String base)
            throws IOException, JSONException {
        long id = NewsServer.num(q, "id", 0);
        boolean newer = "1".equals(q.get("up"));
        long count = NewsServer.num(q, "c", 10);
        boolean withDetail = "1".equals(q.get("dtl"));
        JSONArray result = new JSONArray();
        for (JSONObject entry : newestFirst) {
            long k = key(entry);
            if (result.length() < count && (id <= 0 || (newer ? k > id : k < id))) {
                result.put(item(entry, withDetail, q.get("lc"), base));
            }
        }
        return result;
    }

    /** An entry in the list form the app parses (News.parseList2). */
    JSONObject item(JSONObject entry, boolean withDetail, String lc, String base) throws IOException, JSONException {
        int infoType = entry.optInt("info_type");
        if (infoType == 3) {
            JSONObject topic = topicEntry(entry.getLong("wid"), base);
            return new JSONObject().put("info_type", 3).put("info_data", new JSONObject(topic,
                    new String[] {"title", "type", "summary", "images"}).put("id", topic.getLong("wid")));
        }
        if (infoType == 2) {
            JSONObject source = source(entry.getInt("srcid"), base);
            JSONArray news = new JSONArray();
            for (JSONObject other : articlesOf(source.getLong("srcid"), base)) {
                if (news.length() < 3) {
                    news.put(item(other, false, lc, base));
                }
            }
            return new JSONObject().put("info_type", 2).put("info_data", source.put("news", news));
        }
        JSONObject item = new JSONObject(entry, ITEM_KEYS);
        item.put("lnk", link(entry, lc, base));
        if (withDetail) {
            item.put("detail", detail(entry, lc, base));
        }
        return infoType == 0 ? item : new JSONObject().put("info_type", infoType).put("info_data", item);
    }

    private String link(JSONObject entry, String lc, String base) throws IOException, JSONException {
        return entry.has("lnk") ? entry.getString("lnk")
                : base + "/share/" + edition(lc) + "/detail.html?detail=" + key(entry);
    }

    /** The object of the array whose key field holds value, or null. */
    private static JSONObject byKey(JSONArray array, String key, long value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getLong(key) == value) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject source(int srcid, String base) throws IOException, JSONException {
        JSONObject source = byKey((JSONArray) load("sources.json", base), "srcid", srcid);
        if (source == null) {
            throw new JSONException("no source " + srcid);
        }
        return source;
    }

    JSONObject detail(long id, String lc, String base) throws IOException, JSONException {
        JSONObject entry = find(id, base);
        return entry == null || !isArticle(entry) ? null : detail(entry, lc, base);
    }

    /** The detail form (NewsDetail): images and video as markers in ncnt; counts include what was posted. */
    JSONObject detail(JSONObject entry, String lc, String base) throws IOException, JSONException {
        JSONObject data = entry.getJSONObject("data");
        long id = key(entry);
        String link = link(entry, lc, base);
        JSONObject d = new JSONObject().put("wid", id).put("ntt", data.getString("newsTitle"))
                .put("anm", data.getString("authorName")).put("pub", data.getLong("pubDate"))
                .put("type", entry.optInt("type")).put("lnk", link).put("scnt", data.optString("summary"));
        StringBuilder html = new StringBuilder();
        if (entry.optInt("type") == 14) {
            d.put("nvideo", new JSONArray().put(new JSONObject().put("id", "v1").put("url", link)));
            html.append("<dolphinvideostart--v1--dolphinvideoend>");
        }
        JSONArray images = data.optJSONArray("images");
        JSONArray nimg = new JSONArray();
        for (int i = 0; images != null && i < images.length(); i++) {
            String src = images.getString(i);
            int[] size = imageSize(src);
            nimg.put(new JSONObject().put("id", "i" + (i + 1)).put("src", src).put("width", size[0])
                    .put("height", size[1]).put("title", data.getString("newsTitle"))
                    .put("description", entry.has("captions") ? entry.getJSONArray("captions").optString(i) : ""));
            if (entry.optInt("type") != 14) {
                html.append("<dolphinimagestart--i").append(i + 1).append("--dolphinimageend>");
            }
        }
        html.append(entry.optString("content", "<p>" + data.optString("summary") + "</p>"));
        d.put("ncnt", html.toString()).put("nimg", nimg);
        if (entry.has("srcid")) {
            d.put("linksources", new JSONArray().put(source(entry.getInt("srcid"), base)));
        }
        int dislikes = 0;
        for (JSONObject body : server.stored("dislike")) {
            dislikes += body.optJSONObject("unitd") != null && body.optJSONObject("unitd").optLong("id") == id ? 1 : 0;
        }
        int shares = 0;
        for (JSONObject body : server.stored("share")) {
            shares += String.valueOf(id).equals(body.optString("share")) ? 1 : 0;
        }
        JSONArray tabs = entry.optJSONArray("tabs");
        return d.put("like", likes(entry)).put("dislike", dislikes).put("shared_num", shares)
                .put("tid", tabs != null && tabs.length() > 0 ? tabs.getInt(0) : -1);
    }

    /** The like count: the data's "likes" plus likes posted minus likes taken back. */
    int likes(long id) throws IOException, JSONException {
        JSONObject entry = find(id, "");
        return entry == null ? 0 : likes(entry);
    }

    private int likes(JSONObject entry) {
        int likes = entry.optInt("likes");
        for (JSONObject form : server.stored("like")) {
            if (String.valueOf(key(entry)).equals(form.optString("id"))) {
                likes += "1".equals(form.optString("like")) ? 1 : -1;
            }
        }
        return likes;
    }

    private int[] imageSize(String url) {
        int[] size = {0, 0};
        int at = url.indexOf("/img/");
        File file = new File(dir, at < 0 ? "" : url.substring(at + 1));
        if (at >= 0 && file.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                byte[] head = new byte[24];
                in.readFully(head);
                boolean gif = head[0] == 'G';
                size[0] = gif ? (head[6] & 0xff) | (head[7] & 0xff) << 8 : (head[18] & 0xff) << 8 | (head[19] & 0xff);
                size[1] = gif ? (head[8] & 0xff) | (head[9] & 0xff) << 8 : (head[22] & 0xff) << 8 | (head[23] & 0xff);
            } catch (IOException e) {
                NewsServer.log("cannot read " + file + ": " + e);
            }
        }
        return size;
    }

    /** Articles sharing a tab or source with the given one, in the light form (title, authorName, images). */
    JSONArray related(long id, int count, String lc, String base) throws IOException, JSONException {
        JSONArray result = new JSONArray();
        JSONObject entry = find(id, base);
        if (entry == null) {
            return result;
        }
        for (JSONObject other : entries(base)) {
            if (isArticle(other) && key(other) != id && result.length() < count && (shareTab(entry, other)
                    || (entry.has("srcid") && entry.optInt("srcid") == other.optInt("srcid", -1)))) {
                JSONObject data = other.getJSONObject("data");
                result.put(new JSONObject().put("id", key(other)).put("title", data.getString("newsTitle"))
                        .put("authorName", data.getString("authorName")).put("images", data.optJSONArray("images"))
                        .put("big_video", other.optBoolean("big_video")).put("lnk", link(other, lc, base)));
            }
        }
        return result;
    }

    private static boolean shareTab(JSONObject a, JSONObject b) {
        JSONArray tabs = a.optJSONArray("tabs");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            if (inArray(b.optJSONArray("tabs"), tabs.optLong(i))) {
                return true;
            }
        }
        return false;
    }

    /** Other articles of news type tid (5: atlas), newest first, in the FeedItem form. */
    JSONArray latest(Map<String, String> q, String lc, String base) throws IOException, JSONException {
        JSONArray result = new JSONArray();
        long type = NewsServer.num(q, "tid", 5);
        for (JSONObject other : entries(base)) {
            if (isArticle(other) && other.optInt("type") == type && key(other) != NewsServer.num(q, "id", -1)
                    && result.length() < NewsServer.num(q, "c", 6) && other.getJSONObject("data").has("images")) {
                result.put(new JSONObject(other, new String[] {"id", "data", "type", "tag"})
                        .put("lnk", link(other, lc, base)));
            }
        }
        return result;
    }

    private JSONObject topicEntry(long wid, String base) throws IOException, JSONException {
        return byKey((JSONArray) load("topics.json", base), "wid", wid);
    }

    /** The topic with its groups' news ids replaced by the news items. */
    JSONObject topic(long wid, String lc, String base) throws IOException, JSONException {
        JSONObject topic = topicEntry(wid, base);
        if (topic != null) {
            topic.put("categorylist", groups(topic.getJSONArray("categorylist"), lc, base));
        }
        return topic;
    }

    private JSONArray groups(JSONArray groups, String lc, String base) throws IOException, JSONException {
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            List<JSONObject> entries = new ArrayList<JSONObject>();
            JSONArray ids = group.getJSONArray("news");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject entry = find(ids.getLong(i), base);
                if (entry != null) {
                    entries.add(entry);
                }
            }
            if ("like".equals(group.optString("name_en"))) {
                Collections.sort(entries, new MostLiked(this));
            }
            JSONArray news = new JSONArray();
            for (JSONObject entry : entries) {
                news.put(item(entry, false, lc, base));
            }
            group.put("news", news);
        }
        return groups;
    }

    static final class MostLiked implements Comparator<JSONObject> {
        private final NewsData data;

        MostLiked(NewsData data) {
            this.data = data;
        }

        @Override
        public int compare(JSONObject a, JSONObject b) {
            return Integer.compare(data.likes(b), data.likes(a));
        }
    }

    /** Ranking groups; the "like" group is ordered by the current like counts. */
    JSONArray ranking(String lc, String base) throws IOException, JSONException {
        return groups((JSONArray) load("ranking.json", base), lc, base);
    }

    /** Splash ads whose start_time..end_time (seconds) holds now. */
    JSONArray splash(String base) throws IOException, JSONException {
        JSONArray all = (JSONArray) load("splash.json", base);
        JSONArray result = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < all.length(); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (ad.optLong("start_time") <= now && now <= ad.getLong("end_time")) {
                result.put(ad);
            }
        }
        return result;
    }

    /** The ad app of the request's edition; an empty object (no ad) for an edition without one. */
    JSONObject adApp(String lc, String base) throws IOException, JSONException {
        JSONObject app = ((JSONObject) load("adapp.json", base)).optJSONObject(edition(lc));
        return app != null ? app : new JSONObject();
    }

    long newestPubDate() throws IOException, JSONException {
        long newest = 0;
        for (JSONObject entry : entries("")) {
            newest = isArticle(entry) ? Math.max(newest, entry.getJSONObject("data").getLong("pubDate")) : newest;
        }
        return newest;
    }

    /** The detail (or, with no id, a page that takes the id from its #detail<id> fragment). */
    String detailPage(long id, String lc, String base) throws IOException, JSONException {
        if (id < 0) {
            return "<html><body><script>var m = /detail(\\d+)/.exec(location.hash);"
                    + " if (m) location.replace(location.pathname + '?detail=' + m[1]);</script></body></html>";
        }
        JSONObject d = detail(id, lc, base);
        if (d == null) {
            return null;
        }
        Map<String, String> sources = new HashMap<String, String>();
        JSONArray nimg = d.getJSONArray("nimg");
        for (int i = 0; i < nimg.length(); i++) {
            sources.put(nimg.getJSONObject(i).getString("id"), nimg.getJSONObject(i).getString("src"));
        }
        Matcher m = MARKER.matcher(d.getString("ncnt"));
        StringBuffer content = new StringBuffer();
        while (m.find()) {
            String tag = "video".equals(m.group(1)) ? "<p><a href=\"" + d.getString("lnk") + "\">Play video</a></p>"
                    : "<p><img src=\"" + sources.get(m.group(2)) + "\"></p>";
            m.appendReplacement(content, Matcher.quoteReplacement(tag));
        }
        m.appendTail(content);
        return page(d.getString("ntt"), "<p><i>" + escape(d.getString("anm")) + "</i> &middot; " + d.getInt("like")
                + " likes</p>" + content);
    }

    String topicPage(long wid, String lc, String base) throws IOException, JSONException {
        JSONObject topic = topic(wid, lc, base);
        if (topic == null) {
            return null;
        }
        StringBuilder body = new StringBuilder("<p>" + escape(topic.optString("summary")) + "</p>");
        JSONArray groups = topic.getJSONArray("categorylist");
        for (int g = 0; g < groups.length(); g++) {
            body.append("<h2>").append(escape(groups.getJSONObject(g).optString("title"))).append("</h2><ul>");
            JSONArray news = groups.getJSONObject(g).getJSONArray("news");
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                item = item.has("info_data") ? item.getJSONObject("info_data") : item;
                body.append("<li><a href=\"").append(item.getString("lnk")).append("\">")
                        .append(escape(item.getJSONObject("data").getString("newsTitle"))).append("</a></li>");
            }
            body.append("</ul>");
        }
        return page(topic.getString("title"), body.toString());
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
