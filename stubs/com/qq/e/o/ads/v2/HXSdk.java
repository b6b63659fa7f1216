package com.qq.e.o.ads.v2;

import android.content.Context;

import com.qq.e.o.HXADConfig;

/** Stand-in for the HX ad SDK's entry point: no ad service here, init only marks the SDK ready. */
public class HXSdk {
    public static void initSDK(Context context, String appId, String channelId) {
        HXADConfig.INIT_STATE = 2;
    }
}
