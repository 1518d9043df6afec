/*
 * Plug-in contract for one channel platform. loadConfig loads the class named under jar_name and
 * calls its public static no-argument getInstance, which must return a subclass of this.
 * MelleRelManager forwards game calls to these methods, mostly one to one, after registering any
 * callback the call carries. The shown manager passes null GameData to all four login variants,
 * builds pay from the game's price string, and calls setActivity only once the config is loaded.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;

/**
 * 渠道平台插件的模板：MelleRelManager 把游戏的每个平台调用转给配置中指定的插件，
 * 插件通过 CallBackListenerManager 回调结果
 */
public abstract class MelleRelPlatformTemplate {

    public abstract void applicationOnCreate(Context context);

    public abstract void attachBaseContext(Context context);

    public abstract void callOtherFunction(String functionName, String functionParam);

    public abstract void checkVersion();

    public abstract void closeFloatWindow();

    public abstract void enterCustomerService(GameData gameData);

    public abstract void enterPlatformCenter(GameData gameData);

    public abstract void exit(GameData gameData);

    public abstract void fastLogin(GameData gameData);

    public abstract void fastLoginMode2(GameData gameData);

    public abstract int getLogoutType();

    public abstract boolean hasCustomerService();

    public abstract boolean hasFastLogin();

    public abstract boolean hasFloatWindow();

    public abstract boolean hasForum();

    public abstract boolean hasPlatformCenter();

    /**
     * Receives the Activity from MelleRelManager.init after the platform-init and logout callbacks
     * are stored.
     */
    public abstract void init(Activity activity);

    public abstract Boolean isGuest();

    /**
     * MelleRelManager passes null here, as it does for loginMode2, fastLogin and fastLoginMode2.
     */
    public abstract void login(GameData gameData);

    public abstract void loginMode2(GameData gameData);

    public abstract void logout(GameData gameData);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onDestroy();

    public abstract void onEnterGame(GameData gameData);

    public abstract void onEnterLoginView();

    public abstract void onExitGame(GameData gameData);

    public abstract void onGameCheckVersionBegin();

    public abstract void onGameCheckVersionEnd(boolean isSuccess);

    public abstract void onGameInitEnd();

    public abstract void onLevelUp(GameData gameData);

    public abstract void onNewIntent(Intent intent);

    public abstract void onOpenMainPage(GameData gameData);

    public abstract void onPauseGame(GameData gameData);

    public abstract void onRestartGame();

    public abstract void onResumeGame(GameData gameData);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStartGame(GameData gameData);

    public abstract void onStopGame(GameData gameData);

    public abstract void openFloatWindow(int posX, int posY, GameData gameData);

    public abstract void openForum(GameData gameData);

    /**
     * @param price 金额（整数）
     */
    public abstract void pay(int price, String cpUserId, String cpUserName, String cpTransNo,
                             String cpNotifyUrl, String cpOrdid, String cpMoreInfo,
                             String cpPayCallBackUrl, int payMode, GameData gameData);

    /**
     * Called by MelleRelManager.setActivity from adInit, statisticsInit and showLogo, not from
     * init.
     */
    public abstract void setActivity(Activity activity);

    public abstract void upGradeGuest();
}
