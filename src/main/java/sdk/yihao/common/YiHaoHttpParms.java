/*
 * Builds the form maps that YiHaoHttp posts. The register and login calls carry only their own
 * fields, while bind-phone, real-name and pay also carry user_id and token from the user
 * YiHaoSDKPlatform holds. Each call returns a new HashMap, so a caller may add to it.
 */
package sdk.yihao.common;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sdk.yihao.YiHaoSDKPlatform;

/**
 * Form fields of each YiHao server request. Requests after login carry the user's id and token.
 */
public class YiHaoHttpParms {

    public static Map<String, String> accountRegister(String account, String password) {
        return params("account", account, "password", password);
    }

    public static Map<String, String> accountLogin(String account, String password) {
        return params("account", account, "password", password);
    }

    public static Map<String, String> bindPhone(String phone) {
        return userParams("phone", phone);
    }

    public static Map<String, String> realName(String name, String idcard) {
        return userParams("name", name, "idcard", idcard);
    }

    /**
     * userParams runs first and the payInfo keys are put afterwards, so a payInfo key named
     * user_id or token replaces the stored user's value. Each value is sent as its String.valueOf,
     * so a null value goes out as "null".
     */
    public static Map<String, String> pay(Bundle payInfo) {
        Map<String, String> map = userParams();
        for (String key : payInfo.keySet()) {
            map.put(key, String.valueOf(payInfo.get(key)));
        }
        return map;
    }

    /**
     * With no stored user, for example after logout, the map holds only the given fields and has
     * no user_id or token.
     */
    private static Map<String, String> userParams(String... keyValues) {
        Map<String, String> map = params(keyValues);
        JSONObject user = YiHaoSDKPlatform.getInstance().getUserInfo();
        if (user != null) {
            map.put("user_id", user.optString("user_id"));
            map.put("token", user.optString("token"));
        }
        return map;
    }

    /**
     * keyValues alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException on
     * the last key. A repeated key keeps its later value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
