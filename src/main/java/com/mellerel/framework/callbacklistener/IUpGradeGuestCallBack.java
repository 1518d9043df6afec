/*
 * Registered by MelleRelManager.upGradeGuest before the platform's upGradeGuest runs.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 游客升级结果的回调
 */
public interface IUpGradeGuestCallBack {
    void onUpGradeGuestResult(String msg, int code);
}
