// Stand-in for ByteDance's AppLog settings: it keeps the app id and channel and logs each setting.
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {

    final String appId;
    final String channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        Log.d("AdStub", "InitConfig.setUriConfig " + uriConfig);
    }

    public void setEnablePlay(boolean enable) {
        Log.d("AdStub", "InitConfig.setEnablePlay " + enable);
    }

    public void setAbEnable(boolean enable) {
        Log.d("AdStub", "InitConfig.setAbEnable " + enable);
    }

    public void setAutoStart(boolean autoStart) {
        Log.d("AdStub", "InitConfig.setAutoStart " + autoStart);
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
