/*
 * Robolectric tests of RegisterManager driven from a bare Activity: account check, guest
 * registration, the register screen and the new-password screen. Requests go to the inherited
 * server, which records them in server.requests, unless answering() starts a local HttpServer and
 * points the sdk.base.url property at it. Each test starts an action, waits with await() for a
 * callback, toast or dialog change, and then checks the callbacks, the recorded requests and the
 * dialogs.
 */
package com.elvano.sdk.gtarcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.register.AccountStatus;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class RegisterManagerTest extends ServerTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Most recent dialog Robolectric has seen; tests read it right after the call that opens one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A server that gives every request the same answer, with the SDK pointed at it. */
    private static HttpServer answering(String answer) throws Exception {
        // Port 0 lets the OS choose a free loopback port, which is read back below to build the
        // base address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property is not cleared when the server stops, so later calls in the same test go to
        // a closed port; the unreachable case relies on this.
        System.setProperty("sdk.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void checkAccountShowsProgressAndToldWhetherRegistered() throws Exception {
        List<AccountStatus> statuses = new ArrayList<AccountStatus>();
        RegisterManager.getInstance().checkAccount(game, "free@mail.example", statuses::add);
        // The progress dialog must already be showing, with its Chinese checking text, right after
        // the call returns and before any answer arrives.
        assertTrue(dialog().isShowing());
        assertEquals("正在检测账号…", shadowOf((ProgressDialog) dialog()).getMessage().toString());
        await(() -> !statuses.isEmpty());
        // The first reported status says the account is not registered, and the dialog is closed
        // by then.
        assertFalse(statuses.get(0).isRegistered());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void checkAccountToastsFailedEmptyAndUnreachableAnswers() throws Exception {
        // An empty name gets an English toast; the callback is null because no status is expected
        // in these three cases.
        RegisterManager.getInstance().checkAccount(game, "", null);
        await(() -> "username is empty".equals(ShadowToast.getTextOfLatestToast()));

        // An empty response body produces the Chinese data-error toast instead of a status.
        HttpServer empty = answering("");
        RegisterManager.getInstance().checkAccount(game, "a@mail.example", null);
        await(() -> "数据异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // With nothing listening on the port, only the closing of the progress dialog is checked.
        empty.stop(0);
        RegisterManager.getInstance().checkAccount(game, "a@mail.example", null);
        await(() -> !dialog().isShowing());
    }

    @Test
    public void guestSendsTypeDeviceAndChannelOnlyWhenConfiguredAndKeepsItsUser() throws Exception {
        List<User> users = new ArrayList<User>();
        // The first guest call runs with channel c7 and the second with a config that has no
        // channel, both against the inherited server.
        SdkManager.getInstance().setConfig(new SdkManager.Config().setChannel("c7"));
        RegisterManager.getInstance().registerGuestAccount(game, users::add);
        await(() -> users.size() == 1);
        SdkManager.getInstance().setConfig(new SdkManager.Config());
        RegisterManager.getInstance().registerGuestAccount(game, users::add);
        await(() -> users.size() == 2);

        // Request 0 has type 6, the device ID from Tools and the channel; request 1 leaves out the
        // channel_id key rather than sending it empty.
        Map<String, String> first = server.requests.get(0);
        assertEquals("6", first.get("type"));
        assertEquals(com.elvano.sdk.log.Tools.getDeviceId(game), first.get("device_id"));
        assertEquals("c7", first.get("channel_id"));
        assertFalse(server.requests.get(1).containsKey("channel_id"));
        // The second guest call reports the same uid as the first.
        assertEquals(users.get(0).getUid(), users.get(1).getUid());

        // An answer with code 0 shows its desc as a toast and calls nothing back, so the list
        // stays at two users.
        HttpServer refusing = answering("{\"code\":0,\"desc\":\"guests are closed\"}");
        RegisterManager.getInstance().registerGuestAccount(game, users::add);
        await(() -> "guests are closed".equals(ShadowToast.getTextOfLatestToast()));
        refusing.stop(0);
        assertEquals(2, users.size());
    }

    /**
     * Expects the last call to have started SdkActivity, then builds that activity from the same
     * intent so its real form can be filled in.
     */
    private Activity screen() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    /**
     * The form is the first child of the content view; the helpers rely on its child order (on the
     * register screen: account field, password field, submit button).
     */
    private static ViewGroup form(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Each call opens a new register screen, fills both fields and clicks submit.
     */
    private Activity registerScreen(String account, String password) {
        RegisterManager.getInstance().register(game);
        Activity screen = screen();
        ((EditText) form(screen).getChildAt(0)).setText(account);
        ((EditText) form(screen).getChildAt(1)).setText(password);
        form(screen).getChildAt(2).performClick();
        return screen;
    }

    @Test
    public void registerScreenChecksThenRegistersAndPasswordScreenSetsNewPassword() throws Exception {
        // A blank password gives the fill-in-everything toast and starts no further activity.
        Activity screen = registerScreen("13800000000", "");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A complete pair finishes the screen; the register request is the second recorded, after
        // the check, and has type 2.
        Activity registered = registerScreen("13800000000", "secret");
        await(registered::isFinishing);
        assertEquals("2", server.requests.get(1).get("type"));
        // The same number a second time is reported as already registered, and this screen stays
        // open.
        Activity taken = registerScreen("13800000000", "other");
        await(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());

        // newPasswordSettings finishes the calling activity at once and opens the password screen,
        // whose children are the new password field and the submit button.
        RegisterManager.getInstance().newPasswordSettings(game, "13800000000", "key1");
        assertTrue(game.isFinishing());
        Activity password = screen();
        ((EditText) form(password).getChildAt(0)).setText("newSecret");
        form(password).getChildAt(1).performClick();
        await(password::isFinishing);
        assertEquals("password changed", ShadowToast.getTextOfLatestToast());
        // The last request carries the key passed to newPasswordSettings as mobile_code_key.
        assertEquals("key1", server.requests.get(server.requests.size() - 1).get("mobile_code_key"));
    }
}
