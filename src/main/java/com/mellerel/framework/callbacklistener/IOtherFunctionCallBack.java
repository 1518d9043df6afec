/*
 * Registered by MelleRelManager.callOtherFunction before the action reaches the platform.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 特殊操作结果的回调
 */
public interface IOtherFunctionCallBack {
    void onOtherFunctionResult(String action, String msg, int code);
}
