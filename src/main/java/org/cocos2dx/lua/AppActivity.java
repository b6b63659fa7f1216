package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.ads.HXRewardVideo;
import com.ads.KSRewardVideo;
import com.ads.MintegralReward;
import com.ads.U3DReward;

/**
 * The game's activity. Lua calls its public static methods with a function handle; the wrappers of
 * com.ads send the result to that handle.
 */
public class AppActivity extends Activity {
    public static AppActivity instance;

    public static int _FullscreenVideoADluaFunc;
    public static int _RewardVideoluaFunc;

    public static boolean mintegraisInit = false;
    public static MintegralReward MintegraAds;

    private static HXRewardVideo hxRewardVideo;
    private static KSRewardVideo ksRewardVideo;
    private static U3DReward u3dReward;

    // A fullscreen request is in progress until a wrapper's terminal callback calls clearAdsVideo.
    private static volatile boolean bVideoRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        hxRewardVideo = new HXRewardVideo();
        hxRewardVideo.preHXReward();
        ksRewardVideo = new KSRewardVideo();
        ksRewardVideo.requestRewardAd();
        u3dReward = new U3DReward();
        u3dReward.showReward();
    }

    /**
     * Ends the request in progress. The handles stay: the runnables queued before this call read
     * them later.
     */
    public static void clearAdsVideo() {
        bVideoRequest = false;
    }

    // While a request is in progress its handle stays, so that a repeated request ends the earlier
    // one with "2:0" on the earlier handle.
    private static void requestVideo(int luaFunc) {
        if (!bVideoRequest) {
            _FullscreenVideoADluaFunc = luaFunc;
        }
        bVideoRequest = true;
    }

    public static void showHXRewardVideo(int luaFunc) {
        requestVideo(luaFunc);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hxRewardVideo.showHXReward();
            }
        });
    }

    public static void showKSRewardVideo(int luaFunc) {
        requestVideo(luaFunc);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ksRewardVideo.showPortrait();
            }
        });
    }

    /**
     * Shows only a cached ad, so no request is left in progress when none is cached.
     */
    public static void showKSLandscapeRewardVideo(int luaFunc) {
        if (!bVideoRequest) {
            _FullscreenVideoADluaFunc = luaFunc;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ksRewardVideo.showLandscape();
            }
        });
    }

    public static void showUnityRewardVideo(int luaFunc) {
        requestVideo(luaFunc);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                u3dReward.show();
            }
        });
    }

    public static void showMintegralRewardVideo(int luaFunc) {
        _RewardVideoluaFunc = luaFunc;
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MintegraAds == null) {
                    MintegraAds = new MintegralReward();
                }
                MintegraAds.showMinReward();
            }
        });
    }
}
