/*
 * Broadcast entry point for the ad SDKs: on each broadcast it fetches the sdkid-to-instance map
 * from the MelleRelAdManager singleton and passes the same context and intent to each instance's
 * onReceive.
 */
package com.mellerel.framework.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellerel.framework.util.MelleRelLog;

import java.util.Map;

/**
 * Forwards every broadcast to each ad instance held by MelleRelAdManager.
 */
public class MelleRelAdReceiver extends BroadcastReceiver {
    private static String sLogTag = MelleRelAdReceiver.class.getSimpleName();
    private Map<String, MelleRelAdTemplate> mAdSdkManager = null;

    public MelleRelAdReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MelleRelLog.d(sLogTag, "onReceive");
        MelleRelAdManager adManager = MelleRelAdManager.getInstance();
        // Fetched on every broadcast, so it reflects the latest adInit; before any adInit the map
        // is null and the broadcast is only logged.
        mAdSdkManager = adManager.getMAdSdkManager();
        if ((mAdSdkManager != null) && (!mAdSdkManager.isEmpty())) {
            MelleRelLog.d(sLogTag, "onReceive: begin to call all ad receiver");
            for (String sdkid : mAdSdkManager.keySet()) {
                // There is no try here, so an exception from one instance ends the loop and leaves
                // onReceive.
                mAdSdkManager.get(sdkid).onReceive(context, intent);
            }
            MelleRelLog.d(sLogTag, "onReceive: call all ad receiver success");
        } else {
            MelleRelLog.e(sLogTag, "onReceive: mAdSdkManager is null or empty can not do this interface");
        }
    }
}
