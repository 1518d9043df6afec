/*
 * Robolectric tests of the demo platform behind the SDK api, driven through its dialogs. The
 * inherited GameTest supplies api, game, dialog(), choose(), last(), await() and the recording
 * server; results are read from last() as kind:code:message strings. In the init dialog, choose(0)
 * gives success and choose(1) failure, and init() uses them to leave the platform ready for login,
 * pay and the game-event calls.
 */
package com.mellerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DemoPlatformTest extends GameTest {

    /**
     * Fills every field the pay and stat checks read; an empty role name is used below to make pay
     * fail before any order is sent.
     */
    private static GameData gameData(String roleName) {
        GameData data = new GameData();
        data.setAccountId("acc1");
        data.setRoleId("r1");
        data.setRoleName(roleName);
        data.setRoleLevel("10");
        data.setServerId("s1");
        data.setServerName("east");
        data.setLoginData("login");
        return data;
    }

    /**
     * Answers the init dialog with success and the version dialog that follows with option 1.
     */
    private void init() {
        api.init(game, 0, this, this);
        choose(0);
        choose(1);
    }

    /**
     * Idling the main looper runs the work the click posted, so last() already holds the result.
     */
    private void button(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The login form's first child is the user name and its second the password; the positive
     * button submits.
     */
    private void enter(String userName, String password) {
        ViewGroup form = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText(userName);
        ((EditText) form.getChildAt(1)).setText(password);
        button(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void initReportsSuccessThenTheVersionChoiceOrAFailure() throws Exception {
        // Option 0 gives init code 1, and option 2 of the version dialog that follows gives
        // version code 1 with extra value 102.
        api.init(game, 0, this, this);
        choose(0);
        assertEquals("init:1:初始化成功", last());
        choose(2);
        assertEquals("version:1:没有更新接口:102", last());
        // Cancelling the version dialog reports -10310 with extra value 0.
        api.init(game, 0, this, this);
        choose(0);
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("version:-10310:调用更新接口失败:0", last());

        // Picking failure and cancelling the init dialog both report -10300.
        api.init(game, 0, this, this);
        choose(1);
        assertEquals("init:-10300:初始化失败", last());
        api.init(game, 0, this, this);
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("init:-10300:初始化失败", last());
        // A mubao_init stat record must reach the server from these init calls.
        await(() -> statNames().contains("mubao_init"));
    }

    @Test
    public void loginNeedsInitThenTheViewGivesATokenOrAFailure() {
        // applicationOnCreate alone doesn't count as init, so login reports -10310.
        api.applicationOnCreate(game.getApplication());
        api.login(this);
        assertEquals("login:-10310:登录检测到初始化未成功", last());
        init();
        api.login(this);
        enter("player", "pw");
        assertTrue(last().startsWith("login:1:"));
        // The text after "login:1:" (8 characters) is URL-safe Base64 of a query string holding
        // the user name, password and game id 1001.
        assertEquals("username=player&password=pw&game_id=1001",
                new String(Base64.decode(last().substring(8), Base64.URL_SAFE)));

        api.login(this);
        // An empty user name reports -10301, and the negative button reports -10301 with a cancel
        // message.
        enter("", "pw");
        assertEquals("login:-10301:用户名或密码为空", last());
        api.login(this);
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("login:-10301:取消登录", last());
    }

    @Test
    public void loginMode2HasTheServerVerifyTheToken() throws Exception {
        init();
        api.loginMode2(this);
        enter("player", "pw");
        // The loginMode2 result arrives asynchronously; on success it carries the user name
        // instead of a token.
        await(() -> last().startsWith("login:"));
        assertEquals("login:1:player", last());

        // An empty game_id in the shared config makes the token refused with -1; game_id is
        // restored before the assertion so a failure doesn't leave it empty for other tests.
        PlatformConfig.getInstance().getMap().put("game_id", "");
        api.loginMode2(this);
        enter("player", "pw");
        await(() -> !last().equals("login:1:player"));
        PlatformConfig.getInstance().getMap().put("game_id", "1001");
        assertEquals("login:-1:token refused", last());
    }

    private void pay(String price, GameData data) {
        // Only the price and game data vary; product, currency, channel and the other arguments
        // stay fixed.
        api.pay(0, price, "cp-order-1", "p1", "gem", "60 gems", "CNY", "ch1", 1, this, data);
    }

    @Test
    public void payOrdersFromTheServerThenThePayViewDecides() throws Exception {
        init();
        api.login(this);
        enter("player", "pw");
        pay("6", gameData("hero"));
        // The order result arrives asynchronously, and only then does the pay dialog accept a
        // button.
        await(() -> last().startsWith("order:1:order"));
        Map<String, String> order = server.requests.get(server.requests.size() - 1);
        // The order request joins seven fields with bars, e.g. 6|acc1|acc1|hero|s1|r1|mellerel:
        // account id as both account_id and cp_user_id, server id as zone_id.
        assertEquals("6|acc1|acc1|hero|s1|r1|mellerel", order.get("price") + "|" + order.get("account_id") + "|"
                + order.get("cp_user_id") + "|" + order.get("cp_user_name") + "|" + order.get("zone_id") + "|"
                + order.get("role_id") + "|" + order.get("product_id"));
        // On the pay dialog, positive reports pay success and negative reports -10304.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("pay:1:支付成功", last());

        pay("6", gameData("hero"));
        await(() -> last().startsWith("order:1:"));
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("pay:-10304:支付失败", last());

        // A non-numeric price fails at once with -10304, while price 0 waits for the server's -1
        // answer.
        pay("abc", gameData("hero"));
        assertEquals("pay:-10304:price is no number: abc", last());
        pay("0", gameData("hero"));
        await(() -> last().startsWith("pay:-1:"));
        assertEquals("pay:-1:an order needs an account and an amount", last());

        // An empty role name fails at once with -10304; after a short wait no order-creation
        // request appears among those recorded after that call.
        int requests = server.requests.size();
        pay("6", gameData(""));
        assertEquals("pay:-10304:支付失败", last());
        Thread.sleep(200);
        assertFalse(server.requests.subList(requests, server.requests.size()).toString().contains("/order/create"));
    }

    @Test
    public void logoutEndsTheLoginAndExitReportsTheChoice() {
        init();
        api.login(this);
        enter("player", "pw");
        // Before logout, onCreatRole with an empty GameData toasts a failure naming
        // getAccountId(); after logout the same call toasts success.
        api.onCreatRole(new GameData());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onCreatRole接口调用失败gameData.getAccountId()"));
        // Cancelling the logout dialog reports -10302 with 109; option 0 reports success with 109,
        // and the logout type is 115.
        api.logout(gameData("hero"));
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout:-10302:logout failed:109", last());
        api.logout(gameData("hero"));
        choose(0);
        assertEquals("logout:1:logout success:109", last());
        assertEquals(115, api.getLogoutType());
        api.onCreatRole(new GameData());
        assertEquals("onCreatRole接口调用成功", ShadowToast.getTextOfLatestToast());

        // Exit options 0, 1 and 2 report 103, 104 and 105 with their Chinese texts; cancelling
        // also reports 104.
        String[] exits = {"exit:103:该平台有退出页，退出", "exit:104:该平台有退出页，不退出", "exit:105:该平台没有退出页"};
        for (int i = 0; i < exits.length; i++) {
            api.exit(this, gameData("hero"));
            choose(i);
            assertEquals(exits[i], last());
        }
        api.exit(this, gameData("hero"));
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit:104:取消退出", last());
    }

    @Test
    public void gameEventsFeaturesAndHooksSendTheirStatAndShowTheirToast() throws Exception {
        init();
        final GameData data = gameData("hero");
        // Each row holds the call, its expected toast and its expected stat name; the stat names
        // follow no single pattern, so each is listed.
        Object[][] calls = {
            {(Runnable) () -> api.onCreatRole(data), "onCreatRole接口调用成功", "mubao_creatRole"},
            {(Runnable) () -> api.onLevelUp(data), "onLevelUp接口调用成功", "mubao_levelUp"},
            {(Runnable) () -> api.onEnterGame(data), "onEnterGame接口调用成功", "mubao_enterGame"},
            {(Runnable) () -> api.onOpenMainPage(data), "onOpenMainPage接口调用成功", "mubao_openMainPage"},
            {(Runnable) () -> api.onExitGame(data), "onExitGame接口调用成功", "mubao_exitGame"},
            {(Runnable) () -> api.onStartGame(data), "onStartGame接口调用成功", "mubao_onStartGame"},
            {(Runnable) () -> api.onPauseGame(data), "onPauseGame接口调用成功", "mubao_onPauseGame"},
            {(Runnable) () -> api.onResumeGame(data), "onResumeGame接口调用成功", "mubao_onResumeGame"},
            {(Runnable) () -> api.onStopGame(data), "onStopGame接口调用成功", "mubao_onStopGame"},
            {(Runnable) () -> api.onRestartGame(), "onRestartGame接口调用成功", "mubao_onRestartGame"},
            {(Runnable) () -> api.onGameInitEnd(), "onGameInitEnd接口调用成功", "mubao_gameInitEnd"},
            {(Runnable) () -> api.onEnterLoginView(), "onEnterLoginView接口调用成功", "mubao_enterLoginView"},
            {(Runnable) () -> api.onGameCheckVersionBegin(), "onGameCheckVersionBegin接口调用成功", "mubao_gameCheckVersionBegin"},
            {(Runnable) () -> api.onGameCheckVersionEnd(true), "onGameCheckVersionEnd接口调用成功 isSuccess=true", "mubao_gameCheckVersionEnd"},
            {(Runnable) () -> api.enterPlatformCenter(data), "用户中心接口调用成功", "mubao_enterPlatformCenter"},
            {(Runnable) () -> api.openFloatWindow(1, 2, data), "打开悬浮窗接口调用成功", "mubao_openFloatWindow"},
            {(Runnable) () -> api.closeFloatWindow(), "关闭悬浮窗接口调用成功", "mubao_closeFloatWindow"},
            {(Runnable) () -> api.openForum(data), "论坛接口调用成功", "mubao_openForum"},
            {(Runnable) () -> api.enterCustomerService(data), "客服接口调用成功", "mubao_enterCustomerService"},
            {(Runnable) () -> api.onDestroy(), "onDestroy接口调用成功", "mubao_onDestory"},
            {(Runnable) () -> api.onSaveInstanceState(new Bundle()), "onSaveInstanceState接口调用成功", "mubao_onSaveInstanceState"},
            {(Runnable) () -> api.onConfigurationChanged(new Configuration()), "onConfigurationChanged接口调用成功", "mubao_onConfigurationChanged"},
            {(Runnable) () -> api.onActivityResult(1, 2, new Intent(), data), "onActivityResult接口调用成功", "mubao_onActivityResult"},
            {(Runnable) () -> api.onNewIntent(new Intent()), "onNewIntent接口调用成功", "mubao_onNewIntent"},
        };
        List<String> stats = new ArrayList<String>();
        for (Object[] call : calls) {
            ((Runnable) call[0]).run();
            // Checked right after each call, since the next toast replaces it.
            assertEquals(call[1], ShadowToast.getTextOfLatestToast());
            stats.add((String) call[2]);
        }
        api.onGameEvent("level_gift", data);
        stats.add("level_gift");
        // Stats are sent in the background, so the test waits for the last one before checking
        // that every name arrived.
        await(() -> statNames().contains("level_gift"));
        assertTrue(statNames().containsAll(stats));
        // The last request's param is game id, server name and role level, here 1001|east|10.
        assertEquals("1001|east|10", server.requests.get(server.requests.size() - 1).get("param"));

        // Every capability is reported true except fast login.
        assertEquals("true true true true false true", api.hasPlatformCenter() + " " + api.hasFloatWindow() + " "
                + api.hasForum() + " " + api.hasCustomerService() + " " + api.hasFastLogin() + " " + api.isGuest());
        api.fastLogin(this);
        api.fastLoginMode2(this);
        // The fast-login calls report nothing through last(); only the log line from tag
        // PluginImpl shows that fastLoginMode2 ran to its end.
        assertTrue(ShadowLog.getLogsForTag("PluginImpl").toString().contains("fastLoginMode2 end"));
        // callOtherFunction echoes the function name and parameter with code 1, and upgradeGuest
        // reports success.
        api.callOtherFunction("share", "x", this);
        assertEquals("other:1:share:functionParam=x", last());
        api.upgradeGuest(this);
        assertEquals("upgrade:1:upGradeGuest 调用成功", last());
    }
}
