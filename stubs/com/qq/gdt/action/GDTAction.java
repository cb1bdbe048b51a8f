// Stand-in for Tencent's GDT action SDK (ad conversion reports): it only logs each call and its values.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String actionSetId, String secretKey, String channelId) {
        Log.d("AdStub", "GDTAction.init " + actionSetId + " " + secretKey + " " + channelId);
    }

    public static void setUserUniqueId(String userId) {
        Log.d("AdStub", "GDTAction.setUserUniqueId " + userId);
    }

    public static void logAction(String action) {
        Log.d("AdStub", "GDTAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject param) {
        Log.d("AdStub", "GDTAction.logAction " + action + " " + param);
    }
}
