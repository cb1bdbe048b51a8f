// Stand-in for ByteDance's AppLog logger interface.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
