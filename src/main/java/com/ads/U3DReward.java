/*
 * Shows a Unity Ads video for one fixed placement and reports the outcome to AppActivity's
 * fullscreen-video Lua function. show plays the placement at once if it is ready. Otherwise it
 * sets bhandLoad and calls showReward, which adds this listener and initializes the SDK, and
 * onUnityAdsReady then shows the placement. Finish posts "0:0" for a completed view and "2:0" for
 * anything else; errors post "2:0" only while a request is pending. Start, finish and error all
 * clear bhandLoad.
 */
package com.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class U3DReward implements IUnityAdsListener {

    private String TAG = "U3DReward  ";
    /**
     * True while a show request waits for the placement to become ready; only then do the ready
     * and error callbacks act.
     */
    public boolean bhandLoad = false;

    public String placeID = "123456789";
    public void showReward(){
        // On an unsupported device nothing is registered or initialized, and no Lua result is
        // posted.
        if(UnityAds.isSupported()){
            System.out.println(TAG + "该设备支持u3d动画");
            //初始化监听器
            UnityAds.addListener(this);

            //初始化sdk
            UnityAds.initialize(AppActivity.instance,"YOUR_UNITY_GAME_ID");
            if(UnityAds.isInitialized()){
                System.out.println(TAG + "已经初始化");
            }else{
                System.out.println(TAG + "暂时没有初始化");
            }

        }else{
            System.out.println(TAG + "该设备不支持u3d动画");
        }
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        //监听；
        System.out.println(TAG + " onUnityAdsReady : "+placementId );
        UnityAds.isReady();

        // Shows placeID once it is ready; another placement becoming ready is not shown.
        if(bhandLoad)
        {
            if (UnityAds.isReady(placeID)) {
                UnityAds.show(AppActivity.instance,placeID);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        //监听
        System.out.println(TAG + "onUnityAdsStart : "+placementId );
        // Cleared at playback start so that later ready events do not trigger a second show.
        bhandLoad = false;
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        //监听；
        System.out.println(TAG + " onUnityAdsFinish : "+placementId +"  finishState : "+finishState );
        bhandLoad = false;

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                // Any finish state other than COMPLETED, such as a skip, is reported as "2:0".
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, (finishState == UnityAds.FinishState.COMPLETED) ? "0:0":"2:0");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
            }
        });
        AppActivity.clearAdsVideo();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        //监听；
        System.out.println(TAG + "onUnityAdsError : "+message+"  bhandLoad "+bhandLoad );

        // Errors arriving with no pending show request leave the Lua function untouched.
        if(bhandLoad)
        {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc, "2:0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
                }
            });
            AppActivity.clearAdsVideo();
        }

        bhandLoad = false;
    }

    //广告显示
    public void show(){
        if(UnityAds.isReady(placeID)){
            System.out.println(TAG + "show");
            UnityAds.show(AppActivity.instance,placeID);
        }else {
            // The ad is then shown from onUnityAdsReady once placeID becomes ready.
            bhandLoad = true;
            showReward();
        }
    }
}
