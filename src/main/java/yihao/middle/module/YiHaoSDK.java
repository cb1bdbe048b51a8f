/*
 * A lazily created singleton between the game and the platform. onCreate starts the module and the
 * permission check, login opens the account dialog whose flow ends in onLoginSuccess, and pay
 * posts an order. Results reach the game only through report, which drops them while no callback
 * is set. The callback therefore has to be set before the posted or answered authorization runs.
 * onResume, onPause and onDestroy are forwarded to TortaZoModule, and the other lifecycle hooks do
 * nothing.
 */
package yihao.middle.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.YiHaoSDKPlatform;
import sdk.yihao.common.YiHaoHttpParms;
import sdk.yihao.common.YiHaoUrl;
import sdk.yihao.interfaces.YiHaoCallback;
import sdk.yihao.model.YiHaoModel;
import sdk.yihao.util.YiHaoHttp;
import tortazo.sdk.module.TortaZoModule;
import yihao.middle.module.callback.YiHaoSDKCallback;
import yihao.middle.module.model.YiHaoSDKACHV;

/**
 * The SDK the game calls: it joins the game to the YiHao platform, reports results through the
 * YiHaoSDKCallback, and hands the lifecycle and the player's events on to TortaZoModule.
 */
public class YiHaoSDK {

    /**
     * onRequestPermissionsResult matches this code and ignores results that carry any other code.
     */
    private static final int PERMISSION_REQUEST = 1001;
    private static YiHaoSDK sInst;

    private final TortaZoModule tortaZo = new TortaZoModule();
    /**
     * Makes onApplicationCreat run once per process, even though onCreate runs for each new
     * activity.
     */
    private boolean applicationCreated = false;
    private boolean authorized = false;
    private YiHaoSDKCallback callback;

    /**
     * The method is synchronized so that two threads calling it at once cannot create two
     * instances.
     */
    public static synchronized YiHaoSDK getsInst() {
        if (sInst == null) {
            sInst = new YiHaoSDK();
        }
        return sInst;
    }

    public void setYiHaoSDKCallback(YiHaoSDKCallback callback) {
        this.callback = callback;
    }

    public void report(String flag, JSONObject json) {
        if (callback != null) {
            callback.onResult(flag, json);
        }
    }

    /**
     * Asks for the permissions not yet granted. FIRST_AUTHORIZATION_SUCCESS follows the answer, or
     * is posted at once when nothing needs asking, so it never runs inside this call.
     */
    public void onCreate(Activity activity, List<String> permissions) {
        if (!applicationCreated) {
            applicationCreated = true;
            tortaZo.onApplicationCreat(activity.getApplicationContext());
        }
        tortaZo.onCreat(activity);
        // The flag is reset here, so each onCreate reports FIRST_AUTHORIZATION_SUCCESS exactly
        // once more.
        authorized = false;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onAuthorized();
                }
            });
        } else {
            // Only the permissions not yet granted are asked for; for example, one granted
            // permission out of two leaves a request for one.
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    private void onAuthorized() {
        if (!authorized) {
            authorized = true;
            report("FIRST_AUTHORIZATION_SUCCESS", new JSONObject());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults are not read, so a refusal also reports authorization. The authorized flag
        // stops a second result from reporting again.
        if (requestCode == PERMISSION_REQUEST) {
            onAuthorized();
        }
    }

    public void login(Activity activity) {
        YiHaoModel.showAccountDialog(activity);
    }

    /**
     * doLoginCallback calls this with the stored user, and the game receives that same JSONObject.
     */
    public void onLoginSuccess(JSONObject user) {
        tortaZo.onLoginEvent(userBundle(user));
        report("LOGIN_SUCCESS", user);
    }

    public void onRegistEvent(JSONObject user) {
        tortaZo.onRegistEvent(userBundle(user));
    }

    /**
     * optString gives "" when user_id is absent, and gives the text of a numeric id.
     */
    private static Bundle userBundle(JSONObject user) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user.optString("user_id"));
        return bundle;
    }

    /**
     * Only the stored user is cleared. Requests made after this carry no user_id or token.
     */
    public void logout() {
        YiHaoSDKPlatform.getInstance().setUserInfo(null);
        report("LOGOUT_SUCCESS", new JSONObject());
    }

    /**
     * Sends the order of the logged-in user to the pay server. Only a paid order reports
     * PAY_SUCCESS with result "0"; any other answer is PAY_FAIL with result "1".
     */
    public void pay(final Bundle payInfo) {
        new YiHaoHttp().setParams(YiHaoUrl.YIHAO_PAY, YiHaoHttpParms.pay(payInfo), new YiHaoCallback() {
            @Override
            public void onResult(String code, JSONObject json) {
                // json is either the server's reply or the failure object with "msg". For example,
                // a reply with code 0 gets result "0" and PAY_SUCCESS, while code 2 gets result
                // "1" and PAY_FAIL.
                boolean paid = "HTTP_REQUEST_SUCCESS".equals(code);
                try {
                    json.put("result", paid ? "0" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (paid) {
                    // The purchase event receives the game's own payInfo, not the server's reply.
                    tortaZo.onPurchaseEvent(payInfo);
                }
                report(paid ? "PAY_SUCCESS" : "PAY_FAIL", json);
            }
        });
    }

    /**
     * toBundle supplies a copy, so later setter calls on achv do not change what was submitted.
     */
    public void submitACHV(YiHaoSDKACHV achv) {
        tortaZo.onSubmitData(achv.toBundle());
    }

    /**
     * This only reports. It neither finishes activities nor ends the process.
     */
    public void exitApp() {
        report("EXIT_SUCCESS", new JSONObject());
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        tortaZo.onResume(activity);
    }

    public void onPause(Activity activity) {
        tortaZo.onPause(activity);
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        tortaZo.onDestory(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
