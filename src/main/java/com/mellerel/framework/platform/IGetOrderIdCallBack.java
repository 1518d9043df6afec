package com.mellerel.framework.platform;

/**
 * 下单结果：resultCode 为 1 时 orderId 为新订单号，否则 message 为服务器给出的原因
 */
public interface IGetOrderIdCallBack {
    void callBack(int resultCode, String message, String orderId);
}
