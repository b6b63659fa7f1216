/*
 * Drives RewardVideoAd the way a host app would, against a local AdReportServer whose address goes
 * into the ad.server property that AdManager reads. The server starts once per class with five ad
 * ids mapped to platforms. Its records are cleared before each test, so assertReported counts only
 * that test's requests. Listener events collect in a thread-safe list, and Wait.until blocks until
 * results arrive from AdManager's worker thread and the main looper. The platform SDK classes
 * expose static listener fields that the tests call directly in place of the SDKs.
 */
package com.callarex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.manager.AdManager;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNRewardVideoAd;

import org.cocos2dx.lua.Wait;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AdReportServer;

/** The reward-video library as a host app uses it, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * Shared by every test, so a test that remaps an ad id with server.ad must restore it, as
     * failedYlbAndSigmobLoadsStartANewRequestLater does at its end.
     */
    private static AdReportServer server;
    /**
     * CopyOnWriteArrayList, because callbacks add to it from other threads while the test thread
     * reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each ad call maps an ad id to a platform and three values; fm-ad gets empty values, and
        // gdt and csj get an empty second value.
        server = new AdReportServer(0).ad("ylb-ad", "ylb", "wn-app", "wn-key", "wn-slot")
                .ad("sigmob-ad", "sigmob", "sm-app", "sm-key", "sm-slot").ad("fm-ad", "fm", "", "", "")
                .ad("gdt-ad", "gdt", "g-app", "", "g-slot").ad("csj-ad", "csj", "c-app", "", "c-slot");
        // Set before any request, because AdManager reads the property each time it builds a URL.
        System.setProperty("ad.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID, so the device-id checks can look for android-1 in the reported
        // query.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        server.records.clear();
    }

    /**
     * Builds the ad without loading it; listener calls land in events as "failed: msg", "success"
     * or "close".
     */
    private RewardVideoAd create(String adId) {
        return new RewardVideoAd(activity, "app-1", "key-1", adId, new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String message) {
                events.add("failed: " + message);
            }

            @Override
            public void onAdSuccess() {
                events.add("success");
            }

            @Override
            public void onLandingPageClose() {
                events.add("close");
            }
        });
    }

    private RewardVideoAd loaded(String adId) {
        RewardVideoAd ad = create(adId);
        ad.loadAd();
        // Loading counts as done once onAdSuccess arrives, and isReady must hold then.
        Wait.until(() -> events.contains("success"));
        assertTrue(ad.isReady());
        return ad;
    }

    private void assertReported(String adId, String... reported) {
        // Waits for exactly as many records as events named, then checks that each event was
        // reported for this ad id; the order in which they arrive doesn't matter.
        Wait.until(() -> server.records.size() == reported.length);
        for (String event : reported) {
            assertTrue(server.records.toString(), server.records.stream()
                    .anyMatch(r -> r.startsWith("report event=" + event + "&") && r.contains("ad_id=" + adId)));
        }
    }

    @Test
    public void ylbLoadsShowsAndReports() {
        loaded("ylb-ad").showAd();
        // Calls the SDK's stored listener directly as a user click; the test then expects a click
        // report and a close.
        WNRewardVideoAd.listener.onAdClick();
        Wait.until(() -> events.contains("close"));
        assertReported("ylb-ad", "click", "show", "complete");
    }

    @Test
    public void sigmobLoadsShowsAndReports() {
        loaded("sigmob-ad").showAd();
        WindRewardedVideoAd.sharedInstance().listener.onVideoAdClicked("sm-slot");
        Wait.until(() -> events.contains("close"));
        assertReported("sigmob-ad", "click", "show", "complete");
    }

    /**
     * For fm-ad, showAd is expected to open AdManager's own dialog, which ShadowDialog returns as
     * the latest one.
     */
    private Dialog showOwnAd(String showCloseWhenSlow) {
        RewardVideoAd ad = loaded("fm-ad");
        ad.setShowCloseWhenSlow(showCloseWhenSlow);
        ad.showAd();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fmShowsOwnAdWithCloseWhileLoadingWhenAskedTo() {
        Dialog dialog = showOwnAd("yes");
        // The first child of content is showSelfAd's FrameLayout; in addView order, its child 0 is
        // the WebView and child 1 the close Button.
        ViewGroup page = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/page?ad_id=fm-ad", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getChildAt(1).getVisibility());
        page.getChildAt(1).performClick();
        // Lets the main looper run the dismiss listener before events is checked.
        Wait.idle();
        assertEquals(Arrays.asList("success", "close"), events);
        // Only the show is reported; closing sends nothing.
        assertReported("fm-ad", "show");
    }

    @Test
    public void ownAdCloseWaitsForThePageOtherwise() {
        Dialog dialog = showOwnAd("later");
        ViewGroup page = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) page.getChildAt(0);
        assertEquals(View.GONE, page.getChildAt(1).getVisibility());
        // onPageFinished is called by hand, because the WebView here loads no real page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getChildAt(1).getVisibility());
    }

    @Test
    public void gdtShowsNothingAndOtherPlatformsShowOwnAdUnloaded() {
        for (String platform : new String[] {"gdt", "csj"}) {
            // Cleared first, so the wait below sees this loop's answer and not the previous
            // platform.
            AdManager.getInstance().platform = null;
            RewardVideoAd ad = create(platform + "-ad");
            ad.loadAd();
            Wait.until(() -> platform.equals(AdManager.getInstance().platform));
            // Lets any queued main-thread work run before the ad is checked as not ready.
            Wait.idle();
            assertFalse(ad.isReady());
            ad.showAd();
        }
        // Neither platform reaches the listener; of the two, only csj's showAd sends a show
        // report.
        assertTrue(events.isEmpty());
        assertReported("csj-ad", "show");
    }

    /** A failed load asks the server again only after a delay, not at once. */
    private static void assertNewRequestOnlyAfterDelay() throws InterruptedException {
        // Sleeps for a while and then checks that no new answer has switched platform to fm yet.
        Thread.sleep(300);
        Wait.idle();
        assertFalse("fm".equals(AdManager.getInstance().platform));
        // Moving the main looper's clock forward 5 s lets the delayed retry run, and the remapped
        // ad id now answers fm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Wait.until(() -> "fm".equals(AdManager.getInstance().platform));
    }

    @Test
    public void failedYlbAndSigmobLoadsStartANewRequestLater() throws InterruptedException {
        // Cleared so the wait below sees the listener that this load registers.
        WNAdSdk.listener = null;
        create("ylb-ad").loadAd();
        Wait.until(() -> WNAdSdk.listener != null);
        // Remapped before the error, so the retry's answer can be recognized as fm.
        server.ad("ylb-ad", "fm", "", "", "");
        WNAdSdk.listener.onError(40001, "no fill");
        assertNewRequestOnlyAfterDelay();

        WindRewardedVideoAd.sharedInstance().listener = null;
        create("sigmob-ad").loadAd();
        Wait.until(() -> WindRewardedVideoAd.sharedInstance().listener != null);
        server.ad("sigmob-ad", "fm", "", "", "");
        WindRewardedVideoAd.sharedInstance().listener.onVideoAdLoadError(WindAdError.ERROR_SIGMOB_REQUEST, "sm-slot");
        assertNewRequestOnlyAfterDelay();
        // Restores both mappings, because every test in the class shares the server.
        server.ad("ylb-ad", "ylb", "wn-app", "wn-key", "wn-slot").ad("sigmob-ad", "sigmob", "sm-app", "sm-key", "sm-slot");
    }

    @Test
    public void unknownAdIdFails() {
        create("no-such-ad").loadAd();
        Wait.until(() -> !events.isEmpty());
        // The server's msg for an unknown id reaches onAdFailed unchanged.
        assertEquals(Arrays.asList("failed: unknown ad id: no-such-ad"), events);
    }

    private String clickReport() {
        server.records.clear();
        // reportClick sends the current device ids, giving exactly one record to inspect.
        AdManager.getInstance().reportClick();
        Wait.until(() -> server.records.size() == 1);
        return server.records.get(0);
    }

    @Test
    public void deviceIdWithAndWithoutPhonePermission() {
        // Cleared so the wait sees the oaid that creating a RewardVideoAd fills in.
        AdManager.getInstance().setOaid(null);
        create("fm-ad");
        Wait.until(() -> AdManager.getInstance().getOaid() != null);
        String report = clickReport();
        // Without READ_PHONE_STATE the imei parameter carries the ANDROID_ID, and no permission
        // request was made.
        assertTrue(report, report.contains("&imei=android-1&"));
        assertTrue(report, report.endsWith("&oaid=" + AdManager.getInstance().getOaid()));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-2");
        RewardVideoAd ad = create("fm-ad");
        // With the permission but no device id, both imei and android_id carry the new ANDROID_ID.
        assertTrue(clickReport().contains("&imei=android-2&android_id=android-2&"));

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-9");
        // Passing a granted result through the ad lets it read the device id, which then replaces
        // the ANDROID_ID in imei.
        ad.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(clickReport().contains("&imei=device-9&"));
    }
}
