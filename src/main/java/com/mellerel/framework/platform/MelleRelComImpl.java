/*
 * Talks to the platform's servers. Order and verify requests become url-encoded POST forms, are
 * sent on a new background thread, and their JSON answers are handed back on the main thread. The
 * addresses come from the PlatformConfig keys order_url and verify_url, so loadConfig must have
 * filled it first. Any failure to send, read or parse comes back through the same callback as code
 * ErrorCode.FAILED, with the exception text as the message. generateToken stands apart and only
 * encodes text.
 */
package com.mellerel.framework.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 平台公共实现：登录令牌、下单和登录验证。请求在后台线程发送，结果在主线程回调
 */
public class MelleRelComImpl {

    /**
     * 由登录参数生成令牌，服务器可以从令牌读回登录参数
     */
    public static String generateToken(String loginParam) {
        // URL_SAFE uses - and _ instead of + and /, NO_WRAP leaves out line breaks, and padding
        // stays, so "ab" gives "YWI=".
        return Base64.encodeToString(loginParam.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * 向平台配置中的 order_url 下单
     */
    public static void getOrderId(int price, String accountId, String productId, String zoneId,
                                  int paySource, String deviceID, String cpUserId, String cpUserName,
                                  String roleId, String time, String extra2,
                                  final IGetOrderIdCallBack callBack) {
        // LinkedHashMap keeps this order in the posted body; null values are sent as empty text by
        // post.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("price", String.valueOf(price));
        form.put("account_id", accountId);
        form.put("product_id", productId);
        form.put("zone_id", zoneId);
        form.put("pay_source", String.valueOf(paySource));
        form.put("device_id", deviceID);
        form.put("cp_user_id", cpUserId);
        form.put("cp_user_name", cpUserName);
        form.put("role_id", roleId);
        form.put("time", time);
        form.put("extra2", extra2);
        // A missing order_url gives "", and new URL("") then fails with an IOException, so the
        // callback gets code 0 and the reason.
        request(PlatformConfig.getInstance().getData("order_url", ""), form, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // optInt and optString give 0 and "" for absent fields, so an answer without a
                // code reads as FAILED.
                callBack.callBack(answer.optInt("code"), answer.optString("msg"), answer.optString("order_id"));
            }
        });
    }

    /**
     * 向平台配置中的 verify_url 验证登录令牌
     */
    public static void loginVerify(String uid, String token, final IVerifyCallBack callBack) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("uid", uid);
        form.put("token", token);
        // Same path as getOrderId: a missing verify_url also ends as code 0 with the reason.
        request(PlatformConfig.getInstance().getData("verify_url", ""), form, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                callBack.callBack(answer.optInt("code"), answer.optString("msg"));
            }
        });
    }

    /**
     * Receives the parsed answer, or the failure object, always on the main thread.
     */
    private interface Answer {
        void onAnswer(JSONObject answer);
    }

    /**
     * An answer that cannot be had is handed on as code ErrorCode.FAILED with the reason as msg.
     */
    private static void request(final String url, final Map<String, String> form, final Answer answer) {
        // Created on the calling thread but bound to the main looper, so the answer runs on the
        // main thread whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each request gets its own new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    // Anything other than a JSON object, such as plain text or an array, throws
                    // JSONException and is reported as a failure.
                    result = new JSONObject(post(url, form));
                } catch (IOException | JSONException e) {
                    // Example: an HTTP error status makes getInputStream throw, giving code 0 with
                    // the exception's text as msg.
                    result = new JSONObject();
                    try {
                        result.put("code", ErrorCode.FAILED).put("msg", e.toString());
                    } catch (JSONException ignored) {
                        // put with a string key and plain values does not fail
                    }
                }
                // Copied to a final variable so the inner Runnable can read it.
                final JSONObject finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the form by POST and gives the answer's text. The system property sdk.base.url, when
     * set, takes the place of the address's scheme, host and port.
     */
    public static String post(String url, Map<String, String> form) throws IOException {
        // Example: uid "a b" and token "x=y" give "uid=a+b&token=x%3Dy"; '&' goes only between
        // pairs.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        // Parsed even when a base is set, so url must still be a valid address.
        URL target = new URL(url);
        String base = System.getProperty("sdk.base.url");
        if (base != null && !base.isEmpty()) {
            // getFile is the path plus any query, appended to base as it is, so a base ending in
            // '/' gives a double slash.
            target = new URL(base + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod("POST");
            // Must be set before getOutputStream so that the request carries a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // An HTTP 4xx or 5xx status throws IOException here.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, count);
            }
            in.close();
            // Decoded as UTF-8, whatever charset the response names.
            return answer.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, releasing the connection.
            connection.disconnect();
        }
    }
}
