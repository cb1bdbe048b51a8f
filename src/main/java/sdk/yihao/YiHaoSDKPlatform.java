package sdk.yihao;

import org.json.JSONObject;

import yihao.middle.module.YiHaoSDK;

/**
 * Keeps the logged-in user, as the YiHao server answered with it, and reports the login.
 */
public class YiHaoSDKPlatform {

    private static final YiHaoSDKPlatform instance = new YiHaoSDKPlatform();
    private JSONObject userInfo;

    public static YiHaoSDKPlatform getInstance() {
        return instance;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }

    public void doLoginCallback() {
        YiHaoSDK.getsInst().onLoginSuccess(userInfo);
    }
}
