/*
 * Thin wrappers over android.util.Log that drop debug and error messages while one static switch,
 * on by default, is off.
 */
package com.mellerel.framework.util;

import android.util.Log;

/**
 * SDK 的日志输出，可整体关闭
 */
public class MelleRelLog {
    private static boolean sOpenLog = true;

    public static void setOpenLog(boolean openLog) {
        sOpenLog = openLog;
    }

    public static void d(String tag, String msg) {
        if (sOpenLog) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sOpenLog) Log.e(tag, msg);
    }
}
