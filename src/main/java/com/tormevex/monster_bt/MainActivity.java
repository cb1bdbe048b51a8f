/*
 * Hosts an Egret native game runtime in a full-screen activity and connects it to the YiHaoSDK.
 * onCreate registers the SDK callback, configures and starts the runtime from the launch intent's
 * game URL and preload path, and shows a splash image over it until the game sends "start". The
 * game sends JSON messages with a "msg" key through the "@sendToNative" interface, and
 * noticeObserver routes them on the UI thread to the onNotification handlers. SDK results come
 * back through onYihaoSdkCallbackResult and go to the game over "@sendToJS". The callbacks share
 * the static instance field, and an SDK login starts only after both the SDK authorization flag
 * and the game's login request are set.
 */
package com.tormevex.monster_bt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jxwl.xjzz.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

import yihao.middle.module.YiHaoSDK;
import yihao.middle.module.callback.YiHaoSDKCallback;
import yihao.middle.module.model.YiHaoSDKACHV;

public class MainActivity extends Activity {

    private final String TAG = "MainActivity";

    /**
     * Assigned in onCreate after the SDK callback is registered. The SDK callback, the JS
     * interface and the dispatch runnables all reach the activity through this field rather than
     * through an enclosing reference.
     */
    private static MainActivity instance = null;
    /**
     * Static, so it survives for the whole process. checkClearCache sets it from the stored
     * preference before it is copied into the runtime config, and nothing here ever sets it back
     * to false.
     */
    private static boolean clearCache = false;
    private EgretNativeAndroid nativeAndroid;
    /**
     * Splash overlay placed over the runtime view in onCreate and hidden 100 ms after the game
     * sends "start".
     */
    private ImageView imageView;
    /**
     * Set only by FIRST_AUTHORIZATION_SUCCESS and never cleared, so once the SDK has authorized,
     * every later game "login" request reaches the SDK.
     */
    private boolean sdkAuthorization = false;
    /**
     * Set when the game sends "login" and cleared as soon as login() passes the request to the
     * SDK. Whichever of the two flags is set second triggers the login.
     */
    private boolean canLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> sList = Arrays.asList(Manifest.permission.READ_PHONE_STATE);
        // The SDK receives the activity and a permission list with only READ_PHONE_STATE, before
        // the window and runtime are set up.
        YiHaoSDK.getsInst().onCreate(this, sList);
        YiHaoSDK.getsInst().setYiHaoSDKCallback(new YiHaoSDKCallback() {

            @Override
            public void onResult(final String result, final JSONObject json) {
                // The result is posted to the UI thread, so the handlers that call into the
                // runtime always run there, whichever thread the SDK calls from.
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.instance.onYihaoSdkCallbackResult(result, json);
                    }
                });
            }

        });


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        nativeAndroid = new EgretNativeAndroid(this);
        //检测glEs版本
        if (!nativeAndroid.checkGlEsVersion()) {
            // If the GL ES check fails, the toast is the only feedback. onCreate returns before
            // any runtime setup, so no content view is set.
            floatText(R.string.tr_str_account_password_saved_to_the_phone_album);
            return;
        }
        // Must run before config.clearCache is assigned below, because it decides the static flag
        // that gets copied.
        checkClearCache();
        Intent intent = getIntent();
        String gameUrl = intent.getStringExtra("gameUrl");
        String preloadPath = intent.getStringExtra("preloadPath");
        boolean hasUpdate = intent.getBooleanExtra("hasUpdate", false);

        //设置默认配置
        nativeAndroid.config.showFPS = false;  //是否显示FPS
        nativeAndroid.config.fpsLogTime = 60; //FPS显示间隔
        nativeAndroid.config.disableNativeRender = false; //是否停用原生GPU加速渲染
        nativeAndroid.config.clearCache = clearCache; //是否清除缓存
        nativeAndroid.config.loadingTimeout = 0; // 加载超时设置,0不设置
        nativeAndroid.config.immersiveMode = false;
        nativeAndroid.config.useCutout = true;

        System.out.println("cachePath:" + nativeAndroid.config.cachePath);
        System.out.println("preloadPath:" + nativeAndroid.config.cachePath);

        // The runtime's default preload path is replaced only when the intent supplies a non-empty
        // one.
        if (!preloadPath.isEmpty()) {
            nativeAndroid.config.preloadPath = preloadPath;
        }

        // The "@sendToNative" handler is registered before initialize loads the game, so it is
        // already there when the game starts.
        setExternalInterfaces();

        // The current time in milliseconds is appended as "?v=", so the URL is different on each
        // launch. For example, "…/index.html" becomes "…/index.html?v=" followed by that number.
        if (!nativeAndroid.initialize(gameUrl + "?v=" + System.currentTimeMillis())) {
            floatText(R.string.tr_str_access_method_prompt1);
            return;
        }

        FrameLayout rootFrameLayout = nativeAndroid.getRootFrameLayout();

        imageView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(com.xm.xmlog.R.drawable.notification_bg_low_normal);

        // Index 1 puts the splash after the first child of the runtime's root layout, so it is
        // drawn over that child.
        rootFrameLayout.addView(imageView, 1);
        setContentView(rootFrameLayout);
        hideBottomUIMenu();
    }

    /**
     * Routes the SDK's result flags to handlers. A null payload becomes an empty object, so the
     * handlers can always add "msg" to it. PAY_SUCCESS and PAY_FAIL share onPayResult, which
     * filters by the payload's "result". LOGOUT_FAIL, EXIT_FAIL, both AUTHORIZATION flags and any
     * unlisted flag do nothing.
     */
    public void onYihaoSdkCallbackResult(String flag, JSONObject json) {
        System.out.println("[YiHaoSDKCallback] flag: " + flag + " json: " + json);
        if (json == null) {
            json = jsonString2Dictionary("{}");
        }
        switch (flag) {
            case "LOGIN_SUCCESS":
                this.onLoginSuccess(json);
                break;
            case "LOGIN_FAIL":
                this.onLoginFail(json);
                break;
            case "LOGOUT_SUCCESS":
                this.onLogout(json);
                break;
            case "LOGOUT_FAIL":
                break;
            case "PAY_SUCCESS":
            case "PAY_FAIL":
                this.onPayResult(json);
                break;
            case "EXIT_SUCCESS":
                this.onExitResult(json);
                break;
            case "EXIT_FAIL":
                break;
            case "AUTHORIZATION_SUCCESS":
            case "AUTHORIZATION_FAIL":
                break;
            case "FIRST_AUTHORIZATION_SUCCESS":
                // If the game has not asked to log in yet, this call to login() does nothing, and
                // the later "login" notification completes the login.
                this.sdkAuthorization = true;
                this.login();
                break;
        }
    }


    /**
     * Makes a cache clear happen only once. onNotificationClearCache stores "true" under
     * "clearCache" in the "data" preferences. On the next launch, this method sets the static flag
     * and writes "false" back, so the launch after that does not clear again. A missing key or any
     * other value leaves the flag as it is.
     */
    private void checkClearCache() {
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        String clear = sharedPreferences.getString("clearCache", "");
        if (!clear.isEmpty()) {
            if (clear.equals("true")) {
                clearCache = true;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("clearCache", "false");
                // commit writes synchronously, so the reset is stored before the runtime is
                // configured and started.
                editor.commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YiHaoSDK.getsInst().onStart(this);
    }

    /**
     * The SDK is paused first and then the runtime. onResume resumes them in the same order.
     */
    @Override
    protected void onPause() {
        super.onPause();
        YiHaoSDK.getsInst().onPause(this);
        nativeAndroid.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YiHaoSDK.getsInst().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YiHaoSDK.getsInst().onResume(this);
        nativeAndroid.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YiHaoSDK.getsInst().onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YiHaoSDK.getsInst().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed only to the SDK.
        YiHaoSDK.getsInst().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YiHaoSDK.getsInst().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YiHaoSDK.getsInst().onConfigurationChanged(newConfig);
    }

    /**
     * Sends {"msg":"exitSDK","result":"true"} to the game and then asks the user to confirm
     * exiting. Because super is not called, Back does not finish the activity by itself. The only
     * way out here is the positive button, which calls the SDK's exitApp.
     */
    @Override
    public void onBackPressed() {
        System.out.println("[onBackPressed]");
        Log.d("YiHaoSDK", "OnBackPressed.");
        JSONObject json = MainActivity.instance.jsonString2Dictionary("{}");
        MainActivity.instance.jsonSetString(json, "msg", "exitSDK");
        MainActivity.instance.jsonSetString(json, "result", "true");
        MainActivity.instance.sendToJS(json);

        // The arguments are in alertDialog's order: message, positive label, negative label,
        // title. The null last argument makes the negative button only dismiss the dialog.
        MainActivity.this.alertDialog(R.string.tr_init_loading_tip,
                com.xm.xmlog.R.string.status_bar_notification_info_overflow,
                R.string.forget_password,
                R.string.tr_str_access_method_prompt0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YiHaoSDK.getsInst().exitApp();
                    }
                },
                null
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YiHaoSDK.getsInst().onDestroy(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds and shows a two-button dialog from string resource ids. A null listener still closes
     * the dialog when its button is tapped, which is the AlertDialog default.
     */
    private void alertDialog(int strMsg, int strOk, int strNo, int strTitle,
                             DialogInterface.OnClickListener pListenerOk,
                             DialogInterface.OnClickListener pListenerNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(strMsg);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(strOk, pListenerOk);
        builder.setNegativeButton(strNo, pListenerNo);
        builder.create().show();
    }

    protected void hideBottomUIMenu() {
        // API 12 to 18 hide the navigation bar until the next touch. From 19, sticky immersive
        // mode lets a swipe show the navigation bar briefly before it hides again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void floatText(int strId) {
        Toast toast = Toast.makeText(this, strId, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. onNotificationOpenUrl passes an
     * empty string when the message has no "url".
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Runs on the UI thread because the runtime's interface callback can arrive on another thread.
     * Each "msg" value maps to one handler, and values not in the switch are ignored.
     */
    private void noticeObserver(final String msg, final JSONObject json) {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (msg) {
                    case "test":
                        MainActivity.instance.onNotificationTest(json);
                        break;
                    case "start":
                        MainActivity.instance.onNotificationStart(json);
                        break;
                    case "login":
                        MainActivity.instance.onNotificationLogin(json);
                        break;
                    case "logout":
                        MainActivity.instance.onNotificationLogout(json);
                        break;
                    case "bind":
                        MainActivity.instance.onNotificationBind(json);
                        break;
                    case "pay":
                        MainActivity.instance.onNotificationPay(json);
                        break;
                    case "openUrl":
                        MainActivity.instance.onNotificationOpenUrl(json);
                        break;
                    case "logAction":
                        MainActivity.instance.onNotificationLogAction(json);
                        break;
                    case "sdkEvent":
                        MainActivity.instance.onNotificationSDKEvent(json);
                        break;
                    case "customEvent":
                        MainActivity.instance.onNotificationCustomEvent(json);
                        break;
                    case "clearCache":
                        MainActivity.instance.onNotificationClearCache(json);
                        break;
                    case "exitGame":
                        MainActivity.instance.onNotificationExitGame(json);
                        break;
                    case "deleteFile":
                        MainActivity.instance.onNotificationDeleteFile(json);
                        break;
                    case "kefu":
                        MainActivity.instance.onNotificationKefu(json);
                        break;
                    case "commonProblem":
                        MainActivity.instance.onNotificationCommonProblem(json);
                        break;
                }
            }
        });
    }

    /**
     * "key" chooses what to delete: "1" deletes only the preload directory from the launch intent,
     * "2" deletes only the runtime cache directory, and any other value, including a missing key,
     * deletes both.
     */
    private void onNotificationDeleteFile(final JSONObject json) {
        final String res = MainActivity.instance.jsonGetString(json, "key", "");
        Intent intent = getIntent();
        final String preloadPath = intent.getStringExtra("preloadPath");
        if (res.equals("1")) {
            specialDeleteCache(preloadPath);
            return;
        }

        if (res.equals("2")) {
            specialDeleteCache(nativeAndroid.config.cachePath);
            return;
        }

        specialDeleteCache(preloadPath);
        specialDeleteCache(nativeAndroid.config.cachePath);
    }

    /**
     * The stored "true" takes effect only at the next onCreate, through checkClearCache. If "exit"
     * is "1" the process ends at once, so the clear happens on the next start. Otherwise the game
     * keeps running with its current cache.
     */
    private void onNotificationClearCache(final JSONObject json) {
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("clearCache", "true");
        editor.commit();
        String exit = MainActivity.instance.jsonGetString(json, "exit", "");
        if (exit.equals("1")) {
            nativeAndroid.exitGame();
            System.exit(0);
        }
    }

    private void onNotificationExitGame(final JSONObject json) {
        // The runtime is shut down and then System.exit ends the whole process, not just this
        // activity.
        nativeAndroid.exitGame();
        System.exit(0);
    }



    /**
     * 删除缓存文件夹
     */
    private boolean specialDeleteCache(String path) {
        try {
            // 得到缓存文件路径
            File file = new File(path);
            // 调用删除的方法进行删除
            boolean result = deleteFile(file);
            System.out.println(result ? "緩存刪除成功" : "緩存刪除失敗");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 通过递归删除文件夹下的所有文件
    private boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }

        //递归删除文件
        File[] files = file.listFiles();
        for (File file1 : files) {
            deleteFile(file1);
        }

        return file.delete();
    }

    // interface

    private void setExternalInterfaces() {
        // Messages are dropped silently when the string is empty, when it does not parse
        // (jsonString2Dictionary then returns an empty object, so the length check fails), or when
        // "msg" is missing or empty. Only the rest reach noticeObserver.
        nativeAndroid.setExternalInterface("@sendToNative", new INativePlayer.INativeInterface() {
            public void callback(final String message) {
                if (message.isEmpty()) {
                    return;
                }
                JSONObject json = MainActivity.instance.jsonString2Dictionary(message);

                if (json.length() == 0) {
                    return;
                }
                String msg = MainActivity.instance.jsonGetString(json, "msg", "");
                if (msg.isEmpty()) {
                    return;
                }
                MainActivity.instance.noticeObserver(msg, json);
            }
        });
    }

    private void sendToJS(JSONObject json) {
        String msg = dictionary2JsonString(json);
        nativeAndroid.callExternalInterface("@sendToJS", msg);
    }

    /**
     * Serialization errors are printed, and an empty string is sent in their place.
     */
    private String dictionary2JsonString(JSONObject dic) {
        try {
            return dic.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns an empty object instead of throwing when parsing fails, so callers can test length()
     * or read defaults.
     */
    private JSONObject jsonString2Dictionary(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * JSONObject.getString throws for a missing key, so the default is returned then. Values that
     * are not strings are coerced: {"exit":1} yields "1", so the "1" comparisons work for numbers
     * too.
     */
    private String jsonGetString(JSONObject json, String key, String defaultString) {
        try {
            return json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultString;
    }

    /**
     * put replaces any existing value, so the "msg" set by the result handlers overwrites a "msg"
     * the SDK payload may contain.
     */
    private void jsonSetString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Login success and failure both tag the SDK payload with msg "login", so the rest of the
     * payload carries the outcome.
     */
    public void onLoginSuccess(JSONObject json) {
        Log.d("YiHaoSDKCallback", "onLoginSuccess: " + json);
        jsonSetString(json, "msg", "login");
        sendToJS(json);
    }

    public void onLoginFail(JSONObject json) {
        Log.d("YiHaoSDKCallback", "onLoginFail: " + json);
        jsonSetString(json, "msg", "login");
        sendToJS(json);
    }

    public void onLogout(JSONObject json) {
        Log.d("YiHaoSDKCallback", "onLogout: " + json);
        jsonSetString(json, "msg", "onLogout");
        sendToJS(json);
    }

    /**
     * Only a payload whose "result" is "0" is forwarded, as "paySuccess". Any other result,
     * including a missing one, sends nothing to the game.
     */
    public void onPayResult(JSONObject json) {
        Log.d("YiHaoSDKCallback", "onPayResult: " + json);
        String res = jsonGetString(json, "result", "");
        if ("0".equals(res)) {
            jsonSetString(json, "msg", "paySuccess");
            sendToJS(json);
        }
    }

    public void onExitResult(JSONObject json) {
        // Reached on EXIT_SUCCESS, and ends the process just as onNotificationExitGame does.
        nativeAndroid.exitGame();
        System.exit(0);
    }


    private void onNotificationTest(JSONObject json) {
        Log.d("mgs", dictionary2JsonString(json));
    }

    private void onNotificationStart(JSONObject json) {
        Log.d("mgs", dictionary2JsonString(json));

        // 延时隐藏加载图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void onNotificationLogin(JSONObject json) {

        Log.d("mgs", dictionary2JsonString(json));
        this.canLogin = true;
        this.login();
    }

    /**
     * Worked order: if the SDK authorizes first, the state is sdk=true, game=false and nothing
     * happens. When the game then sends "login", both flags are true, so canLogin is cleared and
     * the SDK login starts. If the game asks first, FIRST_AUTHORIZATION_SUCCESS completes the
     * login later.
     */
    private void login() {
        System.out.println("[login] sdk: " + this.sdkAuthorization + " game: " + this.canLogin);
        if (this.sdkAuthorization && this.canLogin) {
            this.canLogin = false;
            YiHaoSDK.getsInst().login(this);
        }
    }

    private void onNotificationLogout(JSONObject json) {

        Log.d("mgs", dictionary2JsonString(json));

        YiHaoSDK.getsInst().logout();
    }

    private void onNotificationBind(JSONObject json) {
        Log.d("mgs", dictionary2JsonString(json));
    }

    /**
     * Copies the game's order fields into the SDK's payment bundle. "money" and "roleLevel" must
     * be integer strings, or parseInt throws and pay is never called. The amount is the parsed
     * integer turned back into text, so "0060" is sent as "60", and "6.5" is rejected.
     */
    private void onNotificationPay(JSONObject json) {
        try {
            String openId = MainActivity.instance.jsonGetString(json, "openId", "");
            String roleID = MainActivity.instance.jsonGetString(json, "roleID", "");
            String roleName = MainActivity.instance.jsonGetString(json, "roleName", "");
            String roleLevel = MainActivity.instance.jsonGetString(json, "roleLevel", "");
            String serverId = MainActivity.instance.jsonGetString(json, "serverId", "");
            String serverName = MainActivity.instance.jsonGetString(json, "serverName", "");
            String productId = MainActivity.instance.jsonGetString(json, "productId", "");
            String productName = MainActivity.instance.jsonGetString(json, "productName", "");
            String orderID = MainActivity.instance.jsonGetString(json, "orderID", "");
            String moneyString = MainActivity.instance.jsonGetString(json, "money", "");
            // Any exception from here to the SDK call is printed to stdout and swallowed, so the
            // game gets no reply for a rejected order.
            int money = Integer.parseInt(moneyString);

            Bundle payInfo = new Bundle();

            payInfo.putString("channel_openid", openId);

            payInfo.putString("goods_name", productName);
            payInfo.putString("goods_id", productId);

            payInfo.putString("amount", (money + ""));
            payInfo.putString("game_trade_no", orderID);

            payInfo.putString("server_id", serverId);
            payInfo.putString("server_name", serverName);

            payInfo.putString("role_id", roleID);
            payInfo.putString("role_name", roleName);
            payInfo.putInt("role_level", Integer.parseInt(roleLevel));

            System.out.println("onNotificationPay");
            System.out.println(payInfo.toString());

            YiHaoSDK.getsInst().pay(payInfo);

            System.out.println("---------------------------");
            System.out.println("onNotificationPay");
            System.out.println(payInfo.toString());
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    private void onNotificationOpenUrl(JSONObject json) {
        Log.d("mgs", dictionary2JsonString(json));
        String url = MainActivity.instance.jsonGetString(json, "url", "");
        openUrl(url);
    }

    private void onNotificationLogAction(JSONObject json) {
        Log.d("mgs", dictionary2JsonString(json));
    }

    private void onNotificationCustomEvent(JSONObject json) {
        Log.d("mgs", dictionary2JsonString(json));
    }

    /**
     * Does nothing for "kefu".
     */
    private void onNotificationKefu(JSONObject json) {
    }

    /**
     * Does nothing for "commonProblem".
     */
    private void onNotificationCommonProblem(JSONObject json) {
    }

    /**
     * dataType, level, vip and yuanbao must be integer strings. As in the pay handler, a
     * NumberFormatException is caught here, and nothing is submitted.
     */
    private void onNotificationSDKEvent(JSONObject json) {
        try {
            Log.d("mgs", dictionary2JsonString(json));

            // The fields are read with lowercase "openid" and "serverID", unlike the keys the pay
            // handler reads. user_id is always set to 1.
            String dataTypeString = jsonGetString(json, "dataType", "");
            int dataType = Integer.parseInt(dataTypeString);

            String openid = jsonGetString(json, "openid", "");
            String token = jsonGetString(json, "token", "");
            String roleId = jsonGetString(json, "roleId", "");
            String roleName = jsonGetString(json, "roleName", "");
            String levelString = jsonGetString(json, "level", "");
            String serverId = jsonGetString(json, "serverID", "");
            String serverName = jsonGetString(json, "serverName", "");
            String vipString = jsonGetString(json, "vip", "");
            int vip = Integer.parseInt(vipString);
            String yuanbaoString = jsonGetString(json, "yuanbao", "");
            int yuanbao = Integer.parseInt(yuanbaoString);
            String roleCTime = jsonGetString(json, "roleCTime", "");

            YiHaoSDKACHV achv = new YiHaoSDKACHV();
            achv.setOpenUID(openid);
            achv.setToken(token);
            achv.setUser_id(1);
            achv.setRoleId(roleId);
            achv.setRoleName(roleName);
            achv.setLevel(Integer.parseInt(levelString));
            achv.setServerID(serverId);
            achv.setServerName(serverName);
            achv.setVip(vip);
            achv.setYuanbao(yuanbao);
            achv.setRoleCTime(roleCTime);
            achv.setDataType(dataType);

            // dataType selects which extra fields are added: 2 adds the login time, 3 the old and
            // new level with its change time, 4 the yuanbao change details, and 5 the logout and
            // online times. 1 or any other value adds none, and the record is still submitted.
            switch (dataType) {
                case 1: {
                    break;
                }
                case 2: {
                    String loginTime = jsonGetString(json, "loginTime", "");
                    achv.setLoginTime(loginTime);
                    break;
                }
                case 3: {
                    String levelOldString = jsonGetString(json, "levelOld", "");
                    String levelNewString = jsonGetString(json, "levelNew", "");
                    // Cases 3 and 4 parse more integers, so a bad levelOld, levelNew or yuanbao
                    // value also stops the submission through the NumberFormatException catch.
                    int levelOld = Integer.parseInt(levelOldString);
                    int levelNew = Integer.parseInt(levelNewString);
                    String roleLevelMTime = jsonGetString(json, "roleLevelMTime", "");
                    achv.setLevelOld(levelOld);
                    achv.setLevelNew(levelNew);
                    achv.setRoleLevelMTime(roleLevelMTime);
                    break;
                }
                case 4: {
                    String yuanbaoTime = jsonGetString(json, "yuanbaoTime", "");
                    String yuanbaoOldString = jsonGetString(json, "yuanbaoOld", "");
                    String yuanbaoChangeString = jsonGetString(json, "yuanbaoChange", "");
                    String yuanbaoTypeString = jsonGetString(json, "yuanbaoType", "");
                    int yuanbaoOld = Integer.parseInt(yuanbaoOldString);
                    int yuanbaoChange = Integer.parseInt(yuanbaoChangeString);
                    int yuanbaoType = Integer.parseInt(yuanbaoTypeString);
                    String yuanbaoChangeMsg = jsonGetString(json, "yuanbaoChangeMsg", "");
                    achv.setYuanbaoTime(yuanbaoTime);
                    achv.setYuanbaoOld(yuanbaoOld);
                    achv.setYuanbaoChange(yuanbaoChange);
                    achv.setYuanbaoType(yuanbaoType);
                    achv.setYuanbaoChangeMsg(yuanbaoChangeMsg);
                    break;
                }
                case 5: {
                    String logoutTime = jsonGetString(json, "logoutTime", "");
                    String onlineTime = jsonGetString(json, "onlineTime", "");
                    achv.setLogoutTime(logoutTime);
                    achv.setOnlineTime(onlineTime);
                    break;
                }
            }
            System.out.println("[mgs] " + dictionary2JsonString(json));
            YiHaoSDK.getsInst().submitACHV(achv);
        } catch (NumberFormatException e) {
            e.printStackTrace(System.out);
        }
    }

}
