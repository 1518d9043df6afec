/*
 * Routes the game's calls to a channel plug-in and to the ad, statistics and logo features. The
 * first call that needs the config reads the JSON asset once, fills PlatformConfig and LoginSdk,
 * and creates the plug-in named there by reflection. Many methods first store the game's callback
 * in CallBackListenerManager and then forward to the plug-in, so a listener is in place before the
 * plug-in reports. Statistics calls go to MelleRelStatLog behind an on/off flag. Config, plug-in,
 * context and Activity live in one process-wide instance, and platform calls need a successful
 * loadConfig before them.
 */
package com.mellerel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellerel.framework.ad.MelleRelAdManager;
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
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.LanguageManager;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 框架管理器：读取配置，创建配置中指定的平台插件，把游戏的调用转给平台和各模块
 */
public class MelleRelManager {

    private static String sLogTag = MelleRelManager.class.getSimpleName();
    /**
     * The config asset: the platform (its class under JAR_NAME and its values), the login values
     * and the ad SDKs.
     */
    private static final String CONFIG_FILE = "mellerel_config.json";
    /**
     * How long showLogo keeps the image on screen, in milliseconds.
     */
    private static final long LOGO_MILLIS = 2000;
    private static MelleRelManager sInstance = null;

    /**
     * Null until the first loadConfig. After that it holds the parsed config, or an empty object
     * when reading failed, and the asset is never read again.
     */
    private JSONObject mConfig = null;
    /**
     * Stays null when the config could not be read or its class could not be created, so the
     * forwarding methods below need loadConfig to have succeeded first.
     */
    private MelleRelPlatformTemplate mPlatform = null;
    /**
     * Context kept by loadConfig; getDeviceUUID passes it on.
     */
    private Context mContext = null;
    /**
     * Set by init and setActivity; adActive uses whichever was set last.
     */
    private Activity mActivity = null;
    /**
     * On by default. When off, the statistics methods send nothing and statisticsInit reports that
     * the module is not open.
     */
    private boolean mOpenStatModule = true;
    private boolean mOpenFlyCode = false;

    private MelleRelManager() {
    }

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static MelleRelManager getInstance() {
        if (sInstance == null) {
            sInstance = new MelleRelManager();
        }
        return sInstance;
    }

