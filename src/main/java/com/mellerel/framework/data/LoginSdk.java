/*
 * Has its own singleton and its own map, separate from PlatformConfig's, while inheriting the same
 * getMap and getData.
 */
package com.mellerel.framework.data;

/**
 * 配置中登录的值，如 debugmode
 */
public class LoginSdk extends PlatformConfig {
    private static LoginSdk sInstance = null;

    public static LoginSdk getInstance() {
        if (sInstance == null) {
            sInstance = new LoginSdk();
        }
        return sInstance;
    }
}
