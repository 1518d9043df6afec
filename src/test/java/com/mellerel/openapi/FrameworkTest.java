/*
 * Robolectric tests of the framework layer: application hooks and config reads, ad SDK creation
 * and activation, language choice of MsgTemplate texts, the statistics path through
 * MelleRelStatLog, the SDK log switch and the timed logo. Ad and statistics results are compared
 * with EnglishMsg texts.
 */
package com.mellerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.LanguageManager;
import com.mellerel.framework.util.language.EnglishMsg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import stub.ad.StandInAdSdk;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends GameTest {

    /**
     * Read from the singleton, so the expected text follows EnglishMsg.
     */
    private static final String EN_SUCCESS = EnglishMsg.getInstance().AD_INIT_SUCCESS;

    @Test
    public void applicationHooksReadConfigAndCreateThePlatformThatAnswers() {
        api.attachBaseContext(RuntimeEnvironment.getApplication());
        api.applicationOnCreate(RuntimeEnvironment.getApplication());
        // getPlatformConfig returns the supplied default for a key the config lacks.
        assertEquals("1001", api.getPlatformConfig("game_id", "none"));
        assertEquals("none", api.getPlatformConfig("missing", "none"));
        assertEquals(115, api.getLogoutType());
        String uuid = api.getDeviceUUID();
        // 36 is the length of a UUID's text form (32 hex digits and 4 hyphens); a second call must
        // return the same value.
        assertEquals(36, uuid.length());
        assertEquals(uuid, api.getDeviceUUID());
    }

    @Test
    public void adInitCreatesEachConfiguredAdSdkAndActivatesAndForwardsBroadcasts() {
        api.setOpenAdModuleLog(true);
        // adInit reports code 1 with the success text and passes the configured app_key to the ad
        // SDK it creates.
        api.adInit(game, 1, this);
        assertEquals("ad:1:" + EN_SUCCESS, last());
        StandInAdSdk ad = StandInAdSdk.getInstance();
        assertEquals("demo-app-key", ad.initValues.get("app_key"));

        // adActive hands the ad SDK the game activity and the same app_key.
        api.adActive();
        assertSame(game, ad.activeActivity);
        assertEquals("demo-app-key", ad.activeValues.get("app_key"));

        // Cleared first, so only this install-referrer broadcast is counted; it must be forwarded
        // exactly once.
        ad.received.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ad.received.size());
    }

    @Test
    public void adInitReportsNoConfigUncreatableClassAndClosedModule() throws Exception {
        // The test edits the config object returned by loadConfig and expects the next adInit to
        // see the change.
        JSONObject config = MelleRelManager.getInstance().loadConfig(game);
        config.remove("ad");
        // No ad section gives AD_INIT_NO_CONFIG.
        api.adInit(game, 1, this);
        assertEquals("ad:" + ErrorCode.AD_INIT_NO_CONFIG + ":" + EnglishMsg.getInstance().AD_INIT_FAILED, last());

        // A jar_name naming a class that doesn't exist gives AD_INIT_MANAGER_FAILED.
        config.put("ad", new JSONObject().put("x", new JSONObject().put("jar_name", "no.such.AdSdk")));
        api.adInit(game, 1, this);
        assertEquals("ad:" + ErrorCode.AD_INIT_MANAGER_FAILED + ":" + EnglishMsg.getInstance().AD_INIT_FAILED, last());

        // With the ad module switched off, adInit still reports code 1 but with the module-off
        // text; the switch is turned back on before the assertion.
        api.setOpenAdModuleLog(false);
        api.adInit(game, 1, this);
        api.setOpenAdModuleLog(true);
        assertEquals("ad:1:" + EnglishMsg.getInstance().AD_INIT_END_BUT_NOT_OPEN, last());
    }

    @Test
    public void eachLanguageHasItsOwnMessagesAndOthersGetEnglish() {
        Locale original = Locale.getDefault();
        Set<String> texts = new HashSet<String>();
        // Country XX is set for every language, so the choice must follow the language alone;
        // eight distinct joined strings show that no two languages share texts.
        for (String language : new String[] {"zh", "en", "fr", "de", "es", "pt", "tr", "pl"}) {
            Locale.setDefault(new Locale(language, "XX"));
            texts.add(LanguageManager.get().AD_INIT_SUCCESS + LanguageManager.get().AD_INIT_FAILED
                    + LanguageManager.get().AD_INIT_END_BUT_NOT_OPEN);
        }
        // Japanese has no message set and gets the English texts; the default locale is restored
        // before asserting.
        Locale.setDefault(Locale.JAPANESE);
        String japanese = LanguageManager.get().AD_INIT_SUCCESS;
        Locale.setDefault(original);
        assertEquals(8, texts.size());
        assertEquals(EN_SUCCESS, japanese);
    }

    @Test
    public void statisticsSendRecordsWithAccountInfoUntilSwitchedOff() throws Exception {
        api.statisticsInit(game, 0, this);
        assertEquals("stat:1:" + EnglishMsg.getInstance().STAT_INIT_SUCCESS, last());
        // uid u1 is attached to every later record, and the item map becomes the param JSON of the
        // buy record.
        api.statisticsSetAccountInfo(Collections.singletonMap("uid", "u1"));
        api.statisticsOnCustomEvent("buy", Collections.singletonMap("item", "sword"));
        api.statisticsOnPause();
        api.statisticsOnResume();
        api.statisticsError("E1", Collections.singletonMap("where", "shop"));
        // With stat logging off, "dropped" is never sent.
        api.isOpenStatLog(false);
        api.statisticsOnCustomEvent("dropped", Collections.<String, String>emptyMap());
        api.isOpenStatLog(true);
        // With the module off, "moduleOff" is not sent and statisticsInit reports the module-off
        // text; both switches are on again before "last".
        api.setOpenStatModuleLog(false);
        api.statisticsOnCustomEvent("moduleOff", Collections.<String, String>emptyMap());
        api.statisticsInit(game, 0, this);
        api.setOpenStatModuleLog(true);
        api.statisticsOnCustomEvent("last", Collections.<String, String>emptyMap());

        await(() -> statNames().contains("last"));
        assertEquals("stat:1:" + EnglishMsg.getInstance().STAT_INIT_END_BUT_NOT_OPEN, last());
        // Five records arrive in call order, and record 3, from statisticsError, has type ERROR.
        assertEquals("[buy, onPause, onResume, E1, last]", statNames().toString());
        assertEquals("{\"uid\":\"u1\"}", server.requests.get(0).get("account"));
        assertEquals("{\"item\":\"sword\"}", server.requests.get(0).get("param"));
        assertEquals("ERROR", server.requests.get(3).get("type"));
    }

    @Test
    public void isOpenLogSilencesAndRestoresTheSdkLog() {
        api.applicationOnCreate(RuntimeEnvironment.getApplication());
        // While the SDK log is off, callOtherFunction leaves nothing under tag PluginImpl; once it
        // is back on, the same call logs.
        api.isOpenLog(false);
        ShadowLog.clear();
        api.callOtherFunction("a", "b", this);
        assertTrue(ShadowLog.getLogsForTag("PluginImpl").isEmpty());
        api.isOpenLog(true);
        api.callOtherFunction("a", "b", this);
        assertFalse(ShadowLog.getLogsForTag("PluginImpl").isEmpty());
    }

    @Test
    public void showLogoShowsTheImageForAMomentAndAMissingOneIsToldAtOnce() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The logo is added as the last child of the content view, and the callback has not fired
        // yet.
        api.showLogo(game, this);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        assertTrue(got.isEmpty());
        // After three seconds of main-looper time the callback reports the logo shown and the
        // image has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("logo:1:logo shown", last());
        assertEquals(0, content.getChildCount());

        // A missing image file is reported at once with ErrorCode.FAILED and its file name.
        api.showLogo(game, "missing.png", this);
        assertEquals("logo:" + ErrorCode.FAILED + ":no logo image missing.png", last());
    }
}
