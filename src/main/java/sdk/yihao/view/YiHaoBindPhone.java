/*
 * A one-field form that sends the phone number, with the stored user's id and token, to the
 * bind-phone address. An accepted answer goes through YiHaoModel.nextStep.
 */
package sdk.yihao.view;

import android.content.Context;

import sdk.yihao.common.YiHaoHttpParms;
import sdk.yihao.common.YiHaoUrl;

/**
 * Binds a phone number to the logged-in user.
 */
public class YiHaoBindPhone extends YiHaoFormDialog {

    public YiHaoBindPhone(Context context) {
        super(context, "yihao_bind_phone", "手机号不能为空", "yh_et_phone");
    }

    @Override
    protected void onSubmit(String[] values) {
        request(YiHaoUrl.YIHAO_BIND_PHONE, YiHaoHttpParms.bindPhone(values[0]));
    }
}
