/*
 * Helpers for the account screens: the fields every request carries, string lookup by resource
 * name, and the device id taken from the log package's Tools.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.android.framework.http.RequestParams;

import java.util.Locale;

/**
 * 账号模块工具类
 */
public final class Tools {

  /**
   * 补全每个请求都带的公共参数
   */
  public static void completeRequest(RequestParams params) {
    params.addBodyParameter("lang", Locale.getDefault().getLanguage());
    // Whole seconds since the epoch, truncated; for example 1700000000999 ms is sent as
    // "1700000000".
    params.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
  }

  /**
   * 按资源名读取字符串
   */
  public static String getString(Context context, String name) {
    // getIdentifier returns 0 for an unknown name, and getString then throws
    // Resources.NotFoundException, so every name passed here must exist in the app's string
    // resources.
    return context.getString(
        context.getResources().getIdentifier(name, "string", context.getPackageName()));
  }

  public static String getDeviceId(Context context) {
    return com.elvano.sdk.log.Tools.getDeviceId(context);
  }
}
