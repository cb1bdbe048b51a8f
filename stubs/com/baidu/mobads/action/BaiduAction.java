// Stand-in for Baidu's action SDK (ad conversion reports): it only logs each call and its values.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

public class BaiduAction {

    public static void init(Context context, long actionSetId, String secretKey) {
        Log.d("AdStub", "BaiduAction.init " + actionSetId + " " + secretKey);
    }

    public static void setPrintLog(boolean print) {
        Log.d("AdStub", "BaiduAction.setPrintLog " + print);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        Log.d("AdStub", "BaiduAction.onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(results));
    }

    public static void logAction(String action, JSONObject param) {
        Log.d("AdStub", "BaiduAction.logAction " + action + " " + param);
    }

    public static void setPrivacyStatus(int status) {
        Log.d("AdStub", "BaiduAction.setPrivacyStatus " + status);
    }
}
