/*
 * Builds the login query, percent-encoding each value with Uri.encode, so "a b" is sent as "a%20b"
 * and '&' inside a value cannot start a new pair.
 */
package com.mellerel.demo.platform.sdk;

import android.net.Uri;

/**
 * 演示平台的公共方法
 */
public class PluginBase {

  /**
   * 把用户名、密码和游戏ID拼成登录参数，如 "username=a&password=b&game_id=1001"
   */
  public static String assembleLoginPlatformParam(String userName, String password, String gameId) {
    return "username=" + Uri.encode(userName) + "&password=" + Uri.encode(password) + "&game_id="
        + Uri.encode(gameId);
  }
}
