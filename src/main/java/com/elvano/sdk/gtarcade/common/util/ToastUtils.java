/*
 * Shows text as a short toast; it must be called on a thread with a Looper, such as the UI thread
 * the callers here use.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public final class ToastUtils {

  public static void show(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
