package sdk.yihao.model;

import android.content.Context;

import org.json.JSONObject;

import sdk.yihao.YiHaoSDKPlatform;
import sdk.yihao.view.YiHaoAccount;
import sdk.yihao.view.YiHaoBindPhone;
import sdk.yihao.view.YiHaoRealName;

/**
 * Opens the YiHao account screens.
 */
public class YiHaoModel {

    public static void showAccountDialog(Context context) {
        new YiHaoAccount(context).show();
    }

    public static void showBindPhoner(Context context) {
        new YiHaoBindPhone(context).show();
    }

    public static void showRealName(Context context) {
        new YiHaoRealName(context).show();
    }

    /**
     * Stores the user the server answered with and goes on to the step the server still asks for:
     * phone binding, then real name, then the login callback.
     */
    public static void nextStep(Context context, JSONObject user) {
        YiHaoSDKPlatform.getInstance().setUserInfo(user);
        if ("1".equals(user.optString("show_bindphone"))) {
            showBindPhoner(context);
        } else if ("1".equals(user.optString("show_idcard"))) {
            showRealName(context);
        } else {
            YiHaoSDKPlatform.getInstance().doLoginCallback();
        }
    }
}
