package com.tormevex.monster_bt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as server answers arrive. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
