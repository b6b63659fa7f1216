package com.qq.e.o;

/** Stand-in for the HX ad SDK's config: INIT_STATE becomes 2 once HXSdk.initSDK has run. */
public class HXADConfig {
    public static int INIT_STATE = 0;
}
