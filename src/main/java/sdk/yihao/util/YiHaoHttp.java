/*
 * Each setParams call sends one form POST on a new thread and hands the parsed answer to the
 * callback on the main looper. post URL-encodes the map, writes it and reads the whole reply as
 * UTF-8 text. setParams parses that text into a JSONObject and decides success from its "code"
 * field. Any exception along the way, whether from connecting, a timeout, an HTTP error status or
 * a body that is not a JSON object, leaves the code at fail.
 */
package sdk.yihao.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import sdk.yihao.interfaces.YiHaoCallback;

/**
 * Posts a form to the YiHao server on a worker thread and calls back on the main thread. The
 * server accepts with code 0; any other code, or a network error, is a failure whose json holds
 * "msg".
 */
public class YiHaoHttp {

    public void setParams(final String url, final Map<String, String> params, final YiHaoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = "HTTP_REQUEST_FAIL";
                JSONObject json = new JSONObject();
                try {
                    // If post succeeds but the text is not a JSON object, json stays the empty
                    // object created above, and the catch then gives it only "msg".
                    json = new JSONObject(post(url, params));
                    // A reply with no "code" reads as -1 and fails. optInt also converts numeric
                    // strings, so "code":"0" counts as success too.
                    if (json.optInt("code", -1) == 0) {
                        code = "HTTP_REQUEST_SUCCESS";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        json.put("msg", "网络错误，请稍后再试");
                    } catch (Exception ignored) {
                    }
                }
                // These are copied into final locals because the runnable posted to the main
                // thread captures them.
                final String result = code;
                final JSONObject data = json;
                // Because the callback always runs on the main looper, it may touch dialogs and
                // views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, data);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined by "&", with none before the first pair. Keys and values are
            // encoded as UTF-8, so the map {account=a b} becomes "account=a+b". HashMap order is
            // unspecified, so the order of the pairs may vary. A null value makes URLEncoder
            // throw, and setParams treats that as a failure.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The ten-second connect and read timeouts bound how long the worker thread can block.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Enabling output turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // For a status of 400 or above, getInputStream throws, and setParams reports that as a
        // network failure.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
