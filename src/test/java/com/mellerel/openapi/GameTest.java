package com.mellerel.openapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.mellerel.demo.platform.sdk.PluginImpl;
import com.mellerel.framework.CallBackListenerManager;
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

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.ServerTest;

/**
 * A game: one Activity, and every callback recorded as "name:code:msg" in {@link #got}. The SDK's
 * singletons start anew for each test.
 */
public abstract class GameTest extends ServerTest implements IPlatformInitCallBack, ILogoutCallBack,
        ILoginCallBack, IPayCallBack, IExitCallBack, IOtherFunctionCallBack, IUpGradeGuestCallBack,
        IAdInitCallBack, IStatisticsInitCallBack, IShowLogoCallBack {

    protected final MelleRelOpenApi api = MelleRelOpenApi.getInstance();
    protected final List<String> got = new ArrayList<String>();
    protected Activity game;

    /**
     * Clearing these static fields means each test begins with them unset, as in a new process,
     * regardless of what an earlier test left behind.
     */
    @Before
    public void startGame() throws Exception {
        set(MelleRelManager.class, "sInstance", null);
        set(CallBackListenerManager.class, "sInstance", null);
        set(PluginImpl.class, "instance", null);
        set(PluginImpl.class, "isLogin", false);
        // Robolectric takes the activity through create, start and resume, so it is ready to host
        // dialogs.
        game = Robolectric.setupActivity(Activity.class);
    }

    /**
     * This works only on static fields, since the target object is null. A renamed field makes
     * getDeclaredField throw, which fails setup for every test. The primitive isLogin field
     * accepts the boxed false by unboxing.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Gives null when nothing has been recorded, so an assertEquals against an expected string
     * fails instead of throwing IndexOutOfBoundsException.
     */
    protected String last() {
        return got.isEmpty() ? null : got.get(got.size() - 1);
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The item is a zero-based index into a list dialog. Idling the main looper runs whatever the
     * click posted before the test checks got.
     */
    protected static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Iterating a synchronizedList requires holding its lock, because the server's handler thread
     * may be appending requests meanwhile. Names come back in arrival order.
     */
    protected List<String> statNames() {
        List<String> names = new ArrayList<String>();
        synchronized (server.requests) {
            for (Map<String, String> request : server.requests) {
                if (request.get("path").equals("/Home/MuBao/insertinfo")) names.add(request.get("name"));
            }
        }
        return names;
    }

    /**
     * The message may itself contain colons. For example, onCheckVersionResult("ok", 1, 2) records
     * "version:1:ok:2".
     */
    private void record(String name, int code, String msg) {
        got.add(name + ":" + code + ":" + msg);
    }

    @Override public void onInitResult(String msg, int code) { record("init", code, msg); }
    @Override public void onCheckVersionResult(String msg, int code, int type) { record("version", code, msg + ":" + type); }
    @Override public void onLogoutResult(String msg, int code, int type) { record("logout", code, msg + ":" + type); }
    @Override public void onLoginResult(String msg, int code) { record("login", code, msg); }
    @Override public void onPayResult(String msg, int code) { record("pay", code, msg); }
    /**
     * The order id is recorded in place of msg. For example, onGetOrderIdSuccess("x", 1,
     * "order10001") records "order:1:order10001".
     */
    @Override public void onGetOrderIdSuccess(String msg, int code, String orderId) { record("order", code, orderId); }
    @Override public void onExitResult(String msg, int code) { record("exit", code, msg); }
    @Override public void onOtherFunctionResult(String action, String msg, int code) { record("other", code, action + ":" + msg); }
    @Override public void onUpGradeGuestResult(String msg, int code) { record("upgrade", code, msg); }
    @Override public void onAdInitResult(String msg, int code) { record("ad", code, msg); }
    @Override public void onStatisticsInitResult(String msg, int code) { record("stat", code, msg); }
    @Override public void onShowLogoResult(String msg, int code) { record("logo", code, msg); }
}
