// Stand-in for ByteDance's game event reports: it only logs each call and its values.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.d("AdStub", "GameReportHelper.onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.d("AdStub", "GameReportHelper.onEventPurchase " + type + " " + name + " " + id + " " + num
                + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
