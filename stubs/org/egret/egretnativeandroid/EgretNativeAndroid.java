// Stand-in for the Egret native runtime (EgretNativeAndroid). It renders nothing: its root layout
// holds one plain view where the game would draw. It keeps a real cache folder, emptied by
// initialize when config.clearCache is set, and carries the JS bridge both ways: what the app
// sends is kept in sentToGame and logged, and gameCalls plays the game's script calling native.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String cachePath;
        public String preloadPath;
    }

    /** The engine last created, as the game's script would find it. */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    public final List<String> sentToGame = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Context context;
    private final FrameLayout root;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        config.cachePath = new File(context.getCacheDir(), "egret").getAbsolutePath();
        root = new FrameLayout(context);
        root.addView(new View(context));
        current = this;
    }

    /** The engine needs OpenGL ES 2.0. */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        Log.i("Egret", name + " " + message);
        sentToGame.add(message);
    }

    /** The game's script calling a native interface. */
    public void gameCalls(String name, String message) {
        interfaces.get(name).callback(message);
    }

    /** Loads the game from an http(s) or file URL into a usable cache folder. */
    public boolean initialize(String url) {
        File cache = new File(config.cachePath);
        if (config.clearCache) {
            deleteContents(cache);
        }
        if (!url.matches("(https?|file)://.+") || !(cache.isDirectory() || cache.mkdirs())) {
            return false;
        }
        Log.i("Egret", "initialize " + url + " preload " + config.preloadPath + " clearCache " + config.clearCache);
        return true;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void pause() {
        Log.i("Egret", "pause");
    }

    public void resume() {
        Log.i("Egret", "resume");
    }

    public void exitGame() {
        Log.i("Egret", "exitGame");
    }
}
