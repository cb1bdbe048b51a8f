// Stand-in for ByteDance's AppLog (ad attribution): it only logs each call and its values.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void init(Context context, InitConfig config) {
        Log.d("AdStub", "AppLog.init " + config.appId + " " + config.channel);
        if (config.logger != null) {
            config.logger.log("AppLog started", null);
        }
    }

    public static void onResume(Context context) {
        Log.d("AdStub", "AppLog.onResume");
    }

    public static void onPause(Context context) {
        Log.d("AdStub", "AppLog.onPause");
    }
}
