/*
 * Wraps one reward-video ad from the HX SDK and reports each outcome to the Lua function held in
 * AppActivity._FullscreenVideoADluaFunc. preHXReward builds a fresh RewardVideoAD, with this
 * object as its listener, and starts a preload. showHXReward shows that ad if the preload has
 * finished; otherwise loadHXReward sets bLoad, so onPreload shows the ad as soon as it is ready.
 * Closing, failing or skipping each post a result string to Lua on the GL thread, release that
 * function, clear AppActivity's video state and reset bLoad; only closing also starts the next
 * preload.
 */
package com.ads;

import android.util.Log;

import com.qq.e.o.HXADConfig;
import com.qq.e.o.ads.v2.HXSdk;
import com.qq.e.o.ads.v2.ads.video.RewardVideoAD;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class HXRewardVideo implements RewardVideoADListener {
    private static final String TAG = "HXRewardVideoADAct";

    /**
     * Set when a show was requested before an ad was ready, so onPreload knows to show at once;
     * every terminal callback clears it.
     */
    private boolean bLoad = false;
    /**
     * Records whether the viewer clicked the current ad; reset on each show request and read in
     * onADClosed to send "0:1" instead of "0:0".
     */
    private boolean bClick = false;
    private RewardVideoAD mRewardVideoAD;

    public HXRewardVideo() {
    }

    public void preHXReward() {
        // The SDK is initialized on every preload unless HXADConfig.INIT_STATE already equals 2.
        if (HXADConfig.INIT_STATE != 2) {
            HXSdk.initSDK(AppActivity.instance, "YOUR_HX_APP_ID", "YOUR_HX_CHANNEL_ID");
        }
        // Replaces any earlier ad object, so only the latest preload can ever be shown.
        mRewardVideoAD = new RewardVideoAD(AppActivity.instance, this);

        Map<String, String> rewardParams = new HashMap<>();
        rewardParams.put("user_id", "user01");
        rewardParams.put("reward_name", "reward02");
        rewardParams.put("reward_amount", "31");
        rewardParams.put("reward_extra", "rewardExt");
        mRewardVideoAD.setRewardParams(rewardParams);

        mRewardVideoAD.preloadAD();
    }

    public void showHXReward() {
        bClick = false;
        if (mRewardVideoAD != null && mRewardVideoAD.isPreloaded()) {
            Log.e(TAG, "showHXReward  showAD");
            mRewardVideoAD.showAD(AppActivity.instance);
            // Nulled after showing, so a second call before the next preload falls through to the
            // else branch.
            mRewardVideoAD = null;
        } else {
            // bLoad still being set means an earlier request is waiting on a preload that never
            // arrived; that request is failed with "2:0", and a new preload starts with no show
            // pending.
            if (bLoad) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, "2:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
                    }
                });
                AppActivity.clearAdsVideo();
                bLoad = false;
                preHXReward();
            } else {
                loadHXReward();
            }
        }
    }

    public void loadHXReward() {
        // Marked pending before preloading so that onPreload shows the ad instead of just keeping
        // it.
        bLoad = true;
        preHXReward();
    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onADLoad() {
        Log.e(TAG, "onADLoad");
    }

    @Override
    public void onVideoCached() {
        Log.e(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.e(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.e(TAG, "onADExpose");
    }

    @Override
    public void onReward() {
        Log.e(TAG, "onReward");
    }

    @Override
    public void onADClicked() {
        Log.e(TAG, "yqqClick onADClicked");
        bClick = true;
    }

    @Override
    public void onVideoComplete() {
        Log.e(TAG, "onVideoComplete");
    }

    @Override
    public void onADClosed() {
        Log.e(TAG, "onADClosed");
        // The Lua call is queued with queueEvent so it runs on the Cocos2d-x GL thread; the
        // function is released after this single use.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, bClick ? "0:1" : "0:0" );
                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
            }
        });
        AppActivity.clearAdsVideo();
        bLoad = false;

        // Starts preloading the next ad right away so a later showHXReward can display it without
        // waiting.
        preHXReward();
    }

    @Override
    public void onFailed(int type, AdError adError) {
        Log.i(TAG, "onFailed, eCode=" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, "2:0");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
            }
        });
        AppActivity.clearAdsVideo();
        // Unlike onADClosed, no new preload starts here, so the next showHXReward goes through
        // loadHXReward and builds one.
        bLoad = false;
    }

    @Override
    public void onSkippedVideo() {
        Log.e(TAG, "onSkippedVideo");
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, "2:0");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
            }
        });
        AppActivity.clearAdsVideo();
        bLoad = false;
    }

    @Override
    public void onPreload(){
        Log.e(TAG, "onPreload  广告预加载完毕");
        // Only a pending request is shown here; an ad preloaded after onADClosed waits for
        // showHXReward.
        if (bLoad) {
            bLoad = false;
            Log.e(TAG, "onPreload  show");
            if (mRewardVideoAD != null && mRewardVideoAD.isPreloaded()) {
                Log.e(TAG, "showHXReward  showAD");
                mRewardVideoAD.showAD(AppActivity.instance);
                mRewardVideoAD = null;
            }
        }
    }

}
