/*
 * Owns the ad SDK instances. adInit reads per-sdkid configuration from AdSdk and loads each
 * configured class by reflection through its static no-argument getInstance. It stores the results
 * in a map keyed by sdkid, calls adInit on each instance with that sdkid's config, then reports
 * one result through CallBackListenerManager. adActive later walks the same map, and
 * MelleRelAdReceiver reads it through getMAdSdkManager, so both rely on adInit having run first.
 * initAdModule is the gated entry point: it checks the static isOpenAdModule flag, prepares
 * configuration with AdInitModule.init and then calls adInit.
 */
package com.mellerel.framework.ad;

import android.app.Activity;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.AdSdk;
import com.mellerel.framework.util.LanguageManager;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.language.MsgTemplate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MelleRelAdManager {

    private static String sLogTag = MelleRelAdManager.class.getSimpleName();
    private static MelleRelAdManager sInstance = null;
    /**
     * Assigned only on the first getInstance call; adInit and adActive both look up each sdkid's
     * config map in it, so an instance and its config stay paired by the same key.
     */
    private static AdSdk sAdSdk = null;

    /**
     * Switches the whole ad module on or off. It is static, so one setting applies to every caller.
     */
    private static boolean isOpenAdModule = true; //控制广告模块是否关闭,默认为打开
    /**
     * 存放sdk实例的map,key为sdkid,value为广告实例
     */
    private Map<String, MelleRelAdTemplate> mAdSdkManager = null;

    private MelleRelAdManager() {
    }

    public static MelleRelAdManager getInstance() {
        // Lazy creation: the first call builds the manager and captures the AdSdk instance, and
        // later calls return the same object, so every caller shares one mAdSdkManager.
        if (sInstance == null) {
            sInstance = new MelleRelAdManager();
            sAdSdk = AdSdk.getInstance();
        }
        return sInstance;
    }

    /**
     * 广告激活
     * 遍历已获取到的广告实例，调用每个实例的激活方法
     * @param activity 当前的Activity
     */
    public void adActive(Activity activity) {
        MelleRelLog.d(sLogTag, "adActive");
        if (!isOpenAdModule) {
            MelleRelLog.d(sLogTag, "adActive: "+"广告模块被关闭了,结束调用");
            return;
        }
        // 走到这里说明广告模块没有被关闭
        if ((mAdSdkManager != null) && (!mAdSdkManager.isEmpty())) {
            MelleRelLog.d(sLogTag, "adInit: 循环执行所有广告激活");
            for (String sdkid : mAdSdkManager.keySet()) {
                // Each sdkid has its own try, so an exception from one SDK is logged and the loop
                // moves on to the next.
                try {
                    mAdSdkManager.get(sdkid).adActive(activity, sAdSdk.getMaps().get(sdkid));
                    MelleRelLog.d(sLogTag, "adInit: 激活sdkid="+sdkid+"的广告成功");
                } catch (Exception e) {
                    MelleRelLog.e(sLogTag, "adInit: 初始化广告过程中出错了，出错的广告的sdkid="+sdkid);
                    e.printStackTrace();
                }
            }
            MelleRelLog.d(sLogTag, "adInit: 激活所有广告结束");
        } else {
            MelleRelLog.e(sLogTag, "adActive: mAdSdkManager is null or empty can not do this interface");
        }
    }
    /**
     * 广告模块的初始化
     * 遍历广告配置列表，根据每个sdk配置的类名反射获取每个sdk的实例，然后调用实例的初始化方法
     * @param activity 当前的Activity
     */
    public void adInit(Activity activity) {
        MelleRelLog.d(sLogTag, "adInit");
        // A fresh map on every call: a second adInit drops the instances from the first and
        // rebuilds them from the current configuration, and getMAdSdkManager returns the new map
        // from then on.
        mAdSdkManager = new HashMap<String, MelleRelAdTemplate>();
        // 根据广告配置列表，反射广告的实例
        if ((sAdSdk.getMaps() != null) && (!sAdSdk.getMaps().isEmpty())) {
            MelleRelLog.d(sLogTag, "adInit: 循环遍历获取所有广告的实例");
            for (String sdkid : sAdSdk.getMaps().keySet()) {
                Map<String, String> adMap = sAdSdk.getMaps().get(sdkid);
                try {
                    MelleRelLog.d(sLogTag, "adInit: MelleRelAdManager add a new instance start");
                    // 反射的过程
                    Class<?> cls = Class.forName(adMap.get(MelleRelPublicVariables.JAR_NAME));
                    Method method = cls.getMethod("getInstance");
                    // 把初始化的实例放到map管理类中
                    mAdSdkManager.put(sdkid, ((MelleRelAdTemplate)method.invoke(cls)));
                    MelleRelLog.d(sLogTag, "adInit: MelleRelAdManager add a new instance success");
                } catch (ClassNotFoundException e) {
                    MelleRelLog.e(sLogTag, "adInit: " + adMap.get(MelleRelPublicVariables.JAR_NAME) + " NotFound,and ignore it,it is an error catched");
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    MelleRelLog.e(sLogTag, "adInit: "+adMap.get(MelleRelPublicVariables.JAR_NAME)+".getInstance() NotFound,and ignore it,it is an error catched");
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    MelleRelLog.e(sLogTag, "adInit: IllegalArgumentException. ignore it,it is an error catched");
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    MelleRelLog.e(sLogTag, "adInit: IllegalAccessException. ignore it,it is an error catched");
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    MelleRelLog.e(sLogTag, "adInit: InvocationTargetException. ignore it,it is an error catched");
                    e.printStackTrace();
                }
            }
            MelleRelLog.d(sLogTag, "adInit: 循环遍历获取所有广告的实例结束");

            // The result depends on whether at least one instance was obtained, not on whether its
            // adInit succeeded. With three configured sdkids and one missing class, two instances
            // are initialised and SUCCESS is reported even if both adInit calls throw.
            if ((mAdSdkManager != null) && (!mAdSdkManager.isEmpty())) {
                MelleRelLog.d(sLogTag, "adInit: 循环执行所有广告实例的初始化");
                for (String sdkid : mAdSdkManager.keySet()) {
                    try {
                        mAdSdkManager.get(sdkid).adInit(activity, sAdSdk.getMaps().get(sdkid));
                        MelleRelLog.d(sLogTag, "adInit: 初始化sdkid="+sdkid+"的广告成功");
                    } catch (Exception e) {
                        MelleRelLog.e(sLogTag, "adInit: 初始化广告过程中出错了，出错的广告的sdkid="+sdkid);
                        e.printStackTrace();
                    }
                }
                MelleRelLog.d(sLogTag, "adInit: 初始化所有广告结束");
                // 只要得到了广告实例,就回调广告初始化成功
                CallBackListenerManager.getInstance().callAdInitResult(LanguageManager.get().AD_INIT_SUCCESS,
                        ErrorCode.SUCCESS);
            } else {
                MelleRelLog.e(sLogTag, "adInit: mAdSdkManager is null or empty can not do this interface");
                CallBackListenerManager.getInstance().callAdInitResult(LanguageManager.get().AD_INIT_FAILED,
                        ErrorCode.AD_INIT_MANAGER_FAILED);
            }
        } else {
            // 这里的广告配置列表为空
            MelleRelLog.d(sLogTag, "adInit: sAdSdk is empty");
            // Reached when AdSdk holds no config at all, which reports AD_INIT_NO_CONFIG; this
            // differs from AD_INIT_MANAGER_FAILED, where config existed but no class loaded.
            CallBackListenerManager.getInstance().callAdInitResult(LanguageManager.get().AD_INIT_FAILED,
                    ErrorCode.AD_INIT_NO_CONFIG);
        }
    }

    //把父类MelleRelAdTemplate作为value的map，提供给MelleRelAdReceiver使用
    public Map<String, MelleRelAdTemplate> getMAdSdkManager() {
        MelleRelLog.d(sLogTag, "getMAdSdkManager");
        // Returns the live map, not a copy; it is null before the first adInit.
        return mAdSdkManager;
    }

    /**
     * 广告模块关闭时直接回调结束，否则初始化广告模块的配置并初始化广告
     */
    public void initAdModule(Activity activity) {
        MelleRelLog.d(sLogTag, "initAdModule: 判断广告模块是否被关闭了");
        // A closed module still reports ErrorCode.SUCCESS, only with the AD_INIT_END_BUT_NOT_OPEN
        // message, so the code alone does not tell it apart from a completed init.
        if (!isOpenAdModule) {
            CallBackListenerManager.getInstance().callAdInitResult(LanguageManager.get().AD_INIT_END_BUT_NOT_OPEN,
                    ErrorCode.SUCCESS);
            MelleRelLog.d(sLogTag, "initAdModule: 广告模块被关闭了,结束调用");
            return;
        }
        MelleRelLog.d(sLogTag, "initAdModule: 调用初始化广告模块的初始化，初始化广告模块的配置");
        // Runs before adInit, which reads its configuration through AdSdk.getMaps(). adInit itself
        // does not check isOpenAdModule, so calling it directly bypasses the switch.
        AdInitModule.init(activity);
        MelleRelLog.d(sLogTag, "initAdModule: 调用广告的初始化");
        adInit(activity);
    }

    // 控制广告模块是否打开，是否执行广告模块的功能
    public void isOpenAdModuleLog(boolean openAdModuleLog) {
        MelleRelLog.d(sLogTag, "isOpenAdModuleLog openAdModuleLog=" + openAdModuleLog);
        // This only flips the flag. Instances already in the map stay there, and
        // MelleRelAdReceiver keeps dispatching to them because it never checks the flag.
        isOpenAdModule = openAdModuleLog;
        MelleRelLog.d(sLogTag, "isOpenAdModuleLog end");
    }
}
