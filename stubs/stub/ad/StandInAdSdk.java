/*
 * Stand-in ad SDK: ad services are not rebuilt. It is listed in the framework's config like any
 * ad SDK and only keeps what the framework hands it, so that a run or a test can see it.
 */
package stub.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mellerel.framework.ad.MelleRelAdTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StandInAdSdk extends MelleRelAdTemplate {

    private static final StandInAdSdk sInstance = new StandInAdSdk();

    public Map<String, String> initValues;
    public Map<String, String> activeValues;
    public Activity activeActivity;
    public final List<Intent> received = new ArrayList<Intent>();

    public static StandInAdSdk getInstance() {
        return sInstance;
    }

    @Override
    public void adInit(Activity activity, Map<String, String> values) {
        initValues = values;
    }

    @Override
    public void adActive(Activity activity, Map<String, String> values) {
        activeActivity = activity;
        activeValues = values;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }
}
