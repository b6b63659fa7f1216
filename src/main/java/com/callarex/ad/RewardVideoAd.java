/*
 * Wraps several rewarded-video ad SDKs behind one object: the constructor configures the AdManager
 * singleton and stores device identifiers in it, loadAd asks AdManager for a platform and loads
 * through the matching inner helper, and showAd plays whatever that platform has ready. Helpers
 * report each load through AdLoadCallback, where exactly "ok" sets now_is_ready and notifies the
 * caller's listener, and any other string clears it and schedules a full retry on the main looper.
 * Show, click and completion events from each SDK go to AdManager's report methods, and closing an
 * ad calls onLandingPageClose on the listener. The context must be an Activity, and the activity
 * must forward onRequestPermissionsResult for the request-code-100 path to store an IMEI.
 */
package com.callarex.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.callarex.ad.manager.AdManager;
import com.callarex.ad.listener.IRewardListener;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class RewardVideoAd {
    private Context mContext;


    /**
     * The caller's listener; the helpers have their own field named callback, so they reach this
     * one as RewardVideoAd.this.callback.
     */
    private IRewardVideoAdListener callback;
    private String mOAID;
    private AdManager mProxyManager;
    private String imei;

    private static final String TAG = "RewardVideoAd";

    /**
     * Set true on an "ok" load result or at once for the "fm" platform, and false on a failed
     * load; isReady returns it and nothing here resets it after showing.
     */
    public boolean now_is_ready = false;

    /**
     * Holds the return value of MdidSdkHelper.InitSdk, written from the background thread started
     * in getOAID.
     */
    int errorCode = 0;

    // A failed load asks the server again after this delay, not at once.
    private static final long RETRY_DELAY_MS = 5000;
    /**
     * Bound to the main looper so the retry runs on the UI thread whatever thread the SDK used to
     * report the failure.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private final Runnable retryLoad = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    /**
     * Each helper is created once per RewardVideoAd and reused by every load, so a new load
     * replaces the state the previous one left in it.
     */
    private GdtRewardHelper gdtHelper = new GdtRewardHelper();
    private CsjRewardHelper csjHelper = new CsjRewardHelper();

    private WnRewardHelper ylbHelper = new WnRewardHelper();

    private SigmobRewardHelper sigmobHelper = new SigmobRewardHelper();


    /**
     * AdManager is configured before any identifier is stored so the setImei and setAndroidId
     * calls below land in the configured singleton; OAID lookup starts before the permission check
     * and finishes later on its own thread.
     */
    public RewardVideoAd(Context context, String app_id, String app_key, String ad_id, IRewardVideoAdListener callback)
    {
        this.mContext = context;
        // Throws ClassCastException here, before any other setup, when the context is not an
        // Activity.
        Activity activity = (Activity) context; //强制类型转换
        AdManager.getInstance().init(context).configure(app_id,app_key,ad_id,callback);
        this.callback = callback;
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //获取OAID
        getOAID();

        //1、检查读取设备号的权限
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            // Without READ_PHONE_STATE, API 29 and later use the Android ID as the IMEI; older
            // versions report onAdFailed and request permissions, and the IMEI is then stored only
            // if onRequestPermissionsResult is called with the result.
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
                imei = androidId;
                AdManager.getInstance().setImei(imei);
            }
            else {
                this.callback.onAdFailed("没有权限，无法获取到设备号.No6");
                //申请权限，100是请求码，申请结果在onRequestPermissionsResult()中返回
                ActivityCompat.requestPermissions(activity, permissions, 100);
            }
        }
        //2、获取设备号
        else if(phoneMgr != null) {
            // The Android ID is stored as its own value only on this granted-permission path.
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            AdManager.getInstance().setAndroidId(androidId);

            // API 29 and later take the Android ID, API 26 to 28 use getImei, and older versions
            // use getDeviceId.
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
                imei = androidId;
            }
            else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                imei = phoneMgr.getImei();
            }
            else {
                imei = phoneMgr.getDeviceId();
            }
            // When the device gave no IMEI, a name-based UUID is built from the Android ID's UTF-8
            // bytes, so the same ID always yields the same value; for the one fixed ID compared
            // below, a random UUID is used instead and differs on every construction.
            if(imei == null || "".equals(imei)){

                try {
                    //若输入的为Android系统Id时，根据Android系统Id生成保持不变UUID
                    if(!"9774d56d682e549c".equals(androidId)){
                        imei = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    }
                    else{
                        imei= UUID.randomUUID().toString();
                    }
                }
                catch (UnsupportedEncodingException e) {
                    // "utf8" is a charset name Java accepts, so this wraps a checked exception in
                    // an unchecked one.
                    throw new RuntimeException(e);
                }
                if(imei != null && !"".equals(imei)){
                    //将IMEI存入AdManager广告管理
                    AdManager.getInstance().setImei(imei);
                }
                else{
                    this.callback.onAdFailed("mobad:无法获取到设备号.No2");
                }
            }
            else{
                //将IMEI存入AdManager广告管理
                AdManager.getInstance().setImei(imei);
            }
        }

        else{
            // Reached when the permission is granted but TELEPHONY_SERVICE returned no manager; no
            // IMEI is stored.
            this.callback.onAdFailed("无法获取到设备号.No3");
            return;
        }
    }

    //异步获取OAID
    public void getOAID() {
        //获取设备OAID
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q) {
            // Runs on the calling thread and only on API 29 and later; any exception is printed
            // and construction continues.
            try {
                JLibrary.InitEntry(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The OAID arrives later through OnSupport on this thread or one the SDK picks, so
            // AdManager.getOaid may still be empty right after construction; WnRewardHelper.show
            // reads it at show time for that reason.
            new Thread(){
                @Override
                public void run() {
                    try {
                        errorCode = MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                            @Override
                            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                // A null supplier means no OAID, and AdManager keeps whatever it
                                // held.
                                if (idSupplier == null){
                                    return;
                                }
                                AdManager.getInstance().setOaid(idSupplier.getOAID());
                                Log.e(TAG, "OAID = " + idSupplier.getOAID());
                            }
                        });
                    } catch (Throwable throwable) {

                    }
                }
            }.start();

        }

    }

    public boolean isReady(){
        return  now_is_ready;
    }

    /**
     * AdManager decides the platform during requestAd, and onAdLoad then dispatches on it: "ylb"
     * loads through WnRewardHelper, "sigmob" through SigmobRewardHelper, "fm" needs no SDK load,
     * while "gdt", "csj" and any other value get no action from this method.
     */
    public void loadAd(){
        //根据返回的平台加载对应的激励视频，gdt和csj不在此加载
        AdManager.getInstance().requestAd(callback, new IRewardListener() {
            @Override
            public void onAdLoad() {
                if(!AdManager.getInstance().platform.equals("gdt") && !AdManager.getInstance().platform.equals("csj")) {
                    if(AdManager.getInstance().platform.equals("ylb")) {
                        ylbHelper.load(new AdLoadCallback() {
                            @Override
                            public void onResult(String _result) {
                                // Any result other than exactly "ok" clears the ready flag and,
                                // after RETRY_DELAY_MS, starts a whole new request through
                                // AdManager, not just another SDK load.
                                if(!_result.equals("ok")){
                                    now_is_ready = false;
                                    retryHandler.postDelayed(retryLoad, RETRY_DELAY_MS);//重新再试
                                }
                                else {
                                    now_is_ready = true;
                                    callback.onAdSuccess();
                                }
                            }
                        });
                    }
                    else if(AdManager.getInstance().platform.equals("sigmob")) {
                        sigmobHelper.load(new AdLoadCallback() {
                            @Override
                            public void onResult(String _result) {
                                // Same rule as the "ylb" branch; Sigmob also reports playback
                                // errors through this callback, so a failed playback schedules a
                                // fresh request too.
                                if(!_result.equals("ok")){
                                    now_is_ready = false;
                                    retryHandler.postDelayed(retryLoad, RETRY_DELAY_MS);//重新再试
                                }
                                else {
                                    now_is_ready = true;
                                    callback.onAdSuccess();
                                }
                            }
                        });

                    }
                    else if(AdManager.getInstance().platform.equals("fm")) {
                        // "fm" ads are shown by AdManager.showSelfAd, so there is nothing to load
                        // and the ad counts as ready at once.
                        now_is_ready = true;
                        callback.onAdSuccess();
                    }
                }
            }
        });
    }

   //设置close缓慢加载时，显示关闭按钮。
    public void setShowCloseWhenSlow(String submit){
        // Only the exact string "yes" passes through; "YES", "y" or any other value becomes "no".
        String s_is_yes;
        if(submit.equals("yes")){
            s_is_yes = "yes";
        }
        else {
            s_is_yes = "no";
        }
        AdManager.getInstance().setShowCloseWhenSlow(s_is_yes);
    }

    /**
     * Dispatch differs from loadAd: "gdt" does nothing, "ylb" and "sigmob" use their helpers, and
     * every other value, "csj" included, falls through to AdManager.showSelfAd.
     */
    public void showAd(){
        if(AdManager.getInstance().platform.equals("fm")) {
            AdManager.getInstance().showSelfAd();
        }
        else if(!AdManager.getInstance().platform.equals("gdt")) {
            if(AdManager.getInstance().platform.equals("ylb")) {
                // The helper's show does nothing when no ad object was loaded.
                ylbHelper.show();
            }
            else if(AdManager.getInstance().platform.equals("sigmob")) {
                sigmobHelper.show();
            }
            else {
                //其它的广告直接用本平台自己的广告，不给视频
                AdManager.getInstance().showSelfAd();
            }
        }
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public void preAd(){
    }

    //获得权限后会调用这个方法，requestCode是申请时传入的请求码，grantResults[]是权限申请结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100, the one the constructor uses, is handled, and only the first
        // result is checked, which belongs to READ_PHONE_STATE, the first entry in the
        // constructor's permission array.
        switch (requestCode) {
            case 100: {
                if ((grantResults.length > 0)      //有权限
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                //若返回值=PackageManager.PERMISSION_GRANTED，就是获得了该权限
                {
                    TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // Unlike the constructor, this uses getDeviceId at any API level and stores
                    // the value without the UUID fallback for an empty result.
                    imei = phoneMgr.getDeviceId();
                    AdManager.getInstance().setImei(imei);
                } else {//没有权限
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Has no members; the "gdt" platform is neither loaded nor shown by this class.
     */
    public class GdtRewardHelper {

    }

    /**
     * Helpers pass "ok" on success; loadAd treats every other string, whatever its spelling, as a
     * failure.
     */
    public interface AdLoadCallback{
        void onResult(String _result);
    }

    /**
     * Each load initializes WNAdSdk with the "ad_appid" entry of AdManager.adConfig, requests a
     * portrait reward video for "ad_posid", and keeps the loaded ad object for show.
     */
    public class WnRewardHelper{
        public WNRewardVideoAd rewardVideoAd;

        /**
         * Overwritten on every load, and the SDK listeners read this field when they fire, so a
         * result from an earlier load goes to the latest callback.
         */
        AdLoadCallback callback;

        public void load(AdLoadCallback _callback){
            callback = _callback;

            // AdManager.adConfig must already hold "ad_appid" and "ad_posid", since each get(...)
            // result is dereferenced with toString.
            WNAdConfig config = new WNAdConfig.Builder()
                    .setAppId(AdManager.getInstance().adConfig.get("ad_appid").toString())
                    .setDebug(false)
                    .supportMultiProcess(true)
                    .setContext(mContext)
                    .build();
            WNAdSdk.initialize(config);

            WNAdSlot mSlot = new WNAdSlot.Builder()
                    .setSlotId(AdManager.getInstance().adConfig.get("ad_posid").toString())
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                    .build();

            WNAdSdk.getAdManager().loadRewardVideoAd(mSlot, new WNRewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Any string other than "ok" makes loadAd schedule a retry.
                    callback.onResult("errror");
                    Log.e(TAG, "错误码 " + code + " : " + message);
                }

                @Override
                public void onLoad(WNRewardVideoAd rewardVideoAd) {
                    // A null ad returns without calling the callback, so neither success nor a
                    // retry follows and now_is_ready keeps its old value.
                    if (rewardVideoAd == null) {
                        return;
                    }
                    //加载成功后保存广告对象，在show()中展示
                    WnRewardHelper.this.rewardVideoAd = rewardVideoAd;
                    // The ad is stored before reporting "ok", so a show triggered from onAdSuccess
                    // finds it; the interaction listener is attached after this call returns.
                    callback.onResult("ok");

                    Log.d(TAG, "激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");

                    WnRewardHelper.this.rewardVideoAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
                        @Override
                        public void onAdShow() {
                            //展示激励视频后回调
                            Log.d(TAG, "激励视频广告展示");
                            AdManager.getInstance().reportShow();
                        }

                        @Override
                        public void onAdClick() {
                            //点击广告后回调
                            Log.d(TAG, "激励视频广告点击");
                            AdManager.getInstance().reportClick();
                        }

                        @Override
                        public void onVideoComplete() {
                            //视频播放完毕时回调
                            Log.d(TAG, "激励视频广告完播");
                            AdManager.getInstance().reportComplete();
                        }

                        // Reward verification gets no handling; completion is reported through
                        // onVideoComplete instead.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "激励视频广告关闭");
                            RewardVideoAd.this.callback.onLandingPageClose();
                        }

                    });
                }
            });
        }
        /**
         * Sets the OAID on WNAdSdk just before showing, because getOAID fills it asynchronously;
         * the context is cast to Activity as in the constructor.
         */
        public void show(){
            if(this.rewardVideoAd != null) {
                if(AdManager.getInstance().getOaid() != null && !"".equals(AdManager.getInstance().getOaid())){
                    WNAdSdk.setOaid(AdManager.getInstance().getOaid());
                }
                // The stored ad is not cleared after showing, so a second call shows the same
                // object again.
                this.rewardVideoAd.showRewardVideoAd((Activity) mContext);
            }
        }
    }


    /**
     * Each load starts the shared WindAds instance with the "ad_appid" and "ad_appkey" entries,
     * replaces the listener on the shared WindRewardedVideoAd, and loads the "ad_posid" placement.
     */
    public class SigmobRewardHelper{
        AdLoadCallback callback;

        public WindRewardAdRequest request;

        public void load(AdLoadCallback _callback){
            callback = _callback;

            WindAds.sharedAds().startWithOptions(mContext, new WindAdOptions(AdManager.getInstance().adConfig.get("ad_appid").toString(), AdManager.getInstance().adConfig.get("ad_appkey").toString()));
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String placementId) {
                    // Both load success and preload success report "ok"; if the SDK fires both for
                    // one load, onAdSuccess runs twice.
                    callback.onResult("ok");
                }

                @Override
                public void onVideoAdPreLoadSuccess(String placementId) {
                    callback.onResult("ok");
                }

                @Override
                public void onVideoAdPreLoadFail(String placementId) {

                    callback.onResult("error");
                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String placementId) {

                    callback.onResult("error");
                }

                @Override
                public void onVideoAdPlayStart(String placementId) {
                    AdManager.getInstance().reportShow();
                }

                @Override
                public void onVideoAdPlayEnd(String placementId) {
                    AdManager.getInstance().reportComplete();

                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String placementId) {

                    callback.onResult("error");
                }

                @Override
                public void onVideoAdClicked(String placementId) {
                    AdManager.getInstance().reportClick();
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                    RewardVideoAd.this.callback.onLandingPageClose();

                }
            });

            // Kept in a field because show needs the same request and its placement id; the two
            // trailing arguments are passed as null.
            request = new WindRewardAdRequest(AdManager.getInstance().adConfig.get("ad_posid").toString(), null, null);

            windRewardedVideoAd.loadAd((Activity) mContext, request);
        }

        /**
         * Does nothing before the first load or while the SDK says the placement is not ready, and
         * an IllegalArgumentException from the SDK is printed and swallowed.
         */
        public void show(){
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            try {
                if(this.request!= null) {
                    if (windRewardedVideoAd.isReady(this.request.getPlacementId())) {
                        windRewardedVideoAd.show((Activity) mContext, this.request);
                    }
                }
            }
            catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }

    }



    /**
     * Has no members; "csj" ads are not loaded here, and showAd sends that platform to
     * AdManager.showSelfAd.
     */
    public class CsjRewardHelper {

    }


}
