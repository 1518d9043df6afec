/*
 * Demo payment step: a dialog shows the price and order id, and the tester's choice goes to the
 * callback without any real payment. The pay button reports 0; the other button or cancelling the
 * dialog reports -1.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 演示平台的支付界面：显示金额和订单号，由测试者选择支付或不支付
 */
public class PlugPay {

  private static PlugPay instance = null;

  public static PlugPay getInstance() {
    if (instance == null) {
      instance = new PlugPay();
    }
    return instance;
  }

  /**
   * @param debugMode 调试模式，标题中标出
   */
  public void showPayView(Activity activity, boolean debugMode, int price, String orderId,
      final IPlugPayCallBack callBack) {
    // The price is shown exactly as passed, with no unit or decimal conversion, and the order id
    // appears on a second line.
    new AlertDialog.Builder(activity).setTitle(debugMode ? "支付 (debug)" : "支付")
        .setMessage("金额：" + price + "\n订单号：" + orderId)
        .setPositiveButton("支付", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callBack.onFinish(0, "支付成功");
          }
        }).setNegativeButton("不支付", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callBack.onFinish(-1, "未支付");
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // Cancelling, for example with the back key, closes the dialog without a button, so
            // this listener gives the callback the same result as the not-pay button.
            callBack.onFinish(-1, "未支付");
          }
        }).show();
  }
}