    /**
     * Reads the config once: the platform and login values go to PlatformConfig and LoginSdk, and
     * the platform plug-in it names is created by its getInstance().
     */
    public JSONObject loadConfig(Context context) {
        // Cached: once set, even to the empty object left by a failure, the asset is not read
        // again and the context argument is ignored.
        if (mConfig != null) {
            return mConfig;
        }
        // Keeps the application context when there is one, otherwise the context that was passed
        // in.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        try {
            // A missing asset throws IOException here, which ends in the catch below.
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time until read returns -1, so the whole file is in one
            // buffer before it is decoded as UTF-8.
            for (int count; (count = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, count);
            }
            in.close();
            mConfig = new JSONObject(text.toString("UTF-8"));
            // Required: a config with no platform object throws JSONException. The login object
            // below is optional, and its absence gives an empty map through toMap(null).
            JSONObject platform = mConfig.getJSONObject("platform");
            // putAll adds to whatever the maps already hold; a key that is already present is
            // overwritten.
            PlatformConfig.getInstance().getMap().putAll(toMap(platform));
            LoginSdk.getInstance().getMap().putAll(toMap(mConfig.optJSONObject("login")));
            // Loads the class named under jar_name in the platform object. A name that does not
            // resolve throws ClassNotFoundException.
            Class<?> cls = Class.forName(platform.getString(MelleRelPublicVariables.JAR_NAME));
            // Calls the class's public no-argument static getInstance; the receiver argument is
            // ignored for a static method. An exception thrown inside getInstance arrives as
            // InvocationTargetException.
            mPlatform = (MelleRelPlatformTemplate) cls.getMethod("getInstance").invoke(cls);
            MelleRelLog.d(sLogTag, "loadConfig: platform " + cls.getName());
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            MelleRelLog.e(sLogTag, "loadConfig: " + CONFIG_FILE + " cannot be used, " + e);
            mConfig = new JSONObject();
        }
        return mConfig;
    }

    /**
     * Flattens one level: each value becomes its optString text, so 5 gives "5" and a nested
     * object gives its JSON text. A null json gives an empty map.
     */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    /**
     * Keeps the game's Activity for the ad module and hands it on to the platform.
     */
    private void setActivity(Activity activity) {
        // Loads the config first so the plug-in exists before it is handed the Activity. The null
        // check covers a config that failed to load.
        loadConfig(activity);
        mActivity = activity;
        if (mPlatform != null) mPlatform.setActivity(activity);
    }

    /**
     * May be the call that first reads the config, so the plug-in exists for the forward below.
     */
    public void attachBaseContext(Context base) {
        loadConfig(base);
        mPlatform.attachBaseContext(base);
    }

    public void applicationOnCreate(Context context) {
        loadConfig(context);
        mPlatform.applicationOnCreate(context);
    }

    /**
     * Stores both callbacks before the plug-in's init, so any result it reports has a listener.
     * The Activity is kept for adActive and goes to the plug-in only through init.
     */
    public void init(Activity activity, int orientation, IPlatformInitCallBack initCallBack,
                     ILogoutCallBack logoutCallBack) {
        loadConfig(activity);
        mActivity = activity;
        CallBackListenerManager.getInstance().setInitCallBack(initCallBack, logoutCallBack);
        mPlatform.init(activity);
    }

    /**
     * Replaces any earlier login callback, then starts the plug-in's login with no GameData.
     */
    public void login(ILoginCallBack callBack) {
        CallBackListenerManager.getInstance().setLoginCallBack(callBack);
        mPlatform.login(null);
    }

    public void loginMode2(ILoginCallBack callBack) {
        CallBackListenerManager.getInstance().setLoginCallBack(callBack);
        mPlatform.loginMode2(null);
    }

    /**
     * Same pattern as login: the last callback registered wins, and the plug-in gets null
     * GameData.
     */
    public void fastLogin(ILoginCallBack callBack) {
        CallBackListenerManager.getInstance().setLoginCallBack(callBack);
        mPlatform.fastLogin(null);
    }

    public void fastLoginMode2(ILoginCallBack callBack) {
        CallBackListenerManager.getInstance().setLoginCallBack(callBack);
        mPlatform.fastLoginMode2(null);
    }

    public void logout(GameData gameData) {
        mPlatform.logout(gameData);
    }

    public int getLogoutType() {
        return mPlatform.getLogoutType();
    }

    /**
     * Boxed Boolean returned as the plug-in gives it, so a null from the plug-in reaches the
     * caller unchanged.
     */
    public Boolean isGuest() {
        return mPlatform.isGuest();
    }

    public boolean hasPlatformCenter() {
        return mPlatform.hasPlatformCenter();
    }

    public boolean hasFloatWindow() {
        return mPlatform.hasFloatWindow();
    }

    public boolean hasForum() {
        return mPlatform.hasForum();
    }

    public boolean hasCustomerService() {
        return mPlatform.hasCustomerService();
    }

    public boolean hasFastLogin() {
        return mPlatform.hasFastLogin();
    }

    /**
     * The game's arguments go to the platform's parameters of the same meaning: the price string
     * as the int amount, outorderno as the cp order id, productDesc as the more-info text; the
     * cp user is the game's account and role. A price that is no number fails the pay at once.
     */
    public void pay(int orientation, String price, String outorderno, String productId, String productname,
                    String productDesc, String currency, String channelID, int quantity,
                    IPayCallBack payCallBack, GameData gameData) {
        // Stored before the price check so that a bad price can still be reported to this
        // callback.
        CallBackListenerManager.getInstance().setPayCallBack(payCallBack);
        int amount;
        try {
            // The string is trimmed first, so " 600 " becomes 600. "6.00", "" or null all fail
            // here, and the plug-in is never called.
            amount = Integer.parseInt(price.trim());
        } catch (NumberFormatException | NullPointerException e) {
            MelleRelLog.e(sLogTag, "pay: price " + price + " is no number");
            CallBackListenerManager.getInstance().callPayResult("price is no number: " + price,
                    ErrorCode.PAY_FAILED);
            return;
        }
        // The empty strings fill cpTransNo, cpNotifyUrl and cpPayCallBackUrl, and payMode is 0.
        // gameData must be non-null because its getters are called.
        mPlatform.pay(amount, gameData.getAccountId(), gameData.getRoleName(), "", "", outorderno,
                productDesc, "", 0, gameData);
    }

    /**
     * Registers the exit callback before the plug-in runs its exit flow.
     */
    public void exit(IExitCallBack exitCallBack, GameData gameData) {
        CallBackListenerManager.getInstance().setExitCallBack(exitCallBack);
        mPlatform.exit(gameData);
    }

    /**
     * params passes through untouched as text; the callback replaces any earlier one.
     */
    public void callOtherFunction(String action, String params, IOtherFunctionCallBack callBack) {
        CallBackListenerManager.getInstance().setOtherFunctionCallBack(callBack);
        mPlatform.callOtherFunction(action, params);
    }

    public void upGradeGuest(IUpGradeGuestCallBack callBack) {
        CallBackListenerManager.getInstance().setUpGradeGuestCallBack(callBack);
        mPlatform.upGradeGuest();
    }

    public void enterPlatformCenter(GameData gameData) {
        mPlatform.enterPlatformCenter(gameData);
    }

    public void openFloatWindow(int x, int y, GameData gameData) {
        mPlatform.openFloatWindow(x, y, gameData);
    }

    public void closeFloatWindow() {
        mPlatform.closeFloatWindow();
    }

    public void openForum(GameData gameData) {
        mPlatform.openForum(gameData);
    }

    public void enterCustomerService(GameData gameData) {
        mPlatform.enterCustomerService(gameData);
    }

    public void onCreatRole(GameData gameData) {
        mPlatform.onCreatRole(gameData);
    }

    public void onLevelUp(GameData gameData) {
        mPlatform.onLevelUp(gameData);
    }

    public void onEnterGame(GameData gameData) {
        mPlatform.onEnterGame(gameData);
    }

    public void onOpenMainPage(GameData gameData) {
        mPlatform.onOpenMainPage(gameData);
    }

    public void onExitGame(GameData gameData) {
        mPlatform.onExitGame(gameData);
    }

    public void onStartGame(GameData gameData) {
        mPlatform.onStartGame(gameData);
    }

    public void onPauseGame(GameData gameData) {
        mPlatform.onPauseGame(gameData);
    }

    public void onResumeGame(GameData gameData) {
        mPlatform.onResumeGame(gameData);
    }

    public void onStopGame(GameData gameData) {
        mPlatform.onStopGame(gameData);
    }

    public void onRestartGame() {
        mPlatform.onRestartGame();
    }

    public void onGameInitEnd() {
        mPlatform.onGameInitEnd();
    }

    public void onEnterLoginView() {
        mPlatform.onEnterLoginView();
    }

    public void onGameCheckVersionBegin() {
        mPlatform.onGameCheckVersionBegin();
    }

    public void onGameCheckVersionEnd(boolean success) {
        mPlatform.onGameCheckVersionEnd(success);
    }

    /**
     * Sends a stat record named by the event type, in the "gameId|serverName|roleLevel" shape
     * that the platform's records use.
     */
    public void onGameEvent(String eventType, GameData gameData) {
        // A null server name or level becomes empty text. Example: game_id 1001, no server name
        // and level 12 give "1001||12".
        String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
        String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();
        // The game id falls back to empty text when the platform config has no game_id.
        String logParam = getPlatformConfig(MelleRelPublicVariables.GAME_ID, "") + "|" + serverName + "|" + roleLevel;
        MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM, eventType, logParam, "");
    }

    public void onDestroy() {
        mPlatform.onDestroy();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        mPlatform.onSaveInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mPlatform.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent, GameData gameData) {
        mPlatform.onActivityResult(requestCode, resultCode, intent, gameData);
    }

    public void onNewIntent(Intent intent) {
        mPlatform.onNewIntent(intent);
    }

    /**
     * Reads PlatformConfig, which loadConfig fills. The value argument is returned when the key is
     * absent, so it acts as the default.
     */
    public String getPlatformConfig(String key, String value) {
        return PlatformConfig.getInstance().getData(key, value);
    }

    /**
     * Uses the context kept by loadConfig, which is null if no config load has happened yet.
     */
    public String getDeviceUUID() {
        return DeviceUtil.getDeviceID(mContext);
    }

    public void setOpenFlyCode(boolean isOpenFlyCode) {
        mOpenFlyCode = isOpenFlyCode;
    }

    /**
     * setActivity makes the Activity available to adActive and the plug-in. The callback is stored
     * before the ad module starts, so its result has a listener.
     */
    public void adInit(Activity activity, int targetVersion, IAdInitCallBack callBack) {
        setActivity(activity);
        CallBackListenerManager.getInstance().setAdInitCallBack(callBack);
        MelleRelAdManager.getInstance().initAdModule(activity);
    }

    public void adActive() {
        // Uses the Activity from the most recent init, adInit, statisticsInit or showLogo; it is
        // null if none of these has run.
        MelleRelAdManager.getInstance().adActive(mActivity);
    }

    public void isOpenAdModuleLog(boolean isOpenAdModuleLog) {
        MelleRelAdManager.getInstance().isOpenAdModuleLog(isOpenAdModuleLog);
    }

    public void isOpenLog(boolean isOpenLog) {
        MelleRelLog.setOpenLog(isOpenLog);
    }

    public void isOpenStatLog(boolean isOpenStatLog) {
        MelleRelStatLog.setOpenStatLog(isOpenStatLog);
    }

    /**
     * Switches the statistics calls on or off; statisticsInit then says which.
     */
    public void isOpenStatModuleLog(boolean isOpenStatModuleLog) {
        mOpenStatModule = isOpenStatModuleLog;
    }

    public void statisticsInit(Activity activity, int orientation, IStatisticsInitCallBack callBack) {
        setActivity(activity);
        CallBackListenerManager.getInstance().setStatisticsInitCallBack(callBack);
        // The code is always SUCCESS; only the message says whether the module is open. After
        // isOpenStatModuleLog(false), for example, the code is still SUCCESS but with the not-open
        // text.
        CallBackListenerManager.getInstance().callStatisticsInitResult(mOpenStatModule
                ? LanguageManager.get().STAT_INIT_SUCCESS : LanguageManager.get().STAT_INIT_END_BUT_NOT_OPEN,
                ErrorCode.SUCCESS);
    }

    public void statisticsSetAccountInfo(Map<String, String> accountInfo) {
        // Ignored while the module is switched off, like the other statistics calls below.
        if (mOpenStatModule) MelleRelStatLog.setAccountInfo(accountInfo);
    }

    public void statisticsOnCustomEvent(String eventName, Map<String, String> keyValue) {
        if (mOpenStatModule) {
            // The map is written as JSON text, so a map of a to 1 becomes {"a":"1"}, and it is
            // sent as a CUSTOM record named eventName.
            MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM, eventName, new JSONObject(keyValue).toString(), "");
        }
    }

    public void statisticsOnPause() {
        if (mOpenStatModule) MelleRelStatLog.log(MelleRelStatLog.StatType.PAUSE, "onPause", "", "");
    }

    public void statisticsOnResume() {
        if (mOpenStatModule) MelleRelStatLog.log(MelleRelStatLog.StatType.RESUME, "onResume", "", "");
    }

    public void statisticsError(String errorCode, Map<String, String> statericInfo) {
        if (mOpenStatModule) {
            // Same shape as custom events, with the error code as the record name and type ERROR.
            MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, errorCode, new JSONObject(statericInfo).toString(), "");
        }
    }

    /**
     * Shows the named image from assets over the Activity for a moment, then removes it and tells
     * the callback; a name with no image tells the callback at once.
     */
    public void showLogo(final Activity activity, String name, IShowLogoCallBack callBack) {
        // setActivity also reads the config and hands the Activity to the plug-in.
        setActivity(activity);
        CallBackListenerManager.getInstance().setShowLogoCallBack(callBack);
        Bitmap bitmap = null;
        try {
            // name is a path inside the app's assets.
            InputStream in = activity.getAssets().open(name);
            // decodeStream returns null for data that is not an image, which the check below
            // handles the same way as a missing file.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            MelleRelLog.e(sLogTag, "showLogo: " + name + " cannot be read, " + e);
        }
        // Both a read failure and undecodable data end here with FAILED, and no view is added.
        if (bitmap == null) {
            CallBackListenerManager.getInstance().callShowLogoResult("no logo image " + name, ErrorCode.FAILED);
            return;
        }
        final ImageView logo = new ImageView(activity);
        logo.setImageBitmap(bitmap);
        // CENTER draws the image at its own size in the middle, without scaling.
        logo.setScaleType(ImageView.ScaleType.CENTER);
        // Added on top of the Activity's existing content, filling the window.
        activity.addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs on the main thread after LOGO_MILLIS (2000 ms): it removes the view from the parent
        // it was given and reports SUCCESS.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) logo.getParent()).removeView(logo);
                CallBackListenerManager.getInstance().callShowLogoResult("logo shown", ErrorCode.SUCCESS);
            }
        }, LOGO_MILLIS);
    }
}
