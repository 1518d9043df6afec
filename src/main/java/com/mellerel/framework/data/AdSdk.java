/*
 * Singleton created on first use, holding the ad SDK values. AdInitModule.init clears this shared
 * map and refills it from the config's ad object, with one entry per sdkid.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置中的广告sdk：sdkid 到该sdk的值，类名在 MelleRelPublicVariables.JAR_NAME 下
 */
public class AdSdk {
    private static AdSdk sInstance = null;
    private final Map<String, Map<String, String>> mMaps = new HashMap<String, Map<String, String>>();

    public static AdSdk getInstance() {
        if (sInstance == null) {
            sInstance = new AdSdk();
        }
        return sInstance;
    }

    public Map<String, Map<String, String>> getMaps() {
        return mMaps;
    }
}
