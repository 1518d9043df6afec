/*
 * Sends statistic records to a configurable address in the background. log() builds an ordered map
 * of type, name, parameter, extra text and the account map as JSON, then gives it to a single
 * worker thread, so records are posted one at a time in call order. The address, the on/off switch
 * and the account map are shared static state read when log() is called, so changing them affects
 * only later records.
 */
package com.mellerel.framework.util;

import com.mellerel.framework.platform.MelleRelComImpl;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报：每条记录带上最近一次设置的账户信息，在后台按顺序发送到统计地址
 */
public class MelleRelStatLog {

    public enum StatType {
        CUSTOM, PAUSE, RESUME, ERROR
    }

    private static String sLogTag = MelleRelStatLog.class.getSimpleName();
    /**
     * One thread, so posts never overlap and keep submission order; a slow post delays every
     * record queued behind it.
     */
    private static final ExecutorService sSender = Executors.newSingleThreadExecutor();
    private static volatile String sUrl = "http://stat.example/Home/MuBao/insertinfo";
    private static volatile boolean sOpenStatLog = true;
    /**
     * Replaced as a whole and never changed in place, so log() always serialises one consistent
     * map; volatile makes a new map visible across threads.
     */
    private static volatile Map<String, String> sAccountInfo = new HashMap<String, String>();

    public static void changeUrl(String url) {
        sUrl = url;
    }

    public static void setOpenStatLog(boolean openStatLog) {
        sOpenStatLog = openStatLog;
    }

    public static void setAccountInfo(Map<String, String> accountInfo) {
        // The copy keeps the caller's later edits out of records; a null map throws
        // NullPointerException from the HashMap copy constructor.
        sAccountInfo = new HashMap<String, String>(accountInfo);
    }

    public static void log(StatType type, String name, String param, String extra) {
        if (!sOpenStatLog) {
            return;
        }
        // Read once here, so a changeUrl made after this call doesn't redirect a record that is
        // already queued.
        final String url = sUrl;
        final Map<String, String> record = new LinkedHashMap<String, String>();
        record.put("type", type.name());
        record.put("name", name);
        record.put("param", param);
        record.put("extra", extra);
        // Serialised now, so a map {uid=u1} becomes {"uid":"u1"} in this record even if
        // setAccountInfo is called again before it is sent.
        record.put("account", new JSONObject(sAccountInfo).toString());
        sSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MelleRelComImpl.post(url, record);
                } catch (IOException e) {
                    MelleRelLog.e(sLogTag, "log: " + record.get("name") + " not sent, " + e);
                }
            }
        });
    }
}
