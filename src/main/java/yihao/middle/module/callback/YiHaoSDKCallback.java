package yihao.middle.module.callback;

import org.json.JSONObject;

/**
 * Receives the SDK's results: flag is one of LOGIN_SUCCESS, LOGIN_FAIL, LOGOUT_SUCCESS,
 * PAY_SUCCESS, PAY_FAIL, EXIT_SUCCESS and FIRST_AUTHORIZATION_SUCCESS.
 */
public interface YiHaoSDKCallback {
    void onResult(String flag, JSONObject json);
}
