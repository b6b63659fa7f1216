package com.mintegral.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Mintegral SDK's network receiver: it only prints what it gets. */
public class NetStateOnReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Mintegral network change " + intent.getAction());
    }
}
