/*
 * Each test resets shared static state, builds AppActivity, calls its static show methods as Lua
 * would, then drives the stub SDKs by running main-looper tasks or by calling their stored
 * listeners directly, and compares what the Lua bridge received. In the expected entries, "n <-
 * code:click" carries the show argument n, code 0 for a played ad or 2 for a failure or skip, and
 * click 1 only after a click.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.qq.e.o.ads.v2.ads.video.RewardVideoAD;
import com.qq.e.o.ads.v2.error.AdError;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.received;

/** The game's reward videos, as Lua calls them through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameVideoTest {
    @Before
    public void launch() {
        // Both collections are static and outlive a test; the Unity set keeps insertion order, so
        // after this clear its first listener is one added during setup, which the Unity tests
        // fetch with iterator().next().
        received.clear();
        UnityAds.listeners.clear();
        AppActivity.clearAdsVideo();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Runs exactly count tasks, whereas Wait.idle also runs whatever those tasks post.
     */
    private static void runTasks(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void hxShowsPreloadedAdAndReportsClick() {
        AppActivity.showHXRewardVideo(1);
        // Fired on the stored listener before the looper runs, so the close that follows reports
        // 0:1.
        RewardVideoAD.listener.onADClicked();
        Wait.idle();
        // After the close a new ad is preloaded: the next request shows it at once (five callbacks).
        AppActivity.showHXRewardVideo(2);
        // The stub's showAD posts exactly five callbacks ending in the close, so five tasks
        // suffice only if request 2 met an ad already preloaded.
        runTasks(5);
        assertEquals(Arrays.asList("1 <- 0:1", "2 <- 0:0"), received);
    }

    @Test
    public void hxFailureAndSkipSendFailure() {
        AppActivity.showHXRewardVideo(1);
        // No looper run follows, so the failure entry, like the skip's below, is sent inside the
        // callback.
        RewardVideoAD.listener.onFailed(0, new AdError(5004, "no fill"));
        AppActivity.showHXRewardVideo(2);
        RewardVideoAD.listener.onSkippedVideo();
        assertEquals(Arrays.asList("1 <- 2:0", "2 <- 2:0"), received);
    }

    @Test
    public void hxRepeatedRequestWhileLoadingEndsTheEarlierOne() {
        AppActivity.showHXRewardVideo(1);
        Wait.until(() -> received.size() == 1); // closed; the next preload is still pending
        // Request 2 arrives while the preload is still queued, and request 3 ends it with 2:0.
        AppActivity.showHXRewardVideo(2);
        AppActivity.showHXRewardVideo(3);
        Wait.idle();
        assertEquals(Arrays.asList("1 <- 0:0", "2 <- 2:0"), received);
    }

    @Test
    public void ksPortraitShowsCachedOrRequestedAdAndReportsErrors() {
        AppActivity.showKSRewardVideo(1);
        KsRewardVideoAd.listener.onAdClicked();
        Wait.until(() -> received.size() == 1); // dismissed; the next ad is still on its way
        AppActivity.showKSRewardVideo(2);
        // Plays a request error on the load listener left by request 2, ending it with 2:0.
        KsLoadManager.listener.onError(40003, "no ad");
        AppActivity.showKSRewardVideo(3);
        Wait.idle();
        assertEquals(Arrays.asList("1 <- 0:1", "2 <- 2:0", "3 <- 0:0"), received.subList(0, 3));
    }

    @Test
    public void ksLandscapeShowsOnlyACachedAd() {
        AppActivity.showKSLandscapeRewardVideo(1);
        Wait.until(() -> received.size() == 1);
        assertTrue(KsRewardVideoAd.playConfig.landscape);
        AppActivity.showKSLandscapeRewardVideo(2);
        // With no cached ad, request 2 gets no entry even after idle.
        Wait.idle();
        assertEquals(Arrays.asList("1 <- 0:0"), received);
    }

    @Test
    public void unityShowsTheRewardPlacementWhenReadyElseOnItsReady() {
        final List<String> started = new ArrayList<>();
        // Added after the activity's listener, so iterator().next() below still returns that one.
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {}
            public void onUnityAdsStart(String placementId) { started.add(placementId); }
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {}
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}
        });
        AppActivity.showUnityRewardVideo(1);
        Wait.until(() -> received.size() == 1); // finished; the reward placement is not ready yet, the default one is
        AppActivity.showUnityRewardVideo(2);
        // The ready event names the default placement, yet both recorded starts are the reward
        // placement, PLACEMENTS[1].
        UnityAds.listeners.iterator().next().onUnityAdsReady(UnityAds.PLACEMENTS[0]);
        Wait.idle();
        assertEquals(Arrays.asList("1 <- 0:0", "2 <- 0:0"), received);
        assertEquals(Arrays.asList(UnityAds.PLACEMENTS[1], UnityAds.PLACEMENTS[1]), started);
    }

    @Test
    public void unityOtherFinishFailsAndErrorWithoutShowIsSilent() {
        IUnityAdsListener listener = UnityAds.listeners.iterator().next();
        listener.onUnityAdsError(UnityAds.UnityAdsError.INITIALIZE_FAILED, "background");
        AppActivity.showUnityRewardVideo(1);
        // A SKIPPED finish reports 2:0 at once; the start, finish and ready tasks the stub queued
        // for request 1 still wait for the idle below.
        listener.onUnityAdsFinish(UnityAds.PLACEMENTS[1], UnityAds.FinishState.SKIPPED);
        assertEquals(Arrays.asList("1 <- 2:0"), received);
        Wait.idle(); // the next ad is ready again for the other tests
    }

    @Test
    public void mintegralLoadsShowsAndReportsToRewardHandler() {
        AppActivity.showMintegralRewardVideo(1);
        Wait.idle();
        assertEquals(Arrays.asList("1 <- 0:0"), received);
        assertNull(AppActivity.MintegraAds);
    }

    @Test
    public void mintegralLoadAndShowFailuresSendFailure() {
        AppActivity.showMintegralRewardVideo(1);
        MTGRewardVideoHandler.listener.onVideoLoadFail("timeout");
        // Each failure leaves MintegraAds null, as a completed play does.
        assertNull(AppActivity.MintegraAds);
        AppActivity.showMintegralRewardVideo(2);
        MTGRewardVideoHandler.listener.onShowFail("not ready");
        assertNull(AppActivity.MintegraAds);
        assertEquals(Arrays.asList("1 <- 2:0", "2 <- 2:0"), received.subList(0, 2));
    }
}
