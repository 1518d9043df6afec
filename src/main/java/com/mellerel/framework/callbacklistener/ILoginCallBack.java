package com.mellerel.framework.callbacklistener;

/**
 * 登录结果的回调：code 为 1 时 msg 为登录参数，否则为错误信息
 */
public interface ILoginCallBack {
    void onLoginResult(String msg, int code);
}
