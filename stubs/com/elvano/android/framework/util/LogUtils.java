/*
 * Stand-in for the maker's log utility (see DbUtils): error output that allowE switches.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public final class LogUtils {

    public static boolean allowE = true;

    public static void e(String msg, Throwable tr) {
        if (allowE) {
            Log.e("LogUtils", msg, tr);
        }
    }
}
