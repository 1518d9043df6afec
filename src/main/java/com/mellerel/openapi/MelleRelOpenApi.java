package com.mellerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.MelleRelManager;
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
import com.mellerel.framework.data.GameData;

import java.util.Map;

/**
 * A thin facade: every method forwards to the MelleRelManager singleton, which decides behaviour
 * and null handling. The class holds no instance state, so separate instances act the same.
 */
public class MelleRelOpenApi {
    private static MelleRelOpenApi sInstance = null;

    /**
     * 获取该类的实例
     * @return MelleRelOpenApi的实例
     */
    public static MelleRelOpenApi getInstance(){
        // Created on first use.
        if(sInstance == null){
            sInstance = new MelleRelOpenApi();
        }
        return sInstance;
    }
    /**
     * 广告激活接口
     */
    public void adActive(){
        // Takes no Activity. Whatever Activity the ad call uses is supplied inside
        // MelleRelManager.
        MelleRelManager.getInstance().adActive();
    }
    /**
     * 广告初始化接口
     * @param adInitCallBack 广告初始化结果的回调接口
     */
    public void adInit(Activity activity,int targetVersion,IAdInitCallBack adInitCallBack){
        // targetVersion is passed through untouched; its meaning belongs to MelleRelManager.
        MelleRelManager.getInstance().adInit(activity,targetVersion,adInitCallBack);
    }

    /**
     * 在Application的attachBaseContext中调用
     * @param base 被重写方法的参数
     */
    public void attachBaseContext(Context base){
        // Android calls attachBaseContext before Application.onCreate, so this runs before
        // applicationOnCreate.
        MelleRelManager.getInstance().attachBaseContext(base);
    }
    /**
     * 在Application的onCreate()方法中调用
     * @param context 上下文引用
     */
    public void applicationOnCreate(Context context){
        MelleRelManager.getInstance().applicationOnCreate(context);
    }

    /**
     * 判断当前用户是否为游客
     * @return 是否为游客
     */
    public Boolean isGuest(){
        // The return type is boxed Boolean. Assigning a null result to a boolean throws
        // NullPointerException.
        return MelleRelManager.getInstance().isGuest();
    }

    /**
     * 用于其他特殊操作时调用,在接入过程中需要根据渠道自行定制
     * @param action 特殊操作的名称
     * @param params 参数
     */
    public void callOtherFunction(String action,String params,IOtherFunctionCallBack otherFunctionCallBack){
        MelleRelManager.getInstance().callOtherFunction(action,params,otherFunctionCallBack);
    }
    /**
     * 关闭悬浮球
     */
    public void closeFloatWindow(){
        MelleRelManager.getInstance().closeFloatWindow();
    }

    /**
     * 判断当前渠道是否支持渠道客户中心
     * @return 是否支持客户中心
     */
    public boolean hasCustomerService(){
        return MelleRelManager.getInstance().hasCustomerService();
    }

    /**
     * 判断是否支持悬浮球
     * @return 是否支持悬浮球
     */
    public boolean hasFloatWindow(){
        return MelleRelManager.getInstance().hasFloatWindow();
    }
    /**
     * 判断当前渠道是否支持渠道平台中心
     * @return 是否支持平台中心
     */
    public boolean hasPlatformCenter(){
        return MelleRelManager.getInstance().hasPlatformCenter();
    }
    /**
     * 初始化方法，用于初始化渠道平台，以及参数和回调设置
     * @param orientation 游戏的屏幕方向
     * @param initCallBack 初始化SDK的结果回调接口
     * @param logoutCallBack 用户登出的回调接口
     */
    public void init(Activity activity, int orientation, IPlatformInitCallBack initCallBack, ILogoutCallBack logoutCallBack){
        // The orientation int is passed as given; statisticsInit and pay take the same kind of
        // value.
        MelleRelManager.getInstance().init(activity, orientation, initCallBack,logoutCallBack);
    }
    /**
     * 广告模块的开闭开关
     * @param isOpenAdModuleLog
     */
    public void setOpenAdModuleLog(boolean isOpenAdModuleLog){
        // This is the ad module on/off switch, separate from isOpenLog below, which controls SDK
        // log output.
        MelleRelManager.getInstance().isOpenAdModuleLog(isOpenAdModuleLog);
    }

