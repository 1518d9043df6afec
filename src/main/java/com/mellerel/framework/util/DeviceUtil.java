/*
 * Gives the app an ID that stays the same across calls. The first call makes a random UUID and
 * stores it in private preferences, and later calls read that value back.
 */
package com.mellerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备ID：第一次调用时生成并保存，之后每次相同
     */
    public static synchronized String getDeviceID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mellerel", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_uuid", null);
        // Synchronized on the class, and commit() writes before it returns, so two first calls
        // racing in one process can't store different IDs.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_uuid", deviceId).commit();
        }
        return deviceId;
    }
}
