/*
 * Runs the whole start once against a local AdReportServer and prints rather than asserts. Both
 * server properties point at that server, the activity is built, and each show method plays one ad
 * with looper idles in between. A host RewardVideoAd is then loaded and shown, and four HX game
 * reports are sent. Progress is judged by the server's records, each wait failing after Wait's
 * ten-second limit.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.provider.Settings;

import com.callarex.ad.RewardVideoAd;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.qq.e.o.minigame.HXGameReport;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AdReportServer;

/**
 * The app's start under Robolectric, against the stand-in server: Lua's part, a host app's use of
 * RewardVideoAd, and the game reports. Run it by name: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The ad registered as "ad-1" is the one the host RewardVideoAd below asks for.
        AdReportServer server = new AdReportServer(0).ad("ad-1", "ylb", "wn-app", "wn-key", "wn-slot");
        System.setProperty("ad.server", server.url());
        System.setProperty("report.server", server.url());

        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set only after setup, so it affects only reads of ANDROID_ID made from here on; the stub
        // device-id SDK derives its OAID from this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d468");
        Wait.idle();
        System.out.println("Lua calls HX (1), KS portrait (2), KS landscape (3), Unity (4), Mintegral (5)");
        AppActivity.showHXRewardVideo(1);
        Wait.idle();
        AppActivity.showKSRewardVideo(2);
        Wait.idle();
        AppActivity.showKSLandscapeRewardVideo(3);
        Wait.idle();
        AppActivity.showUnityRewardVideo(4);
        Wait.idle();
        AppActivity.showMintegralRewardVideo(5);
        Wait.idle();
        System.out.println("Lua received: " + Cocos2dxLuaJavaBridge.received);

        final List<String> events = new ArrayList<>();
        RewardVideoAd ad = new RewardVideoAd(activity, "app-1", "key-1", "ad-1", new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String message) {
                System.out.println("host: onAdFailed " + message);
            }

            @Override
            public void onAdSuccess() {
                System.out.println("host: onAdSuccess");
                events.add("success");
            }

            @Override
            public void onLandingPageClose() {
                System.out.println("host: onLandingPageClose");
                events.add("close");
            }
        });
        ad.loadAd();
        // loadAd answers asynchronously, so the show waits until the ad reports ready.
        Wait.until(() -> ad.isReady());
        ad.showAd();
        // The close callback and the server's records arrive separately, so both are awaited.
        Wait.until(() -> events.contains("close") && server.records.size() >= 2);

        HXGameReport.reportGameAdDataRec(activity, 7, 1, 2, "order-1");
        HXGameReport.reportGameDataRec(activity, 7, 30);
        HXGameReport.reportGameNewUser(activity, 7);
        HXGameReport.reportGameListNewUser(activity);
        // The two records awaited above plus the four reports; the check is at least six, so extra
        // records do not fail the wait.
        Wait.until(() -> server.records.size() >= 6);
        server.stop();
    }
}
