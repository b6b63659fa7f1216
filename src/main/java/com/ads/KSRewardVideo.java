/*
 * Loads and shows reward-video ads through KsAdSDK and reports results to AppActivity's
 * fullscreen-video Lua function. requestRewardAd asks the load manager for ads for a fixed scene
 * id and keeps the first one returned. showPortrait shows that ad if it is still enabled;
 * otherwise it sets bLoad and requests one, so the load callback shows it on arrival.
 * showRewardVideoAd attaches an interaction listener before showing. Dismissal and play errors
 * post a result to Lua, clear AppActivity's video state, reset bLoad and request the next ad.
 */
package com.ads;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class KSRewardVideo {
    private KsRewardVideoAd mRewardVideoAd;

    /**
     * True while a show request waits on a load; onRewardVideoAdLoad shows the ad only when it is
     * set.
     */
    private boolean bLoad = false;
    /**
     * Set by onAdClicked and read on dismissal to send "0:1" instead of "0:0"; reset by every
     * showPortrait call.
     */
    private boolean bClick = false;

    public KSRewardVideo() {

    }

    //请求广告
    public void requestRewardAd(){
        // Cleared first so the previous ad cannot be shown while the new request is in flight.
        mRewardVideoAd = null;
        KsScene scene = new KsScene.Builder(5223000003L).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                System.out.println("激励视频广告请求失败"+ code + msg);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, "2:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
                    }
                });
                AppActivity.clearAdsVideo();
                // Reset so a later successful load only caches the ad and does not show it
                // unasked.
                bLoad = false;
            }

            @Override
            public void onRewardVideoAdLoad(final List<KsRewardVideoAd> list) {
                // A null or empty list leaves mRewardVideoAd null and bLoad unchanged, and nothing
                // is sent to Lua.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    System.out.println("激励视频广告请求成功");
                    if(bLoad){
                        // Re-enters showPortrait, which now finds an enabled ad and shows it in
                        // portrait.
                        showPortrait();
                    }
                }
            }
        });
    }

    public void showPortrait() {
        bClick = false;
        // The cached ad is used only while isAdEnable reports true; otherwise a fresh one is
        // requested with bLoad set.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            showRewardVideoAd(null);
        } else {
            bLoad = true;
            requestRewardAd();
        }
    }

    public void showLandscape() {
        // Does not load on its own: with no enabled ad, showRewardVideoAd just prints and returns,
        // and no Lua result is posted.
        KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(true).build();
        showRewardVideoAd(ksVideoPlayConfig);
    }

    //展示广告
    private void showRewardVideoAd(KsVideoPlayConfig ksVideoPlayConfig) {
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            System.out.println("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            return;
        }
        // A new listener is attached before every show, so the callbacks below act on the ad being
        // shown now.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                System.out.println("yqqClick KS 激励视频广告点击");
                bClick = true;
            }

            @Override
            public void onPageDismiss() {
                System.out.println("激励视频广告关闭");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, bClick?"0:1":"0:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
                    }
                });
                AppActivity.clearAdsVideo();
                bLoad = false;
                // Dismissal immediately requests the next ad, which is cached but not shown
                // because bLoad was just cleared.
                requestRewardAd();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                System.out.println("激励视频广告播放出错");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, "2:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
                    }
                });
                AppActivity.clearAdsVideo();
                bLoad = false;
                requestRewardAd();
            }

            @Override
            public void onVideoPlayEnd() {
                System.out.println("激励视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                System.out.println("激励视频广告播放开始");
            }

            @Override
            public void onRewardVerify() {
                System.out.println("激励视频广告获取激励");
            }
        });
        mRewardVideoAd.showRewardVideoAd(AppActivity.instance, ksVideoPlayConfig);
    }
}
