/*
 * Each send method turns its report object into JSON with Gson and queues a POST to /game/<name>
 * on one shared worker thread, so reports leave in the order they were sent. When a listener is
 * given, it receives the answer's text on that worker thread, not on the main thread. Failures,
 * HTTP error statuses included, are only logged.
 */
package com.qq.e.o.data;

import android.util.Log;

import com.google.gson.Gson;
import com.qq.e.o.d.a.GameAdDataRecReq;
import com.qq.e.o.d.a.GameDataRecReq;
import com.qq.e.o.d.a.GameListNewUserRecReq;
import com.qq.e.o.d.a.GameNewUserRecReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each game report as JSON to the report server off the main thread. The server's address is
 * the system property "report.server", by default this machine.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Static and single-threaded, so all callers share it for the life of the process.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface HttpListener {
        void onResponse(String response);
    }

    public static void sendGameAdDataRecReq(GameAdDataRecReq request, HttpListener listener) {
        post("gadrrq", request, listener);
    }

    public static void sendGameDataRecReq(GameDataRecReq request, HttpListener listener) {
        post("gdrrq", request, listener);
    }

    public static void sendGameNewUserRecReq(GameNewUserRecReq request, HttpListener listener) {
        post("gnurrq", request, listener);
    }

    public static void sendGameListNewUserRecReq(GameListNewUserRecReq request, HttpListener listener) {
        post("glnurrq", request, listener);
    }

    private static void post(final String report, Object request, final HttpListener listener) {
        // Serialized on the caller's thread, so later changes to the request object don't reach
        // the body.
        final String body = new Gson().toJson(request);
        final String url = System.getProperty("report.server", "http://127.0.0.1:8360") + "/game/" + report;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.getOutputStream().write(body.getBytes("UTF-8"));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // At status 400 or above getInputStream throws, which skips the listener and
                    // logs the failure instead.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // A null listener is allowed; the answer is then read and discarded.
                    if (listener != null) {
                        listener.onResponse(out.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, report + " failed: " + e);
                }
            }
        });
    }
}
