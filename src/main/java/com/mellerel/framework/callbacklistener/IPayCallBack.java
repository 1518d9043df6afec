/*
 * Registered by MelleRelManager.pay before the price is checked or forwarded.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 支付结果的回调，订单生成后先回调订单号
 */
public interface IPayCallBack {
    void onPayResult(String msg, int code);

    void onGetOrderIdSuccess(String msg, int code, String orderId);
}
