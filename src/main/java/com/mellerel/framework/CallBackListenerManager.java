/*
 * Holds one callback of each kind set by the game and forwards platform results to it. Each set
 * method replaces the stored callback, and there is one slot per kind, not a list. Each call
 * method logs the result through MelleRelLog, then invokes the matching callback if one is set;
 * otherwise the result is only logged. The init and logout callbacks are set together, and the pay
 * callback receives both the pay result and the order id.
 */
package com.mellerel.framework;

import com.mellerel.framework.callbacklistener.IAdInitCallBack;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.callbacklistener.IShowLogoCallBack;
import com.mellerel.framework.callbacklistener.IStatisticsInitCallBack;
import com.mellerel.framework.callbacklistener.IUpGradeGuestCallBack;
import com.mellerel.framework.util.MelleRelLog;

/**
 * 保存游戏传入的回调，把平台和各模块的结果回调给游戏。未设置的回调不被调用
 */
public class CallBackListenerManager {

    /**
     * The simple class name, used as the tag for every log line here.
     */
    private static String sLogTag = CallBackListenerManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept for the life of the process, so callbacks
     * stay set until replaced.
     */
    private static CallBackListenerManager sInstance = null;

    private IPlatformInitCallBack mInitCallBack;
    private ILogoutCallBack mLogoutCallBack;
    private ILoginCallBack mLoginCallBack;
    private IPayCallBack mPayCallBack;
    private IExitCallBack mExitCallBack;
    private IOtherFunctionCallBack mOtherFunctionCallBack;
    private IUpGradeGuestCallBack mUpGradeGuestCallBack;
    private IAdInitCallBack mAdInitCallBack;
    private IStatisticsInitCallBack mStatisticsInitCallBack;
    private IShowLogoCallBack mShowLogoCallBack;

    /**
     * Private, so getInstance is the only way to reach the manager.
     */
    private CallBackListenerManager() {
    }

    public static CallBackListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new CallBackListenerManager();
        }
        return sInstance;
    }

    /**
     * Both are set in one call; passing null for either clears it, and its results are then only
     * logged.
     */
    public void setInitCallBack(IPlatformInitCallBack initCallBack, ILogoutCallBack logoutCallBack) {
        mInitCallBack = initCallBack;
        mLogoutCallBack = logoutCallBack;
    }

    /**
     * Replaces any earlier login callback, so later login results reach only the new one.
     */
    public void setLoginCallBack(ILoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
    }

    public void setPayCallBack(IPayCallBack payCallBack) {
        mPayCallBack = payCallBack;
    }

    public void setExitCallBack(IExitCallBack exitCallBack) {
        mExitCallBack = exitCallBack;
    }

    public void setOtherFunctionCallBack(IOtherFunctionCallBack otherFunctionCallBack) {
        mOtherFunctionCallBack = otherFunctionCallBack;
    }

    public void setUpGradeGuestCallBack(IUpGradeGuestCallBack upGradeGuestCallBack) {
        mUpGradeGuestCallBack = upGradeGuestCallBack;
    }

    public void setAdInitCallBack(IAdInitCallBack adInitCallBack) {
        mAdInitCallBack = adInitCallBack;
    }

    public void setStatisticsInitCallBack(IStatisticsInitCallBack statisticsInitCallBack) {
        mStatisticsInitCallBack = statisticsInitCallBack;
    }

    public void setShowLogoCallBack(IShowLogoCallBack showLogoCallBack) {
        mShowLogoCallBack = showLogoCallBack;
    }

    /**
     * The field is checked when the result arrives, so a callback set afterwards misses it;
     * nothing is queued. The callback runs on whatever thread calls this method.
     */
    public void callPlatformInitResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callPlatformInitResult msg=" + msg + " code=" + code);
        if (mInitCallBack != null) mInitCallBack.onInitResult(msg, code);
    }

    /**
     * Uses the init callback, so version check results need setInitCallBack; type is passed
     * through unchanged.
     */
    public void callCheckVersionResult(String msg, int code, int type) {
        MelleRelLog.d(sLogTag, "callCheckVersionResult msg=" + msg + " code=" + code + " type=" + type);
        if (mInitCallBack != null) mInitCallBack.onCheckVersionResult(msg, code, type);
    }

    /**
     * Goes to the logout callback given with setInitCallBack, since there is no separate setter
     * for it.
     */
    public void callLogoutResult(String msg, int code, int type) {
        MelleRelLog.d(sLogTag, "callLogoutResult msg=" + msg + " code=" + code + " type=" + type);
        if (mLogoutCallBack != null) mLogoutCallBack.onLogoutResult(msg, code, type);
    }

    public void callLoginResult(String msg, int code) {
        // Only the code is logged for a login result, not msg.
        MelleRelLog.d(sLogTag, "callLoginResult code=" + code);
        if (mLoginCallBack != null) mLoginCallBack.onLoginResult(msg, code);
    }

    public void callPayResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callPayResult msg=" + msg + " code=" + code);
        if (mPayCallBack != null) mPayCallBack.onPayResult(msg, code);
    }

    /**
     * Uses the pay callback too, so the game receives the order id only if it set one; orderId is
     * logged, but msg and code are not.
     */
    public void callGetOrderIdSuccessResult(String msg, int code, String orderId) {
        MelleRelLog.d(sLogTag, "callGetOrderIdSuccessResult orderId=" + orderId);
        if (mPayCallBack != null) mPayCallBack.onGetOrderIdSuccess(msg, code, orderId);
    }

    public void callExitGameResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callExitGameResult msg=" + msg + " code=" + code);
        if (mExitCallBack != null) mExitCallBack.onExitResult(msg, code);
    }

    /**
     * action tells the game which function the result belongs to, and is passed on unchanged.
     */
    public void callOtherFunctionResult(String action, String msg, int code) {
        MelleRelLog.d(sLogTag, "callOtherFunctionResult action=" + action + " code=" + code);
        if (mOtherFunctionCallBack != null) mOtherFunctionCallBack.onOtherFunctionResult(action, msg, code);
    }

    /**
     * Like the others, a result without a callback set is only logged.
     */
    public void callUpGradeGuestResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callUpGradeGuestResult msg=" + msg + " code=" + code);
        if (mUpGradeGuestCallBack != null) mUpGradeGuestCallBack.onUpGradeGuestResult(msg, code);
    }

    public void callAdInitResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callAdInitResult msg=" + msg + " code=" + code);
        if (mAdInitCallBack != null) mAdInitCallBack.onAdInitResult(msg, code);
    }

    public void callStatisticsInitResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callStatisticsInitResult msg=" + msg + " code=" + code);
        if (mStatisticsInitCallBack != null) mStatisticsInitCallBack.onStatisticsInitResult(msg, code);
    }

    public void callShowLogoResult(String msg, int code) {
        MelleRelLog.d(sLogTag, "callShowLogoResult msg=" + msg + " code=" + code);
        if (mShowLogoCallBack != null) mShowLogoCallBack.onShowLogoResult(msg, code);
    }
}
