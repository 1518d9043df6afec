/*
 * Registered by MelleRelManager.showLogo before the image is read or shown.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 显示logo结束的回调
 */
public interface IShowLogoCallBack {
    void onShowLogoResult(String msg, int code);
}
