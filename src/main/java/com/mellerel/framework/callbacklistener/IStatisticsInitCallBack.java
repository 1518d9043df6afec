/*
 * Registered by MelleRelManager.statisticsInit, which then reports a result with code SUCCESS.
 */
package com.mellerel.framework.callbacklistener;

/**
 * 统计初始化结果的回调
 */
public interface IStatisticsInitCallBack {
    void onStatisticsInitResult(String msg, int code);
}