    /**
     * 开启或关闭SDK运行时的日志输出
     * @param isOpenLog true开启，false为关闭
     */
    public void isOpenLog(boolean isOpenLog){
        MelleRelManager.getInstance().isOpenLog(isOpenLog);
    }

    /**
     * 开启或关闭SDK统计功能
     * @param isOpenStatLog true开启，false为关闭
     */
    public void isOpenStatLog(boolean isOpenStatLog){
        MelleRelManager.getInstance().isOpenStatLog(isOpenStatLog);
    }

    /**
     * 开启关闭SDK统计模块相关功能接口
     * @param isOpenStatModuleLog true:开启，false:关闭
     */
    public void setOpenStatModuleLog(boolean isOpenStatModuleLog){
        // The public name setOpenStatModuleLog maps to isOpenStatModuleLog. This switch is
        // separate from isOpenStatLog above.
        MelleRelManager.getInstance().isOpenStatModuleLog(isOpenStatModuleLog);
    }

    /**
     * 判断当前渠道是否支持论坛
     * @return 是否支持论坛
     */
    public boolean hasForum(){
        return MelleRelManager.getInstance().hasForum();
    }
    /**
     * 判断当前渠道是否支持游客登录
     * @return 是否支持游客登录
     */
    public boolean hasFastLogin(){
        return MelleRelManager.getInstance().hasFastLogin();
    }
    /**
     * 快速登录
     * @param loginResultCallBack 登录结果的回调接口
     */
    public void fastLogin(ILoginCallBack loginResultCallBack){
        MelleRelManager.getInstance().fastLogin(loginResultCallBack);
    }
    /**
     * 第二种登录方式的调用方法
     * @param logcallback 登录结果的回调接口
     */
    public void loginMode2(ILoginCallBack logcallback){
        MelleRelManager.getInstance().loginMode2(logcallback);
    }
    /**
     * 第二种登录方式的快速登录接口
     * @param logcallback 登录结果的回调接口
     */
    public void fastLoginMode2(ILoginCallBack logcallback){
        MelleRelManager.getInstance().fastLoginMode2(logcallback);
    }
    /**
     * 登录方法，手动调用登录界面时的调用方法
     * @param loginResultCallBack 登录结果的回调接口
     */
    public void login(ILoginCallBack loginResultCallBack){
        MelleRelManager.getInstance().login(loginResultCallBack);
    }

    /**
     * 获取DeviceID
     */
    public String getDeviceUUID(){
        return MelleRelManager.getInstance().getDeviceUUID();
    }

    /**
     * 注销方法，用于切换用户的操作和注销
     * @param gamedata 游戏相关参数
     */
    public void logout(GameData gamedata){
        MelleRelManager.getInstance().logout(gamedata);
    }

    /**
     * 获取登出类型
     * @return 登出类型
     */
    public int getLogoutType(){
        return MelleRelManager.getInstance().getLogoutType();
    }
    /**
     * 游戏事件上报接口
     * @param eventType 事件类型
     * @param gamedata 游戏相关参数
     */
    public void onGameEvent(String eventType,GameData gamedata){
        MelleRelManager.getInstance().onGameEvent(eventType,gamedata);
    }

    /**
     * 获取渠道平台的配置
     * @param key 配置项的名称
     * @param value 传入的值
     */
    public String getPlatformConfig(String key,String value){
        // What comes back for an unknown key is decided by MelleRelManager.
        return MelleRelManager.getInstance().getPlatformConfig(key,value);
    }
    /**
     * 统计初始化方法
     * @param context 上下文引用
     * @param statInitCallBack 初始化结果回调接口
     */
    public void statisticsInit(Activity context,int orientation, IStatisticsInitCallBack statInitCallBack){
        MelleRelManager.getInstance().statisticsInit(context,orientation,statInitCallBack);
    }

    /**
     * 用于给统计模块传入统计需要的账户信息
     * 多个账户信息为键值对，作为参数传入
     * 键值对内容格式(账户信息类型：账户信息)
     * @param accountInfo 所需要的账户信息
     */
    public void statisticsSetAccountInfo(Map<String, String> accountInfo){
        // The map reference is forwarded, not copied. Keys are account-info types and values are
        // the matching info.
        MelleRelManager.getInstance().statisticsSetAccountInfo(accountInfo);
    }

