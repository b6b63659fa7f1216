package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server and the game report server, JDK only, on this machine.
 * GET /ad?ad_id=... answers the platform and settings configured for that ad id (an unknown id is
 * an error); GET /page?ad_id=... is that ad's own landing page; POST /report?event=... and
 * POST /game/NAME record a report, print it as one line and keep it in {@link #records}.
 * Run alone: java standin.AdReportServer PORT AD_ID=PLATFORM:APP_ID:APP_KEY:POS_ID ...
 */
public class AdReportServer {
    public final List<String> records = new CopyOnWriteArrayList<>();

    private final Map<String, String[]> ads = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ad", this::answerAd);
        server.createContext("/page", e -> send(e, 200, "text/html",
                "<html><body><h1>Ad " + escape(query(e).get("ad_id")) + "</h1></body></html>"));
        server.createContext("/report", e -> record(e, "report " + e.getRequestURI().getRawQuery()));
        server.createContext("/game/", e -> record(e, "game " + e.getRequestURI().getPath().substring(6) + " " + body(e)));
        server.start();
    }

    /** The address to give the app, e.g. as the system properties ad.server and report.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public AdReportServer ad(String adId, String platform, String appId, String appKey, String posId) {
        ads.put(adId, new String[] {platform, appId, appKey, posId});
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAd(HttpExchange e) throws IOException {
        String adId = query(e).get("ad_id");
        String[] ad = adId == null ? null : ads.get(adId);
        if (ad == null) {
            send(e, 200, "application/json", "{\"code\":404,\"msg\":" + json("unknown ad id: " + adId) + "}");
            return;
        }
        send(e, 200, "application/json", "{\"code\":0,\"platform\":" + json(ad[0]) + ",\"config\":{\"ad_appid\":"
                + json(ad[1]) + ",\"ad_appkey\":" + json(ad[2]) + ",\"ad_posid\":" + json(ad[3]) + ",\"ad_url\":"
                + json(url() + "/page?ad_id=" + adId) + "}}");
    }

    private void record(HttpExchange e, String line) throws IOException {
        System.out.println("server: " + line);
        records.add(line);
        send(e, 200, "application/json", "{\"code\":0}");
    }

    private static Map<String, String> query(HttpExchange e) {
        Map<String, String> values = new LinkedHashMap<>();
        String query = e.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return values;
    }

    private static String body(HttpExchange e) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = e.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange e, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        e.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(String value) {
        StringBuilder s = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }

    private static String escape(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        AdReportServer server = new AdReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        for (int i = 1; i < args.length; i++) {
            String[] idAndAd = args[i].split("=", 2);
            String[] ad = (idAndAd[1] + ":::").split(":", -1);
            server.ad(idAndAd[0], ad[0], ad[1], ad[2], ad[3]);
        }
        System.out.println("ad and report server at " + server.url());
    }
}
