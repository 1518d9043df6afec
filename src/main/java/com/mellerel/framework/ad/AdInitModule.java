/*
 * Rebuilds the shared AdSdk map from the config's ad object, each sdkid mapping to its values
 * flattened to strings by MelleRelManager.toMap.
 */
package com.mellerel.framework.ad;

import android.content.Context;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.AdSdk;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 广告模块的配置：把配置中的广告sdk读入 AdSdk
 */
public class AdInitModule {
    private static String sLogTag = AdInitModule.class.getSimpleName();

    public static void init(Context context) {
        Map<String, Map<String, String>> maps = AdSdk.getInstance().getMaps();
        // Cleared first, so a repeat call starts from empty instead of adding to the old entries.
        maps.clear();
        JSONObject ads = MelleRelManager.getInstance().loadConfig(context).optJSONObject("ad");
        if (ads == null) {
            MelleRelLog.d(sLogTag, "init: no ad in the config");
            return;
        }
        try {
            for (Iterator<String> sdkids = ads.keys(); sdkids.hasNext(); ) {
                String sdkid = sdkids.next();
                // getJSONObject throws when a value is not an object. Entries read before it stay
                // in the map, and the remaining ones are skipped.
                maps.put(sdkid, MelleRelManager.toMap(ads.getJSONObject(sdkid)));
            }
        } catch (JSONException e) {
            MelleRelLog.e(sLogTag, "init: the ad config is not valid, " + e);
        }
    }
}
