/*
 * PluginLogin passes 0 after storing the login, and -1 for empty input or a cancel.
 */
package com.mellerel.demo.platform.sdk;

/**
 * 登录界面的结果：0 为成功，其他为失败，message 为说明
 */
public interface IPlugLoginCallBack {
  void onFinish(int resultCode, String message);
}
