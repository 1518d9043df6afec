package com.mellerel.framework.callbacklistener;

/**
 * 退出结果的回调：103 退出，104 不退出，105 没有退出页
 */
public interface IExitCallBack {
    void onExitResult(String msg, int code);
}
