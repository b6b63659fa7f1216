package com.mintegral.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mintegral SDK: no ad service here, init succeeds on the main looper. */
public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess());
    }
}
