// Stand-in for ByteDance's HumeSDK, which reads a channel written into the APK: this build has none.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.d("AdStub", "HumeSDK.getChannel");
        return "";
    }
}
