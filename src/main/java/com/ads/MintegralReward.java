/*
 * Loads and then plays a Mintegral reward video on each showMinReward call, reporting the outcome
 * to AppActivity's reward-video Lua function. Each call starts SDK init if
 * AppActivity.mintegraisInit is false and registers one connectivity receiver on the first call
 * only. It then fetches a cached handler for a fixed unit id, attaches a new listener and calls
 * load. When the video assets are cached, onVideoLoadSuccess shows the video. Closing, load
 * failure and show failure each post a result string on the GL thread, release the Lua function,
 * clear AppActivity's video state and null AppActivity.MintegraAds.
 */
package com.ads;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.out.SDKInitStatusListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class MintegralReward {
    private String TAG = "MintegralReward";
    private MTGRewardVideoHandler mMTGRewardVideoHandler;
    private NetStateOnReceive mNetStateOnReceive;
    /**
     * The reward id and user id are passed to show for every play; both are fixed strings.
     */
    private String mRewardId = "22012";//激励ID
    private String mUserId = "123";

    /**
     * Set by onVideoAdClicked and read on close to send "0:1" instead of "0:0"; reset at the start
     * of each showMinReward.
     */
    private boolean bClick = false;

    public void showMinReward() {
        bClick = false;
        // Init is attempted whenever the flag is false, including after an earlier onInitFail; the
        // handler below is created and loaded without waiting for either init callback.
        if (!AppActivity.mintegraisInit) {
            MIntegralSDK mMIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
            //sdk初始化
            mMIntegralSDK.init(mMIntegralSDK.getMTGConfigurationMap("YOUR_MINTEGRAL_APP_ID","YOUR_MINTEGRAL_APP_KEY"), AppActivity.instance, new SDKInitStatusListener() {
                @Override
                public void onInitSuccess() {
                    Log.e("SDKInitStatus","onInitSuccess");
                    AppActivity.mintegraisInit = true;
                }

                @Override
                public void onInitFail() {
                    Log.e("SDKInitStatus","onInitFail");
                    AppActivity.mintegraisInit = false;
                }
            });
        }

        //网络监听
        if (mNetStateOnReceive == null) {
            // The null check keeps repeated calls from registering a second receiver on the
            // activity.
            mNetStateOnReceive = new NetStateOnReceive();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppActivity.instance.registerReceiver(mNetStateOnReceive, filter);
        }

        // The unit id is the same on every call, so after the first call the map returns the same
        // handler; only its listener is replaced below.
        mMTGRewardVideoHandler  = createRewardVideoHandler(AppActivity.instance, "231058","327727");
        mMTGRewardVideoHandler.playVideoMute(2);
        mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(String placementId, String unitId) {//广告加载成功的回调
                Log.e(TAG, "onLoadSuccess: " + (TextUtils.isEmpty(placementId)?"":placementId) + "  "+unitId);
            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {//广告素材缓存成功回调
                Log.e(TAG, "onVideoLoadSuccess: " + (TextUtils.isEmpty(placementId)?"":placementId) + "  "+unitId);

                // show is called only once the handler reports the cached video as ready, so
                // playback starts straight after caching with no separate show request.
                if (mMTGRewardVideoHandler.isReady()) {//视频是否准备好
                    mMTGRewardVideoHandler.show(mRewardId, mUserId);
                }
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {//广告加载失败的回调
                Log.e(TAG, "onVideoLoadFail errorMsg:" + errorMsg);

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // A load failure goes straight back to Lua as "2:0"; no retry is started,
                        // and the next showMinReward loads again.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc, "2:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                    }
                });

                AppActivity.clearAdsVideo();
                AppActivity.MintegraAds = null;

            }

            @Override
            public void onShowFail(String message) {//广告展示失败的回调
                Log.e(TAG, "onShowFail="   + message);

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc, "2:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                    }
                });

                AppActivity.clearAdsVideo();
                AppActivity.MintegraAds = null;

            }

            @Override
            public void onAdShow() {//广告展示成功的回调
                Log.e(TAG, "onAdShow");

            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {//广告被关闭的回调
                Log.e(TAG, "onAdClose rewardinfo :" + "RewardName:" + rewardName + "RewardAmout:" + rewardAmount +" isCompleteView："+isCompleteView);

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The result depends only on bClick; isCompleteView and the reward values
                        // are only logged.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc, bClick?"0:1":"0:0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                    }
                });

                AppActivity.clearAdsVideo();
                AppActivity.MintegraAds = null;

            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {//广告被点击的回调
                Log.e(TAG, "yqqClick onVideoAdClicked : " + (TextUtils.isEmpty(placementId)?"":placementId) + "  "+unitId);

                bClick = true;
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {//广告播放完毕的回调
                Log.e(TAG, "onVideoComplete : " + (TextUtils.isEmpty(placementId)?"":placementId) + "  "+unitId);

            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {//结束卡片展示的回调
                Log.e(TAG, "onEndcardShow : " + (TextUtils.isEmpty(placementId)?"":placementId) + "  "+unitId);

            }
        });
        // load drives the callbacks above; this class plays the video only from
        // onVideoLoadSuccess.
        mMTGRewardVideoHandler.load();
    }

    /**
     * 按unitId获取或创建奖励视频处理器，unitId为空时返回null
     */
    public synchronized MTGRewardVideoHandler createRewardVideoHandler(Context context, String placementId, String unitId){
        // The map is created lazily inside this synchronized method, so two callers cannot each
        // create a separate map.
        if(rewardVideoHandlerMap == null){
            rewardVideoHandlerMap = new HashMap<>();
        }
        MTGRewardVideoHandler mtgRewardVideoHandle = null;
        // Handlers are keyed by unitId alone, so a later call with the same unitId but another
        // placementId gets the handler built with the first placementId.
        if(!TextUtils.isEmpty(unitId)){
            if(rewardVideoHandlerMap.containsKey(unitId)){
                mtgRewardVideoHandle = rewardVideoHandlerMap.get(unitId);
            }else {
                mtgRewardVideoHandle = new MTGRewardVideoHandler(context, placementId, unitId);
                rewardVideoHandlerMap.put(unitId, mtgRewardVideoHandle);
            }
        }
        return mtgRewardVideoHandle;
    }

    /**
     * Written only from the synchronized factory method and read there too; it maps each unit id
     * to its single handler.
     */
    private volatile Map<String, MTGRewardVideoHandler> rewardVideoHandlerMap;
}
