/*
 * Keeps one shared instance that holds the host's app id, key, ad id, device ids and listener, and
 * query() turns these into the parameters sent with every request. requestAd fetches /ad on a
 * single background thread. Back on the main looper, it replaces platform and adConfig and then
 * calls onAdLoad, or it passes the server's msg or the exception text to onAdFailed. showSelfAd
 * opens a full-screen dialog that loads adConfig's ad_url and reports a show. report posts to
 * /report on the same worker thread, so requests start in the order they were queued. init and
 * configure must run first, because showSelfAd and query() read their fields.
 */
package com.callarex.ad.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.callarex.ad.listener.IRewardListener;
import com.callarex.ad.listener.IRewardVideoAdListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the ad server which platform serves the ad id and with what settings, shows the server's own
 * ad, and reports shows, clicks and completions. The server's address is the system property
 * "ad.server", by default this machine.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the same fields.
     */
    private static final AdManager instance = new AdManager();

    /**
     * requestAd's success branch writes this on the main looper; it stays null until the first
     * successful answer.
     */
    public String platform;
    /**
     * requestAd swaps in a new map on each success rather than editing this one; showSelfAd reads
     * ad_url from it.
     */
    public Map<String, Object> adConfig = new HashMap<>();

    /**
     * One worker thread runs the ad request and every report one at a time in queue order, so a
     * slow request delays the reports queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Results are posted back through this handler, so listeners run and views are touched on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String appId;
    private String appKey;
    private String adId;
    private IRewardVideoAdListener listener;
    private String imei;
    private String androidId;
    private String oaid;
    /**
     * Only the exact value "yes" shows the close button before the page finishes; any other value,
     * null included, waits for onPageFinished.
     */
    private String showCloseWhenSlow = "no";

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The context is kept for showSelfAd, which builds its dialog and views from it, so init must
     * come before showSelfAd.
     */
    public AdManager init(Context context) {
        mContext = context;
        return this;
    }

    /**
     * These values are read again at each request through query(), so a change affects only later
     * requests; a null is sent as an empty parameter.
     */
    public void configure(String app_id, String app_key, String ad_id, IRewardVideoAdListener listener) {
        this.appId = app_id;
        this.appKey = app_key;
        this.adId = ad_id;
        this.listener = listener;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setShowCloseWhenSlow(String showCloseWhenSlow) {
        this.showCloseWhenSlow = showCloseWhenSlow;
    }

    /**
     * Asks the server off the main thread; back on the main thread it stores the platform and its
     * settings and calls onAdLoad, or reports the failure to the host's listener.
     */
    public void requestAd(final IRewardVideoAdListener callback, final IRewardListener rewardListener) {
        // The URL is built on the calling thread, so it carries the ids as they are at call time,
        // not when the worker runs.
        final String url = server() + "/ad?" + query();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String failure;
                try {
                    // A GET, because the body is null; an answer that isn't JSON, such as an error
                    // page, throws and ends in onAdFailed with the exception text.
                    final JSONObject answer = new JSONObject(http(url, null));
                    // A missing code counts as -1, so only an explicit 0 means success; for
                    // example {"code":1,"msg":"x"} reports "x" to onAdFailed.
                    if (answer.optInt("code", -1) == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each top-level entry of config is copied as it is, so nested
                                // objects stay JSONObjects in the map.
                                JSONObject config = answer.optJSONObject("config");
                                Map<String, Object> settings = new HashMap<>();
                                Iterator<String> keys = config.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    settings.put(key, config.opt(key));
                                }
                                // Both fields are set before onAdLoad, so the listener sees the
                                // new platform and settings; a missing platform becomes "".
                                platform = answer.optString("platform");
                                adConfig = settings;
                                rewardListener.onAdLoad();
                            }
                        });
                        // The return skips the failure path; the success work itself happens
                        // later, on the main looper.
                        return;
                    }
                    failure = answer.optString("msg");
                } catch (Exception e) {
                    failure = e.toString();
                }
                // Copied into a final local so that the anonymous Runnable can capture it.
                final String message = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdFailed(message);
                    }
                });
            }
        });
    }

    /**
     * The server's own ad: its landing page over the activity, with a close button that shows at
     * once when setShowCloseWhenSlow was "yes", else when the page has loaded.
     */
    public void showSelfAd() {
        // Full-screen theme with no title bar, so the web page covers the whole activity.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(mContext);
        WebView webView = new WebView(mContext);
        final Button close = new Button(mContext);
        close.setText("Close");
        close.setVisibility("yes".equals(showCloseWhenSlow) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every finished page shows the button, and nothing here hides it again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                close.setVisibility(View.VISIBLE);
            }
        });
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        // Fires for the close button and for any other dismissal, so onLandingPageClose comes once
        // for each dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onLandingPageClose();
            }
        });
        dialog.show();
        // The page loads after the dialog is shown; a missing ad_url is passed as the text "null"
        // by String.valueOf.
        webView.loadUrl(String.valueOf(adConfig.get("ad_url")));
        // The show is reported as soon as the dialog opens, not after the page loads.
        reportShow();
    }

    public void reportShow() {
        report("show");
    }

    public void reportClick() {
        report("click");
    }

    public void reportComplete() {
        report("complete");
    }

    /**
     * For example, report("click") builds /report?event=click&app_id=... and POSTs an empty body;
     * failures are only logged and never reach a listener.
     */
    private void report(String event) {
        final String url = server() + "/report?event=" + encode(event) + "&" + query();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    http(url, "");
                } catch (Exception e) {
                    Log.e(TAG, "report failed: " + e);
                }
            }
        });
    }

    /**
     * The parameters keep a fixed order ending with oaid; for example, a null imei gives
     * "&imei=&".
     */
    private String query() {
        return "app_id=" + encode(appId) + "&app_key=" + encode(appKey) + "&ad_id=" + encode(adId)
                + "&imei=" + encode(imei) + "&android_id=" + encode(androidId) + "&oaid=" + encode(oaid);
    }

    /**
     * Read on every call, so setting the property later sends the following requests to the new
     * address.
     */
    private static String server() {
        return System.getProperty("ad.server", "http://127.0.0.1:8360");
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * GET when body is null, else POST of the body; returns the answer's text.
     */
    private static String http(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 10 s for each read, so a dead server can hold the single worker for
        // about that long per stall.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Any non-null body, even "", makes the call a POST, because setDoOutput switches
        // HttpURLConnection to POST.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // At status 400 and above the error stream is read, so the server's error text is returned
        // instead of thrown.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Disconnect runs whether the read succeeded or threw.
            connection.disconnect();
        }
    }
}
