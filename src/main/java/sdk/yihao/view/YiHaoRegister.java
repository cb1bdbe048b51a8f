/*
 * Shows a full-screen registration dialog that the user cannot cancel. It takes an account and a
 * password, can reveal the password, and posts both to the register endpoint. A successful reply
 * stores the returned data object as the user info and reports it as a register event. The dialog
 * then sends the user to phone binding, the real-name check or the login callback, and dismisses
 * itself. A failed reply shows the server's message. The back icon reopens the account dialog.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.YiHaoSDKPlatform;
import sdk.yihao.common.YiHaoHttpParms;
import sdk.yihao.common.YiHaoUrl;
import sdk.yihao.interfaces.YiHaoCallback;
import sdk.yihao.model.YiHaoModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;
import yihao.middle.module.YiHaoSDK;

public class YiHaoRegister extends Dialog {

    private ImageView ivBack;
    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbEye;
    private YiHaoTextView tvSubmit;
    private Context mContext;
    private String TAG = YiHaoRegister.class.getSimpleName();
    public YiHaoRegister(Context context) {
        // The theme is looked up by resource name at run time, so the style must exist under that
        // name.
        super(context, YiHaoResourcesManager.getStyleId(context,"yihao_ui_style"));
        mContext = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext,"yihao_account_register"));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With cancel off, the back key does not close the dialog; only the back icon or a handled
        // successful reply dismisses it.
        setCancelable(false);
        ivBack = (ImageView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_iv_back"));
        etAccount = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_phone"));
        etPassword = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_et_password"));
        // The password starts masked; the eye listener changes this only when the checkbox state
        // changes.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cbEye = (CheckBox) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_cb_eye"));
        tvSubmit = (YiHaoTextView) findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit"));
        ivBack.setOnClickListener(new ivBackListener());
        cbEye.setOnCheckedChangeListener(new cbEyeListener());
        tvSubmit.setOnClickListener(new tvSubmitListener());
    }

    @Override
    public void show() {
        // A second show() while visible is ignored instead of re-showing the window.
        if(isShowing()){
            return;
        }
        super.show();
    }

    private class ivBackListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Opens the account dialog before dismissing this one, so the user returns to that
            // screen.
            YiHaoModel.showAccountDialog(mContext);
            dismiss();
        }
    }

    private class cbEyeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "isChecked =" + isChecked);
            // When checked, the field shows the typed characters; when unchecked, it masks them
            // again.
            if(isChecked){
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    private class tvSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Returns at once when isFastClick reports true, before any input is read or a request
            // is sent.
            if(YiHaoUtil.isFastClick()){
                return;
            }
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // Only an empty field is rejected, because TextUtils.isEmpty checks length alone, so
            // an account of only spaces is still sent.
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                YiHaoUtil.showToast(mContext,"账号密码不能为空");
                return;
            }
            YiHaoUtil.showToast(mContext,"注册中...");
            new YiHaoHttp().setParams(YiHaoUrl.YIHAO_REGISTER, YiHaoHttpParms.accountRegister(account, password), new YiHaoCallback() {
                @Override
                public void onResult(String code, JSONObject json) {
                    // A Java switch on a null String throws, so code must not be null. Codes other
                    // than the two handled here do nothing, and the dialog stays open.
                    switch (code) {
                        case "HTTP_REQUEST_SUCCESS":
                            try {
                                // getString returns the "data" value as text, which is then parsed
                                // again into its own object.
                                JSONObject jsonObject = new JSONObject(json.getString("data"));
                                YiHaoSDKPlatform.getInstance().setUserInfo(jsonObject);
                                YiHaoSDK.getsInst().onRegistEvent(jsonObject);
                                String phone = jsonObject.getString("show_bindphone");
                                String realName = jsonObject.getString("show_idcard");
                                // Phone binding is checked first. If both flags are "1", only the
                                // phone binding screen opens. If neither is "1", login completes
                                // directly.
                                if(phone.equals("1")){
                                    YiHaoModel.showBindPhoner(mContext);
                                }else if(realName.equals("1")){
                                    YiHaoModel.showRealName(mContext);
                                }else{
                                    YiHaoSDKPlatform.getInstance().doLoginCallback();
                                }
                                // If a key such as show_bindphone is missing, getString throws
                                // before this line. The stack trace is printed and the dialog
                                // stays open, although setUserInfo and the register event may
                                // already have run.
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "HTTP_REQUEST_FAIL":
                            try {
                                // If "msg" is missing, only the stack trace is printed and no
                                // toast appears.
                                String msg = json.getString("msg");
                                YiHaoUtil.showToast(mContext,msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
    }
}
