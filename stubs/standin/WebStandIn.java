/*
 * Stand-in for the web servers the app names: its WOD backend (app-backend.example), its WOD feed
 * and box RSS feeds (www.workout-feed.example), the games site (games.crossfit.com) and the feed
 * search API (https ajax.googleapis.com). Answers from the files in stubs/standin/data/.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebStandIn implements HttpHandler {

    static final String DIR = "stubs/standin/";
    static final String FEED_URL = "http://www.workout-feed.example/rss/";
    // Kept in the system properties so that one JVM has one server even when Robolectric loads
    // this class in several sandboxes.
    static final String HTTP_KEY = "standin.http", HTTPS_KEY = "standin.https";

    public static synchronized void start() throws Exception {
        if (System.getProperties().get(HTTP_KEY) != null) return;
        InetAddress local = InetAddress.getByName("localhost");
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(DIR + "standin.jks")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", new WebStandIn());
        https.createContext("/", new WebStandIn());
        http.start();
        https.start();
        System.getProperties().put(HTTP_KEY, http);
        System.getProperties().put(HTTPS_KEY, https);
    }

    /** Stops both servers (a test of the app with its servers down); start() starts them again. */
    public static synchronized void stop() {
        HttpServer http = (HttpServer) System.getProperties().remove(HTTP_KEY);
        HttpServer https = (HttpServer) System.getProperties().remove(HTTPS_KEY);
        if (http != null) {
            http.stop(0);
            https.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in serving on localhost ports 80 and 443");
        Thread.currentThread().join();
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8", body;
        if (path.equals("/wods/latest_all.json")) {
            Map<String, JsonObject> newest = new HashMap<String, JsonObject>();
            for (JsonObject w : list("wods.json")) {
                JsonObject had = newest.get(str(w, "host_box_name"));
                if (had == null || str(w, "date").compareTo(str(had, "date")) > 0) newest.put(str(w, "host_box_name"), w);
            }
            List<String> boxes = new ArrayList<String>(newest.keySet());
            Collections.sort(boxes);
            JsonArray out = new JsonArray();
            for (String box : boxes) out.add(newest.get(box));
            body = out.toString();
        } else if (path.equals("/wods/index.json")) {
            // The box's newest N WODs, oldest of them first, so the newest is saved last.
            List<JsonObject> box = new ArrayList<JsonObject>();
            for (JsonObject w : list("wods.json")) if (str(w, "host_box_name").equals(q.get("host_box_name"))) box.add(w);
            box.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
            JsonArray out = new JsonArray();
            for (JsonObject w : box.subList(Math.max(0, box.size() - Integer.parseInt(q.get("entries"))), box.size())) out.add(w);
            body = out.toString();
        } else if (path.equals("/user/register.json")) {
            if (ex.getRequestMethod().equals("POST")) {
                JsonObject user = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("status", "ok");
                out.add("username", user.get("username"));
                body = out.toString();
            } else {
                status = 405;
                body = "{\"status\":\"POST only\"}";
            }
        } else if (path.equals("/announcements")) {
            List<JsonObject> list = list("announcements.json");
            list.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            StringBuilder html = new StringBuilder("<html><head><title>Announcements</title></head><body><div class=\"view-content\">\n");
            for (JsonObject a : list) {
                html.append("<div class=\"views-row\"><div class=\"views-field views-field-title\"><span class=\"date\">")
                        .append(esc(str(a, "date"))).append("</span> <a href=\"").append(esc(str(a, "link"))).append("\">")
                        .append(esc(str(a, "title"))).append("</a></div></div>\n");
            }
            body = html.append("</div></body></html>").toString();
            type = "text/html; charset=utf-8";
        } else if (path.equals("/scores/leaderboard.php")) {
            // Division did, fewest points first, page p of npp athletes.
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject r : list("leaderboard.json")) if (str(r, "division").equals(q.get("did"))) rows.add(r);
            rows.sort((a, b) -> a.get("points").getAsInt() - b.get("points").getAsInt());
            int npp = Integer.parseInt(q.get("npp")), first = npp * Integer.parseInt(q.get("p"));
            StringBuilder html = new StringBuilder("<html><body><table class=\"leaderboard\">\n<tr><th>Rank</th><th>Athlete</th><th>Affiliate</th><th>Points</th></tr>\n");
            for (int i = first; i < Math.min(rows.size(), first + npp); i++) {
                JsonObject r = rows.get(i);
                html.append("<tr><td>").append(i + 1).append("</td><td>").append(esc(str(r, "name"))).append("</td><td>")
                        .append(esc(str(r, "affiliate"))).append("</td><td>").append(str(r, "points")).append("</td></tr>\n");
            }
            body = html.append("</table></body></html>").toString();
            type = "text/html; charset=utf-8";
        } else if (path.equals("/ajax/services/feed/find")) {
            String text = q.containsKey("q") ? q.get("q") : "";
            JsonArray entries = new JsonArray();
            for (JsonObject f : list("feeds.json")) {
                String title = str(f, "title");
                if (!title.toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))) continue;
                JsonObject e = new JsonObject();
                e.addProperty("url", FEED_URL + str(f, "name") + ".xml");
                // Like the search API, the matched words come in bold.
                e.addProperty("title", text.isEmpty() ? title : title.replaceAll("(?i)(" + Pattern.quote(text) + ")", "<b>$1</b>"));
                e.addProperty("contentSnippet", str(f, "description"));
                e.addProperty("link", str(f, "link"));
                entries.add(e);
            }
            JsonObject data = new JsonObject();
            data.addProperty("query", text);
            data.add("entries", entries);
            JsonObject out = new JsonObject();
            out.add("responseData", data);
            out.addProperty("responseStatus", 200);
            body = new Gson().toJson(out);
        } else if (path.startsWith("/rss/") && path.endsWith(".xml")) {
            body = null;
            for (JsonObject f : list("feeds.json")) {
                if (path.equals("/rss/" + str(f, "name") + ".xml")) body = rss(f);
            }
            type = "application/rss+xml; charset=utf-8";
            if (body == null) {
                status = 404;
                body = "no such feed";
                type = "text/plain; charset=utf-8";
            }
        } else {
            status = 404;
            body = "not found";
            type = "text/plain; charset=utf-8";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String rss(JsonObject f) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>\n")
                .append("<title>").append(esc(str(f, "title"))).append("</title>\n")
                .append("<link>").append(esc(str(f, "link"))).append("</link>\n")
                .append("<description>").append(esc(str(f, "description"))).append("</description>\n");
        for (JsonElement e : f.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            x.append("<item><title>").append(esc(str(i, "title"))).append("</title><link>").append(esc(str(i, "link")))
                    .append("</link><pubDate>").append(str(i, "pubDate")).append("</pubDate><description>")
                    .append(esc(str(i, "description"))).append("</description><content:encoded><![CDATA[")
                    .append(str(i, "description")).append("]]></content:encoded></item>\n");
        }
        return x.append("</channel></rss>\n").toString();
    }

    static List<JsonObject> list(String file) throws IOException {
        List<JsonObject> out = new ArrayList<JsonObject>();
        try (FileReader in = new FileReader(DIR + "data/" + file, StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String str(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
