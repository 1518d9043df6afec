/*
 * Integer result codes handed to the game's callbacks: 1 means success, 0 means failure, and
 * negative values name specific failures.
 */
package com.mellerel.framework;

/**
 * 框架回调给游戏的结果码
 */
public class ErrorCode {
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    public static final int PAY_FAILED = -10304;
    public static final int AD_INIT_NO_CONFIG = -10500;
    public static final int AD_INIT_MANAGER_FAILED = -10501;
}
