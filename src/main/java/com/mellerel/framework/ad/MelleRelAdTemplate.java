/*
 * Abstract hooks for one ad SDK: setup with its values, activation on an Activity, and an
 * onReceive hook taking a Context and Intent.
 */
package com.mellerel.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 广告sdk的模板：每个广告sdk以 getInstance() 给出实例，得到配置中自己的值
 */
public abstract class MelleRelAdTemplate {

    public abstract void adInit(Activity activity, Map<String, String> values);

    public abstract void adActive(Activity activity, Map<String, String> values);

    public abstract void onReceive(Context context, Intent intent);
}
