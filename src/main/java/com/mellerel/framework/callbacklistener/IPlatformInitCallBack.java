/*
 * Registered together with the logout callback by MelleRelManager.init, before the platform's init
 * runs.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 初始化结果的回调，初始化成功后回调版本检查的结果
 */
public interface IPlatformInitCallBack {
    void onInitResult(String msg, int code);

    void onCheckVersionResult(String msg, int code, int type);
}
