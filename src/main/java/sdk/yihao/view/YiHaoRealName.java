package sdk.yihao.view;

import android.content.Context;

import sdk.yihao.common.YiHaoHttpParms;
import sdk.yihao.common.YiHaoUrl;

/**
 * Real-name entry of the logged-in user: name and ID number.
 */
public class YiHaoRealName extends YiHaoFormDialog {

    public YiHaoRealName(Context context) {
        super(context, "yihao_real_name", "姓名和身份证号不能为空", "yh_et_name", "yh_et_idcard");
    }

    @Override
    protected void onSubmit(String[] values) {
        request(YiHaoUrl.YIHAO_REAL_NAME, YiHaoHttpParms.realName(values[0], values[1]));
    }
}