    /**
     * 自定义事件上报接口
     * @param eventname 事件名称
     * @param keyvalue 自定义事件内容
     */
    public void statisticsOnCustomEvent(String eventname, Map<String, String> keyvalue){
        MelleRelManager.getInstance().statisticsOnCustomEvent(eventname,keyvalue);
    }

    /**
     * 统计模块的onPause
     */
    public void statisticsOnPause(){
        MelleRelManager.getInstance().statisticsOnPause();
    }
    /**
     * 统计模块的onResume
     */
    public void statisticsOnResume(){
        MelleRelManager.getInstance().statisticsOnResume();
    }

    /**
     * 错误信息或者错误代码统计上报接口
     * 可通过该接口对errorcode进行上报
     * @param errorcode 错误信息或者错误代码
     * @param statericinfo 自定义字段
     */
    public void statisticsError(String errorcode, Map<String,String> statericinfo){
        MelleRelManager.getInstance().statisticsError(errorcode,statericinfo);
    }
    /**
     * 当用户选择游客登录后，后续需要用户进行账户绑定时，需调用该升级接口
     * @param upgradeGuestCallBack 账户升级结果的回调接口
     */
    public void upgradeGuest(IUpGradeGuestCallBack upgradeGuestCallBack){
        // The public name upgradeGuest forwards to upGradeGuest; mind the spelling when searching.
        MelleRelManager.getInstance().upGradeGuest(upgradeGuestCallBack);
    }

    /**
     * 支付接口
     * @param orientation	屏幕方向
     * @param price	支付金额
     * @param outorderno	外部订单号
     * @param productId	商品ID
     * @param productname	商品名称
     * @param productDesc	商品描述
     * @param currency	币种
     * @param channelID	渠道ID
     * @param quantity	商品数量
     * @param payResultCallBack	支付结果回调接口
     * @param gamedata	游戏数据
     */
    public void pay(int orientation, String price,String outorderno, String productId, String productname,
                    String productDesc, String currency, String channelID, int quantity, IPayCallBack payResultCallBack, GameData gamedata){
        // price is a String passed untouched, so its format is whatever the caller sends.
        // Arguments keep this exact order on the way through.
        MelleRelManager.getInstance().pay(orientation,price,outorderno,productId,productname,productDesc,currency,channelID,quantity,payResultCallBack,gamedata);
    }


    /**
     * 进入渠道平台中心
     * @param gamedata 入参，封装了游戏中必需的参数
     */
    public void enterPlatformCenter(GameData gamedata){
        MelleRelManager.getInstance().enterPlatformCenter(gamedata);
    }
    /**
     * 打开悬浮球
     * @param x 横坐标
     * @param y 纵坐标
     * @param data 游戏数据
     */
    public void openFloatWindow(int x, int y, GameData data){
        // x and y are forwarded without any bounds check here.
        MelleRelManager.getInstance().openFloatWindow(x,y,data);
    }


    /**
     * 角色创建上报方法
     * 该方法应在角色创建时调用
     * @param gamedata 游戏相关参数引用，用于获取相关数据
     */
    public void onCreatRole(GameData gamedata){
        // The spelling onCreatRole is part of the public API; renaming it breaks callers.
        MelleRelManager.getInstance().onCreatRole(gamedata);
    }
    /**
     * 角色升级上报方法
     * 该方法应在角色升级时调用
     * @param gamedata 游戏相关参数引用，用于获取相关数据
     */
    public void onLevelUp(GameData gamedata){
        MelleRelManager.getInstance().onLevelUp(gamedata);
    }

    /**
     * 告知SDK当前游戏的版本检查开始
     */
    public void onGameCheckVersionBegin(){
        MelleRelManager.getInstance().onGameCheckVersionBegin();
    }
    /**
     * 告知SDK当前游戏的版本检查已经结束
     * @param success 当前版本是否更新成功，true成功，false失败
     */
    public void onGameCheckVersionEnd(boolean success){
        MelleRelManager.getInstance().onGameCheckVersionEnd(success);
    }
    /**
     * 游戏初始化结束时调用
     */
    public void onGameInitEnd(){
        MelleRelManager.getInstance().onGameInitEnd();
    }
    /**
     * 游戏打开主页面时调用
     * @param gamedata
     */
    public void onOpenMainPage(GameData gamedata){
        MelleRelManager.getInstance().onOpenMainPage(gamedata);
    }


