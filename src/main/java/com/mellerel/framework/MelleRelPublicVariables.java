package com.mellerel.framework;

/**
 * 框架的公共常量
 */
public class MelleRelPublicVariables {
    /**
     * 配置中类名的键：平台和每个广告sdk都以它给出要创建的类
     */
    public static final String JAR_NAME = "jar_name";
    /**
     * 平台配置中游戏ID的键
     */
    public static final String GAME_ID = "game_id";
    /**
     * 框架的sdk ID，作为下单的商品来源
     */
    public static final String FRAMEWORK_SDK_ID = "mellerel";
}
