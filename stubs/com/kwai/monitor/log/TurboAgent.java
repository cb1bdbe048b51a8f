// Stand-in for Kuaishou's TurboAgent (ad attribution): it only logs each call and its values.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    public static void init(TurboConfig config) {
        Log.d("AdStub", "TurboAgent.init " + config.appId + " " + config.appName + " " + config.appChannel + " " + config.debug);
    }

    public static void onRegister() {
        Log.d("AdStub", "TurboAgent.onRegister");
    }

    public static void onPay(double amount) {
        Log.d("AdStub", "TurboAgent.onPay " + amount);
    }

    public static void onPageResume(Activity activity) {
        Log.d("AdStub", "TurboAgent.onPageResume " + activity.getLocalClassName());
    }

    public static void onPagePause(Activity activity) {
        Log.d("AdStub", "TurboAgent.onPagePause " + activity.getLocalClassName());
    }
}
