/*
 * Static helpers that report device, app and network facts as strings. Each method reads one
 * source, such as Build, PackageManager, ConnectivityManager, TelephonyManager or the default
 * SharedPreferences. Most of them return a fixed fallback for missing values instead of failing.
 * The stored device cookie is the only state kept between calls. readXML parses an assets file one
 * line at a time, and getConfigId looks up one key in its result.
 */
package com.elvano.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * 常用工具类
 *
 */
public final class Tools {

    /**
     * 获取安卓版本
     *
     * @return Android4.3
     */
    public static String getAndroidVerion() {
        // An empty release string falls back to "1.0", so the result is never just "Android";
        // release "4.3" gives "Android4.3".
        String verion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(verion)){
            verion = "1.0";
        }
        return "Android"+verion;
    }

    /**
     * 获取手机型号
     *
     * @return 华为P6
     */
    public static String getBrand(){
        return Build.MODEL;
    }

    /**
     * 获取当前渠道
     *
     * @param context 上下文
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    // String.valueOf accepts any meta-data type, so a value stored as a number
                    // still comes back as text. A missing or empty value falls through to "0".
                    Object channelId = metaData.get("yzsdk_channelid");
                    if (channelId != null) {
                        String result = String.valueOf(channelId);
                        if (!TextUtils.isEmpty(result)) {
                            return result;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * 读取 assets 中 spsdk_config 的配置 ID
     *
     * @param context 上下文
     */
    public static String getConfigId(Context context) {
        // Returns null when the asset is missing or unreadable or has no osdk_conf_id tag, because
        // readXML then yields a map without that key.
        return readXML(context, "spsdk_config").get("osdk_conf_id");
    }

    /**
     * 当前游戏应用的包名
     *
     * @param context 上下文
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 判断当前网络是否可用
     *
     * @param context 上下文
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        }

        // Without a ConnectivityManager the network is reported as connected. False comes only
        // from a present manager whose active network is missing or not connected.
        return true;
    }

    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            // The failure cases return fixed text instead of null: no service gives "network
            // unknown", and no connected network gives "network unavailable".
            return "network unknown";
        }
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            // Wi-Fi reports its type name; every other connected type reports getExtraInfo().
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                return networkInfo.getTypeName();
            } else {
                return networkInfo.getExtraInfo();
            }
        } else {
            return "network unavailable";
        }
    }

    /**
     * 获取当前网络运营商
     *
     * @param context 上下文
     */
    public static String getNetOperator(Context context) {
        String operator = "other";

        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            // The subscriber id is matched by prefix in the order below. An empty id, or any
            // prefix not listed, keeps the default "other".
            String imsi = telManager.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                operator = "other";
            } else if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007")) {
                operator = "chinaMobile";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                operator = "chinaUnicom";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                operator = "chinaTelecom";
            } else if (imsi.startsWith("46020")) {
                operator = "chinaTietong";
            }
        }

        return operator;
    }

    /**
     * 手机号，固定返回 -1
     *
     * @param context 上下文
     */
    public static String getPhoneNumber(Context context) {
        // Fixed value for every device; the context is not read.
        return "-1";
    }

    /**
     * 返回设备唯一标识码
     *
     * @param context 上下文
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The result has the form deviceId_androidId_0, with each empty part written as "0". With
        // no TelephonyManager, all three parts are "0".
        if (tm == null) {
            return "0_0_0";
        }

        StringBuffer buff = new StringBuffer();
        String deviceID = tm.getDeviceId();
        buff.append(TextUtils.isEmpty(deviceID) ? "0" : deviceID).append("_");

        String androidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // For example, an empty device id and an Android ID of "abc" give "0_abc_0".
        buff.append(TextUtils.isEmpty(androidID) ? "0" : androidID).append("_0");

        return buff.toString();
    }

    /**
     * 返回 Build.USER
     *
     * @param context 上下文
     */
    public static String getDeviceUser(Context context) {
        return Build.USER;
    }

    /**
     * 手机语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 返回游戏版本号
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string, not null, is returned when the package lookup fails or yields no info.
        return "";
    }

    /**
     * 随机生成长度为8的字符串
     *
     * @param context 上下文
     */
    public static String getDeviceCookie(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String prefKey = "device_cookie";
        // The cookie is generated once and stored under "device_cookie", so later calls and later
        // launches return the same value until the app's preferences are cleared.
        String cookie = preferences.getString(prefKey, "");
        if (TextUtils.isEmpty(cookie)) {
            int length = 8;
            Random random = new Random();
            char[] chars = new char[length];
            for (int index = 0; index < chars.length; index++) {
                char begin;
                // A coin flip picks the upper or lower case base, and then an offset of 0 to 25 is
                // added, so each character is a letter; for instance, base 'a' plus 3 gives 'd'.
                if (random.nextInt(2) % 2 == 0) {
                    begin = 'A';
                } else {
                    begin = 'a';
                }
                chars[index] = (char) (begin + random.nextInt(26));
            }
            cookie = String.valueOf(chars);

            // commit writes synchronously, so the stored value is in place before the method
            // returns.
            preferences.edit().putString(prefKey, cookie).commit();
        }

        return cookie;
    }

    /**
     * 自定义读取XML文件方法
     */
    public static Map<String, String> readXML(Context context, String fileName) {
        // Returns whatever was collected before any failure, so a missing asset gives an empty map
        // rather than an exception.
        BufferedReader reader = null;
        Map<String, String> configMap = new HashMap<String, String>();

        try {
            InputStream is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = reader.readLine();

            // Reading stops at the end of the file, where readLine returns null, or at the first
            // empty line, so tags after a blank line are never read.
            while (!TextUtils.isEmpty(line)) {
                // Each line is parsed as a separate XML document, so every tag must open and close
                // on one line. A line such as <osdk_conf_id>x</osdk_conf_id> becomes the map entry
                // with key osdk_conf_id and value x.
                InputStream in = new ByteArrayInputStream(line.getBytes("UTF-8"));
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int type = parser.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Each start tag maps its name to its text, and a name seen again
                            // overwrites the earlier value. nextText throws when the element holds
                            // a nested tag, and the outer catch then ends the reading.
                            configMap.put(parser.getName(), parser.nextText());
                            break;
                    }
                    type = parser.next();
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return configMap;
    }

}
