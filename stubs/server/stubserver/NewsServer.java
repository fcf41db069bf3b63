package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own news server, which cannot be had here: the news API (tabs, tab news,
 * detail, related, topic, ranking, sources, splash ads, ad app, config, like, user actions,
 * reports), the name service, the check-status page, the message record, the detail and share
 * pages, the URL shortener, a translation stand-in and the images. Answers are computed from the
 * JSON files in the data folder (read on every request, so they can be edited while it runs);
 * what the app posts is kept in memory and shown by GET /stored.
 * In-process: {@link #ensureStarted()}. Alone: {@link #main(String[])}. System properties:
 * news.server.port (8787), news.server.data (stubs/data).
 */
public class NewsServer implements HttpHandler {

    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";
    private static final Pattern PAGE = Pattern.compile("/(share/)?([\\w-]+)/(detail|topic)\\.html");
    private static final Pattern CHECK = Pattern.compile("/check-status/check-([\\w-]*)\\.html");
    private static final String[] HOST_KEYS = {"topstory", "newsApiHost", "recordInstalledHost", "pushApiHost",
            "activateS2SHost", "newsServiceHost", "pushServiceCometdHost", "accountServiceHost", "checkStatusHost"};

    private static String startedUrl;

    final int port;
    final NewsData data;
    private final Map<String, JSONArray> stored = new LinkedHashMap<String, JSONArray>();
    private final List<String> shortUrls = new ArrayList<String>();
    private final String lastModified;

    NewsServer(int port, File dataDir) {
        this.port = port;
        this.data = new NewsData(dataDir, this);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        lastModified = format.format(new Date());
    }

    /** Starts the server in this JVM once, on daemon threads; returns its base URL. */
    public static synchronized String ensureStarted() {
        if (startedUrl == null) {
            int port = Integer.getInteger("news.server.port", 8787);
            try {
                Thread starter = new Thread(new Starter(create(port)), "news-server-start");
                // The dispatcher thread inherits the daemon flag, so tests and the start command can end.
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (BindException e) {
                log("port " + port + " is in use (another process, or a start in another class loader); using the server there");
            } catch (IOException e) {
                log("cannot start: " + e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            startedUrl = "http://127.0.0.1:" + port + "/";
        }
        return startedUrl;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("news.server.port", 8787);
        create(port).start();
        startedUrl = "http://127.0.0.1:" + port + "/";
        log("serving " + dataDir().getAbsolutePath() + " at " + startedUrl + " (GET " + startedUrl
                + " lists the calls; Ctrl-C stops)");
    }

    private static HttpServer create(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new NewsServer(port, dataDir()));
        return server;
    }

    public static File dataDir() {
        return new File(System.getProperty("news.server.data", "stubs/data"));
    }

    static void log(String message) {
        System.out.println("NewsServer: " + message);
    }

    static final class Starter implements Runnable {
        private final HttpServer server;

        Starter(HttpServer server) {
            this.server = server;
        }

        @Override
        public void run() {
            server.start();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            log(ex.getRequestURI() + " failed: " + e);
            send(ex, 500, TEXT, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host != null ? host : "127.0.0.1:" + port;
        String base = "http://" + host;
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        boolean post = "POST".equals(ex.getRequestMethod());
        String lc = q.get("lc");
        Matcher m;
        if (path.equals("/api/v2/infostream/tabs.json")) {
            sendJson(ex, data.tabs(lc, base));
        } else if (path.equals("/api/v3/infostream/tab/infos.json")) {
            sendJson(ex, data.tabNews(q, base));
        } else if (path.equals("/api/v2/infostream/source.json")) {
            sendJson(ex, data.sourceNews(q, base));
        } else if (path.equals("/api/v2/infostream/weibo.json")) {
            sendJson(ex, data.detail(num(q, "wid", -1), lc, base));
        } else if (path.equals("/api/infostream/relevance.json")) {
            sendJson(ex, data.related(num(q, "id", -1), (int) num(q, "c", 4), lc, base));
        } else if (path.equals("/api/infostream/latest.json")) {
            sendJson(ex, data.latest(q, lc, base));
        } else if (path.equals("/api/v2/infostream/topic.json")) {
            sendJson(ex, data.topic(num(q, "wid", -1), lc, base));
        } else if (path.equals("/api/infostream/tabranks.json")) {
            sendJson(ex, data.ranking(lc, base));
        } else if (path.equals("/api/infostream/splash.json")) {
            sendJson(ex, data.splash(base));
        } else if (path.equals("/api/infostream/secret_download.json")) {
            sendJson(ex, data.adApp(lc, base));
        } else if (path.equals("/api/infostream/config.json")) {
            sendJson(ex, data.config(lc, base));
        } else if (path.equals("/api/infostream/like.json") && post) {
            JSONObject form = new JSONObject(parseQuery(body));
            store("like", q, form);
            long id = Long.parseLong(form.optString("id", "-1"));
            sendJson(ex, new JSONObject().put("code", 0).put("id", id).put("like", data.likes(id)));
        } else if (path.equals("/api/infostream/user.json") && post) {
            JSONObject json = new JSONObject(body);
            store(json.has("its") ? "preference" : json.has("unitd") ? "dislike" : json.has("share") ? "share"
                    : json.has("favorite") ? "favorite" : "user", q, json);
            send(ex, 200, JSON, "{\"code\":0}");
        } else if (path.equals("/api/infostream/accusation.json") && post) {
            store("report", q, new JSONObject(body));
            send(ex, 200, JSON, "{\"code\":0}");
        } else if (path.equals("/api/message/record.json")) {
            long newest = data.newestPubDate();
            if (num(q, "t", 0) >= newest) {
                send(ex, 304, null, null);
            } else {
                sendJson(ex, new JSONObject().put("lastModified", newest));
            }
        } else if (path.startsWith("/address/")) {
            nameService(ex, host);
        } else if ((m = CHECK.matcher(path)).matches()) {
            JSONObject status = (JSONObject) data.load("check-status.json", base);
            send(ex, 200, TEXT, status.optString(data.edition(m.group(1)), "ok"));
        } else if (path.equals("/api/translate")) {
            Map<String, String> form = parseQuery(body);
            send(ex, 200, TEXT, "(" + form.get("to") + ") " + form.get("q"));
        } else if (path.equals("/urlshortener/v1/url") && post) {
            String longUrl = new JSONObject(body).getString("longUrl");
            String id;
            synchronized (shortUrls) {
                shortUrls.add(longUrl);
                // Unlike a real URL shortener, which gives opaque codes that last, this one
                // numbers the URLs it has seen in order, starting at 1, as base/s/1, base/s/2 and
                // so on, and keeps them only in memory, so every short URL stops resolving once
                // the process ends.
                id = base + "/s/" + shortUrls.size();
            }
            sendJson(ex, new JSONObject().put("kind", "urlshortener#url").put("id", id).put("longUrl", longUrl));
        } else if (path.startsWith("/s/")) {
            redirect(ex, path.substring(3));
        } else if (path.equals("/stored")) {
            synchronized (stored) {
                send(ex, 200, JSON, new JSONObject(stored).toString(2));
            }
        } else if (path.startsWith("/img/") || path.startsWith("/download/")) {
            sendFile(ex, path.substring(1));
        } else if ((m = PAGE.matcher(path)).matches()) {
            String page = "topic".equals(m.group(3)) ? data.topicPage(num(q, "detail", -1), m.group(2), base)
                    : data.detailPage(num(q, "detail", -1), m.group(2), base);
            send(ex, page == null ? 404 : 200, HTML, page == null ? "<p>No such news.</p>" : page);
        } else if (path.equals("/terms.html")) {
            send(ex, 200, HTML, "<html><body><h1>Terms of use</h1><p>Sample terms of the news server stand-in."
                    + " The news here are made-up samples.</p></body></html>");
        } else if (path.equals("/")) {
            send(ex, 200, TEXT, "News server stand-in. Calls: /api/v2/infostream/tabs.json?lc="
                    + " | /api/v3/infostream/tab/infos.json?tid=&up=&id=&c=&dtl= | /api/v2/infostream/source.json?srcid=&up=&id=&c="
                    + " | /api/v2/infostream/weibo.json?wid= | /api/infostream/relevance.json?id=&c="
                    + " | /api/infostream/latest.json?tid=&id=&c= | /api/v2/infostream/topic.json?wid="
                    + " | /api/infostream/tabranks.json | /api/infostream/splash.json | /api/infostream/secret_download.json"
                    + " | /api/infostream/config.json | POST /api/infostream/like.json, user.json, accusation.json"
                    + " | /api/message/record.json?t= | /address/en/<pkg>/<vc>/<locale> | /check-status/check-<lc>.html"
                    + " | POST /api/translate (to, q) | POST /urlshortener/v1/url | /<lc>/detail.html?detail="
                    + " | /share/<lc>/detail.html?detail= | /share/<lc>/topic.html?detail= | /terms.html | /img/* | /stored\n");
        } else {
            send(ex, 404, TEXT, "not found: " + path);
        }
    }

    private void store(String kind, Map<String, String> query, JSONObject body) throws JSONException {
        JSONObject record = new JSONObject().put("time", System.currentTimeMillis())
                .put("query", new JSONObject(query)).put("body", body);
        synchronized (stored) {
            if (!stored.containsKey(kind)) {
                stored.put(kind, new JSONArray());
            }
            stored.get(kind).put(record);
        }
        log("stored " + kind + ": " + body);
    }

    /** Copies of the posted bodies of one kind. */
    List<JSONObject> stored(String kind) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        synchronized (stored) {
            JSONArray list = stored.get(kind);
            for (int i = 0; list != null && i < list.length(); i++) {
                result.add(list.optJSONObject(i).optJSONObject("body"));
            }
        }
        return result;
    }

    private void nameService(HttpExchange ex, String host) throws IOException, JSONException {
        if (lastModified.equals(ex.getRequestHeaders().getFirst("If-Modified-Since"))) {
            send(ex, 304, null, null);
            return;
        }
        JSONObject hosts = new JSONObject();
        for (String key : HOST_KEYS) {
            hosts.put(key, host);
        }
        ex.getResponseHeaders().set("Last-Modified", lastModified);
        sendJson(ex, hosts);
    }

    private void redirect(HttpExchange ex, String number) throws IOException {
        String target = null;
        synchronized (shortUrls) {
            int i = number.matches("\\d+") ? Integer.parseInt(number) - 1 : -1;
            if (i >= 0 && i < shortUrls.size()) {
                target = shortUrls.get(i);
            }
        }
        if (target == null) {
            send(ex, 404, TEXT, "unknown short URL");
        } else {
            ex.getResponseHeaders().set("Location", target);
            send(ex, 302, null, null);
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(data.dir, name);
        if (name.contains("..") || !file.isFile()) {
            send(ex, 404, TEXT, "not found: " + name);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A JSONObject or JSONArray; null answers 404. */
    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, json == null ? 404 : 200, JSON, json == null ? "{\"error\":\"not found\"}" : json.toString());
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        if (text == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!key.isEmpty() && !map.containsKey(key)) {
                    map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static long num(Map<String, String> q, String key, long fallback) {
        try {
            return Long.parseLong(q.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
