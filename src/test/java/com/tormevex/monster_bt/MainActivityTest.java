/*
 * Robolectric tests that start the app through App, as its launcher does, and check MainActivity
 * from outside. They cover the engine layout and cover image, toasts on startup failure, dispatch
 * of game notices by "msg", cache and preload clean-up, and the back key. State that one App
 * writes to files or shared preferences is read by the next App within the same test.
 */
package com.tormevex.monster_bt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jxwl.xjzz.R;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies Android classes, resources and shadows on the JVM, which App's
 * shadowOf calls rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheGameUnderItsCoverUntilStart() {
        App app = new App(true);
        ViewGroup root = app.engine.getRootFrameLayout();
        // The engine's root layout must be the first child of the activity's content view.
        assertSame(root, ((ViewGroup) app.activity.findViewById(android.R.id.content)).getChildAt(0));
        // The cover is the second child of root, so it is drawn above the game.
        ImageView cover = (ImageView) root.getChildAt(1);
        assertNotNull(cover.getDrawable());
        // The first log under the "Egret" tag must be the initialize line with the game address
        // and a "v" query.
        assertTrue(ShadowLog.getLogsForTag("Egret").get(0).msg.startsWith("initialize http://localhost/game/index.html?v="));
        // The decor view must have the hide-navigation flag set after startup.
        assertNotEquals(0, app.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // game() already idled 10 ms, and the cover is still visible at that point.
        app.game("{\"msg\":\"start\"}");
        assertEquals(View.VISIBLE, cover.getVisibility());
        // After ten more 10 ms steps the cover is gone, so hiding waits more than 10 ms and at
        // most 110 ms of looper time.
        for (int i = 0; i < 10; i++) {
            App.idle();
        }
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void glOrInitializeFailureToasts() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty ConfigurationInfo has reqGlEsVersion 0, below the 0x20000 that App sets, so the
        // start shows a toast instead.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(new ConfigurationInfo());
        // This intent is built directly and skips LauncherActivity.
        Intent intent = new Intent(context, MainActivity.class).putExtra("gameUrl", "http://localhost/index.html").putExtra("preloadPath", "");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The toast text must equal the string resource
        // tr_str_account_password_saved_to_the_phone_album.
        assertEquals(context.getString(R.string.tr_str_account_password_saved_to_the_phone_album), ShadowToast.getTextOfLatestToast());

        App app = new App(true);
        // With OpenGL in place, this intent has no gameUrl, and the test expects the toast
        // tr_str_access_method_prompt1.
        Robolectric.buildActivity(MainActivity.class, new Intent(app.activity, MainActivity.class).putExtra("preloadPath", "")).setup();
        assertEquals(context.getString(R.string.tr_str_access_method_prompt1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesWithAMsgReachTheirHandlerOthersAreDropped() {
        App app = new App(true);
        // Empty text, text that is not JSON, and JSON without "msg" must all start nothing.
        app.game("");
        app.game("openUrl");
        app.game("{\"url\":\"https://example.com/\"}");
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        app.game("{\"msg\":\"openUrl\",\"url\":\"https://example.com/\"}");
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());
    }

    @Test
    public void clearCacheEmptiesTheEngineCacheOnTheNextStart() throws Exception {
        App app = new App(true);
        File cached = new File(app.engine.config.cachePath, "game.js");
        assertTrue(cached.createNewFile());
        app.game("{\"msg\":\"clearCache\"}");
        // clearCache only records a flag, so the cached file is still there until the next App
        // starts.
        assertTrue(cached.exists());

        App next = new App(true);
        // The second App must find clearCache set in the engine's config and its cache emptied.
        assertTrue(next.engine.config.clearCache);
        assertFalse(cached.exists());
        // Once cleared, the stored flag reads "false", so a later start does not clear the cache
        // again.
        assertEquals("false", next.activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("clearCache", ""));
    }

    @Test
    public void deleteFileDeletesThePreloadFolderTheCacheOrBoth() throws Exception {
        App app = new App(true);
        File preload = new File(app.activity.getIntent().getStringExtra("preloadPath"));
        File cache = new File(app.engine.config.cachePath);
        // Each row holds the key, whether preload still exists afterwards, and whether the cache
        // does. Key 1 removes preload only, key 2 removes the cache only, and key 3 removes both.
        String[][] cases = {{"1", "false", "true"}, {"2", "true", "false"}, {"3", "false", "false"}};
        for (String[] c : cases) {
            // mkdirs returns false when "res" already exists, so the deletes at the end of the
            // loop are needed before the next row.
            assertTrue(new File(preload, "res").mkdirs() && new File(cache, "res").mkdirs());
            app.game("{\"msg\":\"deleteFile\",\"key\":\"" + c[0] + "\"}");
            assertEquals(c[0], Boolean.parseBoolean(c[1]), preload.exists());
            assertEquals(c[0], Boolean.parseBoolean(c[2]), cache.exists());
            new File(preload, "res").delete();
            new File(cache, "res").delete();
        }
    }

    @Test
    public void backTellsTheGameAndItsDialogExits() {
        App app = new App(true);
        app.activity.onBackPressed();
        // The back key must first send exitSDK with result "true" to the game.
        assertEquals("{\"msg\":\"exitSDK\",\"result\":\"true\"}", app.sentToGame().get(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must be the string tr_init_loading_tip.
        assertEquals(app.activity.getString(R.string.tr_init_loading_tip), shadowOf(dialog).getMessage());

        // System.exit(0) ends the path; here it is stopped so that the test can see it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // checkPermission is left empty so that installing and removing this manager is itself
            // allowed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle();
            // This line is reached only if no exit was attempted.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager restores normal exits for the tests that follow.
            System.setSecurityManager(null);
        }
        // exitGame must be the last "Egret" log, written before the exit is attempted.
        assertEquals("exitGame", ShadowLog.getLogsForTag("Egret").get(ShadowLog.getLogsForTag("Egret").size() - 1).msg);
    }
}
