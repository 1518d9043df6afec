/*
 * MelleRelComImpl.loginVerify calls it on the main thread; a failed request arrives as code 0.
 */
package com.mellerel.framework.platform;

/**
 * 登录验证结果：服务器给出的结果码和信息
 */
public interface IVerifyCallBack {
    void callBack(int resultCode, String message);
}
