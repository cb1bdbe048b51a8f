/*
 * The login dialog posts its two fields to the login address as account and password. An accepted
 * answer stores the user and reports the login at once, so it never reaches the phone and
 * real-name steps that YiHaoModel.nextStep would start. A refusal, after the base class has shown
 * its msg, is passed to the game as LOGIN_FAIL.
 */
package sdk.yihao.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import sdk.yihao.YiHaoSDKPlatform;
import sdk.yihao.common.YiHaoHttpParms;
import sdk.yihao.common.YiHaoUrl;
import sdk.yihao.util.YiHaoResourcesManager;
import yihao.middle.module.YiHaoSDK;

/**
 * The account dialog: logs in with account and password, or opens YiHaoRegister.
 */
public class YiHaoAccount extends YiHaoFormDialog {

    public YiHaoAccount(Context context) {
        super(context, "yihao_account_login", "账号密码不能为空", "yh_et_phone", "yh_et_password");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run after super.onCreate, which sets the content view that this lookup
        // searches.
        findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register dialog is shown before this one is dismissed, so the screen never
                // goes without a form.
                new YiHaoRegister(mContext).show();
                dismiss();
            }
        });
    }

    @Override
    protected void onSubmit(String[] values) {
        request(YiHaoUrl.YIHAO_LOGIN, YiHaoHttpParms.accountLogin(values[0], values[1]));
    }

    @Override
    protected void onUser(JSONObject user) {
        YiHaoSDKPlatform.getInstance().setUserInfo(user);
        YiHaoSDKPlatform.getInstance().doLoginCallback();
    }

    @Override
    protected void onRefused(JSONObject json) {
        YiHaoSDK.getsInst().report("LOGIN_FAIL", json);
    }
}
