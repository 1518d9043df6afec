/*
 * PlugPay passes 0 for the pay button, and -1 for the other button or a cancelled dialog.
 */
package com.mellerel.demo.platform.sdk;

/**
 * 支付界面的结果：0 为已支付，其他为未支付，message 为说明
 */
public interface IPlugPayCallBack {
  void onFinish(int resultCode, String message);
}
