/*
 * Static entry point for log collection. init installs one LogHandler as the default uncaught
 * exception handler, and the other methods forward to it. Before init, every forwarding call is
 * silently ignored.
 */
package com.elvano.sdk.log;

import android.content.Context;

import com.elvano.android.framework.util.LogUtils;

/**
 * 信息收集类
 *
 */
public final class LogCollector {

    /**
     * 版本号
     */
    public static final String VERSION = "1.1.8";
    private static LogHandler mLogHandler;

    /**
     * 切换地址
     */
    public static void changeUrl(String url) {
        if (mLogHandler != null) mLogHandler.setUrl(url);
    }

    /**
     * 刷新日志
     */
    public static void flush() {
        if (mLogHandler != null) mLogHandler.flush();
    }

    /**
     * 初始化(正式版)
     * @param applicationContext Application 上下文
     */
    public static void init(Context applicationContext) {
        init(applicationContext, false);
    }

    /**
     * 初始化
     * @param applicationContext Application 上下文
     * @param isTest 是否测试服
     */
    public static void init(Context applicationContext, boolean isTest) {
        // The framework's LogUtils error output is turned off on every init call, even a repeated
        // one, so a caller who wants it must set it back afterwards.
        LogUtils.allowE = false;
        // 如果没有被初始化
        if (mLogHandler == null) {
            // The previous default handler is passed in. Repeated init calls keep the first
            // handler and its isTest setting.
            mLogHandler = new LogHandler(applicationContext, Thread.getDefaultUncaughtExceptionHandler(), isTest);
            Thread.setDefaultUncaughtExceptionHandler(mLogHandler);
        }
    }

    /**
     * 保存日志
     */
    public static void save(LogInfo logInfo) {
        if (mLogHandler != null) mLogHandler.save(logInfo);
    }

    /**
     * 设置上传等级
     */
    public static void setUploadLevel(int level) {
        if (mLogHandler != null) mLogHandler.setUploadLevel(level);
    }
}
