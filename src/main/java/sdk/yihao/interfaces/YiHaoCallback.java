package sdk.yihao.interfaces;

import org.json.JSONObject;

/**
 * Result of a YiHao server request: code is "HTTP_REQUEST_SUCCESS" or "HTTP_REQUEST_FAIL".
 */
public interface YiHaoCallback {
    void onResult(String code, JSONObject json);
}
