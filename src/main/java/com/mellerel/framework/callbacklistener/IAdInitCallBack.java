/*
 * Registered by MelleRelManager.adInit before the ad module starts initialising.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 广告初始化结果的回调
 */
public interface IAdInitCallBack {
    void onAdInitResult(String msg, int code);
}
