/*
 * Singleton over a string map, created on first use. MelleRelManager.loadConfig fills it from the
 * config's platform object, and other code reads it back through getData.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置中平台的值：游戏ID、服务器地址等
 */
public class PlatformConfig {
    private static PlatformConfig sInstance = null;
    private final Map<String, String> mData = new HashMap<String, String>();

    public static PlatformConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformConfig();
        }
        return sInstance;
    }

    public Map<String, String> getMap() {
        return mData;
    }

    /**
     * @return 配置中的值，没有时为 defValue
     */
    public String getData(String key, String defValue) {
        // A key present with any value, even empty text, returns that value rather than defValue.
        String value = mData.get(key);
        return value == null ? defValue : value;
    }
}
