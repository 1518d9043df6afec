/*
 * Logout result carrying a type alongside the message and code.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 登出结果的回调
 */
public interface ILogoutCallBack {
    void onLogoutResult(String msg, int code, int type);
}
