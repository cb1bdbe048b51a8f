/*
 * Base class of the YiHao form dialogs. A subclass passes a layout name, a toast text for empty
 * input and the ids of its text fields, and implements onSubmit by calling request with its
 * address and fields. onCreate builds the screen and the array of fields, the submit listener
 * collects their texts, and request posts them. onUser and onRefused are the hooks for the two
 * outcomes.
 */
package sdk.yihao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yihao.interfaces.YiHaoCallback;
import sdk.yihao.model.YiHaoModel;
import sdk.yihao.util.YiHaoHttp;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.util.YiHaoUtil;

/**
 * Full-screen form of the YiHao account screens, made like YiHaoRegister: its submit button
 * checks that every field is filled and sends one request. The server's accepted answer holds the
 * user as a JSON string in "data"; the dialog closes once the next step is started.
 */
abstract class YiHaoFormDialog extends Dialog {

    protected Context mContext;
    private final String layout;
    private final String emptyMsg;
    private final String[] fieldIds;
    private EditText[] fields;

    /**
     * The style is looked up by name. The order of fieldIds sets the index of each value that
     * onSubmit receives.
     */
    YiHaoFormDialog(Context context, String layout, String emptyMsg, String... fieldIds) {
        super(context, YiHaoResourcesManager.getStyleId(context, "yihao_ui_style"));
        mContext = context;
        this.layout = layout;
        this.emptyMsg = emptyMsg;
        this.fieldIds = fieldIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(YiHaoResourcesManager.getLayoutId(mContext, layout));
        // The window is sized after setContentView so that the form fills the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Back and outside touches do not close the form. Only an accepted request, or a
        // subclass's own action, dismisses it.
        setCancelable(false);
        fields = new EditText[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            // Each id must name an EditText in the layout. A missing id leaves null here, and the
            // first submit then throws NullPointerException.
            fields[i] = (EditText) findViewById(YiHaoResourcesManager.getViewId(mContext, fieldIds[i]));
        }
        findViewById(YiHaoResourcesManager.getViewId(mContext, "yh_tv_submit")).setOnClickListener(new tvSubmitListener());
    }

    /**
     * Sends the filled fields, in the order of fieldIds.
     */
    protected abstract void onSubmit(String[] values);

    private class tvSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // isFastClick keeps one static time, so a tap within 500 ms of any earlier tap, in any
            // dialog, is dropped. Every tap resets that time, so taps 300 ms apart are all
            // dropped.
            if (YiHaoUtil.isFastClick()) {
                return;
            }
            String[] values = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                values[i] = fields[i].getText().toString();
                // Checking stops at the first empty field. A field holding only spaces counts as
                // filled and is sent.
                if (TextUtils.isEmpty(values[i])) {
                    YiHaoUtil.showToast(mContext, emptyMsg);
                    return;
                }
            }
            onSubmit(values);
        }
    }

    protected void request(String url, Map<String, String> params) {
        new YiHaoHttp().setParams(url, params, new YiHaoCallback() {
            @Override
            public void onResult(String code, JSONObject json) {
                // "data" holds the user as JSON text, which is parsed a second time here. If
                // "data" is missing or unparsable, the JSONException is only printed and the
                // dialog stays open with no toast.
                if ("HTTP_REQUEST_SUCCESS".equals(code)) {
                    try {
                        onUser(new JSONObject(json.getString("data")));
                        // The dialog is dismissed after onUser, so the next step's dialog is
                        // already open when this one closes.
                        dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A reply without "msg" gives an empty toast.
                    YiHaoUtil.showToast(mContext, json.optString("msg"));
                    onRefused(json);
                }
            }
        });
    }

    /**
     * Goes on to the step the server still asks for.
     */
    protected void onUser(JSONObject user) {
        YiHaoModel.nextStep(mContext, user);
    }

    /**
     * Does nothing by default. YiHaoAccount overrides it to report LOGIN_FAIL.
     */
    protected void onRefused(JSONObject json) {
    }
}
