package com.tormevex.monster_bt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import sdk.yihao.common.YiHaoUrl;
import yihao.server.YiHaoServer;

/**
 * The host's part, shared by the tests and the README's start: a device with OpenGL ES 2.0, the
 * stand-in server, and the app started from its launcher.
 */
public class App {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final EgretNativeAndroid engine;

    /** Starts the app from its launcher; with grant the phone permission is granted beforehand. */
    public App(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        engine = EgretNativeAndroid.current;
        idle();
    }

    public static YiHaoServer server(boolean askPhone, boolean askIdcard) throws Exception {
        return new YiHaoServer(URI.create(YiHaoUrl.HOST).getPort(), askPhone, askIdcard);
    }

    /** The game's script sends a message on "@sendToNative". */
    public void game(String message) {
        engine.gameCalls("@sendToNative", message);
        idle();
    }

    public List<String> sentToGame() {
        return engine.sentToGame;
    }

    /** The message sent to the game last whose msg is the given one, or null. */
    public JSONObject lastSent(String msg) {
        JSONObject found = null;
        for (String message : sentToGame()) {
            try {
                JSONObject json = new JSONObject(message);
                found = msg.equals(json.optString("msg")) ? json : found;
            } catch (JSONException e) {
                throw new AssertionError(message, e);
            }
        }
        return found;
    }

    /** Registers a new account from the account dialog that the game's login notice opens. */
    public void register(String account, String password) throws Exception {
        game("{\"msg\":\"login\"}");
        click(ShadowDialog.getLatestDialog(), "yh_tv_register");
        Dialog register = ShadowDialog.getLatestDialog();
        type(register, "yh_et_phone", account);
        type(register, "yh_et_password", password);
        click(register, "yh_tv_submit");
        await(() -> !register.isShowing());
    }

    public static View view(Dialog dialog, String id) {
        Context context = dialog.getContext();
        return dialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    public static void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** The latest tap's time: the clock Robolectric resets for each test never runs back here. */
    private static long lastTap;

    /** A tap, a second after the last one. */
    public static void click(Dialog dialog, String id) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(lastTap - SystemClock.elapsedRealtime(), 0) + 1000));
        lastTap = SystemClock.elapsedRealtime();
        view(dialog, id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper for at most two seconds, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