    /**
     * 游戏进入登录界面时调用
     */
    public void onEnterLoginView(){
        MelleRelManager.getInstance().onEnterLoginView();
    }
    /**
     * 游戏开始时调用
     * @param gamedata
     */
    public void onStartGame(GameData gamedata){
        MelleRelManager.getInstance().onStartGame(gamedata);
    }
    /**
     * 进入游戏时调用
     */
    public void onEnterGame(GameData gamedata){
        MelleRelManager.getInstance().onEnterGame(gamedata);
    }
    /**
     * 游戏恢复时调用
     */
    public void onResumeGame(GameData gamedata){
        MelleRelManager.getInstance().onResumeGame(gamedata);
    }
    /**
     * 游戏暂停时调用
     */
    public void onPauseGame(GameData gamedata){
        MelleRelManager.getInstance().onPauseGame(gamedata);
    }
    /**
     * 游戏停止时调用
     */
    public void onStopGame(GameData gamedata){
        MelleRelManager.getInstance().onStopGame(gamedata);
    }
    /**
     * 游戏重新启动时调用
     */
    public void onRestartGame(){
        // Unlike the other game lifecycle hooks, this one takes no GameData.
        MelleRelManager.getInstance().onRestartGame();
    }
    /**
     * 退出游戏时调用
     */
    public void onExitGame(GameData gamedata){
        MelleRelManager.getInstance().onExitGame(gamedata);
    }


    /**
     * 设置是否开启FlyCode
     */
    public void setOpenFlyCode(boolean isOpenFlyCode){
        MelleRelManager.getInstance().setOpenFlyCode(isOpenFlyCode);
    }

    /**
     * 显示logo
     * @param context 调用接口的上下文
     * @param strURL logo图片的名称
     */
    public void showLogo(Activity context, String strURL, IShowLogoCallBack callBack) {
        MelleRelManager.getInstance().showLogo(context,strURL,callBack);
    }

    /**
     * 显示logo,使用默认图片sdk_logo.png
     */
    public void showLogo(Activity context,IShowLogoCallBack callBack) {
        // Same as the three-argument form, with the image name fixed to sdk_logo.png.
        MelleRelManager.getInstance().showLogo(context,"sdk_logo.png",callBack);
    }

    /**
     * 游戏中的客服接口调用方法
     */
    public void enterCustomerService(GameData gameData){
        MelleRelManager.getInstance().enterCustomerService(gameData);
    }
    /**
     * 游戏退出方法
     * @param exitCallBack 界面回调接口
     * @param gamedata 游戏相关属性
     */
    public void exit(IExitCallBack exitCallBack, GameData gamedata){
        MelleRelManager.getInstance().exit(exitCallBack,gamedata);
    }


    /**
     * 打开论坛界面调用接口
     */
    public void openForum(GameData gamedata){
        MelleRelManager.getInstance().openForum(gamedata);
    }

    /**
     * 生命周期onDestroy时调用
     */
    public void onDestroy(){
        MelleRelManager.getInstance().onDestroy();
    }

    /**
     * 生命周期onSaveInstanceState时调用
     * @param savedInstanceState 保存状态的Bundle
     */
    public void onSaveInstanceState(Bundle savedInstanceState){
        MelleRelManager.getInstance().onSaveInstanceState(savedInstanceState);
    }

    /**
     * 配置改变时调用
     * @param newConfig 新的配置
     */
    public void onConfigurationChanged(Configuration newConfig) {
        MelleRelManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 生命周期onActivityResult时调用
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent,GameData gamedata) {
        // gamedata is an extra argument beyond the three the Activity callback provides; the game
        // must pass it along.
        MelleRelManager.getInstance().onActivityResult(requestCode,resultCode,intent,gamedata);
    }

    /**
     * 生命周期onNewIntent时调用
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        MelleRelManager.getInstance().onNewIntent(intent);
    }
}
