/*
 * Sends a form-encoded request on a new thread and turns the JSON answer into the callback's type
 * with Gson. send calls onStart on the calling thread and then starts a worker that runs request.
 * The parsed answer, or any exception, is posted to the main looper, so onSuccess and onFailure
 * always run on the UI thread. Each call starts its own thread, and all of them share one Gson
 * instance.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 账号模块的 HTTP 请求：表单参数，在后台线程发送，应答按回调的类型解析后在主线程回调
 */
public class GtarcadeHttp {

  private final Gson gson = new Gson();

  public <T> void send(final HttpRequest.HttpMethod method, final String url,
      final RequestParams params, final ProgressRequestCallback<T> callback) {
    // The handler is built before the thread starts and is bound to the main looper, so results
    // reach the UI thread whichever thread calls send.
    final Handler handler = new Handler(Looper.getMainLooper());
    // The answer's type is the type argument of the callback's anonymous subclass.
    final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass())
        .getActualTypeArguments()[0];
    // The type is read first, so a callback class that does not extend ProgressRequestCallback
    // with a type argument throws ClassCastException from send before any dialog appears; onStart
    // runs on the caller's thread, which therefore needs a Looper.
    callback.onStart();
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // Gson returns null for an empty body, which is why callers check for a null response;
          // malformed JSON throws here and goes to onFailure.
          final T response = gson.fromJson(request(method, url, params), type);
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onSuccess(response);
            }
          });
        } catch (final Exception e) {
          // Network, encoding and parse errors all take this path; e is final so that the posted
          // Runnable can pass it on.
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onFailure(e);
            }
          });
        }
      }
    }).start();
  }

  /**
   * Joins the body params as encoded key=value pairs separated by '&' and writes them as the body
   * whatever the method, then returns the answer as UTF-8 text; for example a="x y" and b="1" give
   * "a=x+y&b=1".
   */
  private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
      throws IOException {
    StringBuilder form = new StringBuilder();
    for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
      if (form.length() > 0) {
        form.append('&');
      }
      // URLEncoder turns spaces into '+' and escapes '&' and '=', so a value cannot break the pair
      // structure.
      form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }
    URL target = new URL(url);
    String base = System.getProperty("sdk.base.url");
    // When the system property is set and non-empty, it replaces the scheme, host and port while
    // the path and query of url are kept; url is still parsed first, so it must be a valid URL
    // either way.
    if (base != null && !base.isEmpty()) {
      target = new URL(base + target.getFile());
    }
    HttpURLConnection connection = (HttpURLConnection) target.openConnection();
    try {
      connection.setRequestMethod(method.name());
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(form.toString().getBytes("UTF-8"));
      out.close();
      // getInputStream throws IOException for a status of 400 or above, so such an answer goes to
      // onFailure and is not parsed.
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream answer = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int count; (count = in.read(buffer)) != -1; ) {
        answer.write(buffer, 0, count);
      }
      in.close();
      return answer.toString("UTF-8");
    } finally {
      // Runs on every path, so the connection is released even when writing or reading throws.
      connection.disconnect();
    }
  }
}
