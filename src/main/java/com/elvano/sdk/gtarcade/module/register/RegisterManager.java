/*
 * Sends account requests as POST form bodies and opens SDK screens through SdkActivity. The single
 * instance, created lazily by getInstance, owns one GtarcadeHttp that both network calls share.
 * checkAccount and registerGuestAccount each build RequestParams, pass them through
 * Tools.completeRequest and send them. On success they either hand the decoded result to the
 * listener or show a toast. newPasswordSettings and register start SdkActivity with a "model"
 * extra naming the screen class to show.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;

/**
 * 帐户信息管理器 单例
 */
public final class RegisterManager {

  /**
   * Shared by every request this manager sends, and created once together with the singleton.
   */
  private GtarcadeHttp mHttpUtils = new GtarcadeHttp();

  private static RegisterManager registerManager;

  private RegisterManager() {
  }

  public static RegisterManager getInstance() {
    // The null check and the creation both run under the class lock, so two threads calling at
    // once cannot each build an instance.
    synchronized (RegisterManager.class) {
      if (registerManager == null) {
        registerManager = new RegisterManager();
      }
    }
    return registerManager;
  }

  /**
   * 检测帐号是否注册
   *
   * @param username 邮箱或手机号
   * @param listener 账号状态监听器
   */
  public void checkAccount(final Context context, String username,
      final OnRequestListener<AccountStatus> listener) {
    RequestParams params = new RequestParams();

    params.addBodyParameter("username", username);

    // Runs after the last body field is added and before send, so it receives the full parameter
    // set.
    Tools.completeRequest(params);

    mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/checkAccount", params,
        new ProgressRequestCallback<CheckAccountResponse>(context,
            Tools.getString(context, "gta_detecting")) {

          @Override
          public void onSuccess(final CheckAccountResponse checkAccountResponse) {
            super.onSuccess(checkAccountResponse);

            // A null response shows the generic data error toast, and the listener is not called.
            if (checkAccountResponse == null) {
              ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
            } else {
              // On a failed result the server's desc is shown and the listener is not called; on
              // success a null listener is allowed and simply skipped.
              if (checkAccountResponse.isSuccess()) {
                AccountStatus accountStatus = checkAccountResponse.getAccountStatus();
                if (listener != null) {
                  listener.onSuccess(accountStatus);
                }
              } else {
                ToastUtils.show(context, checkAccountResponse.getDesc());
              }
            }
          }
        });
  }

  /**
   * 忘记密码
   *
   * @param context 上下文
   */
  public void newPasswordSettings(final Context context, String mobile, String mobile_code_key) {
    // The "model" extra names the screen class for SdkActivity, and the mobile and code key extras
    // travel with it to that screen.
    Intent intent = new Intent(context, SdkActivity.class);
    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
    intent.putExtra("mobile", mobile);
    intent.putExtra("mobile_code_key", mobile_code_key);
    context.startActivity(intent);

    // When the caller is an Activity it is finished, so pressing back from the new screen does not
    // return to it.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      activity.finish();
    }
  }


  /**
   * 跳转到注册界面
   *
   * @param context 上下文
   */
  public void register(Context context) {
    final Intent intent = new Intent(context, SdkActivity.class);
    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RegisterModel");
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
    // context, so this call also works with an application context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 游客注册
   *
   * @param context 上下文
   * @param listener 注册完成监听器
   */
  public void registerGuestAccount(final Context context, final OnRequestListener<User> listener) {
    final RequestParams params = new RequestParams();

    // Besides whatever completeRequest adds, the body holds only this type, the device id and,
    // when one is set, the channel.
    params.addBodyParameter("type", "6");
    params.addBodyParameter("device_id", Tools.getDeviceId(context));
    String channelId = SdkManager.getInstance().getConfig().getChannel();
    // A null or empty channel leaves the field out rather than sending it blank.
    if (!TextUtils.isEmpty(channelId)) {
      params.addBodyParameter("channel_id", channelId);
    }

    Tools.completeRequest(params);

    mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/register", params,
        new ProgressRequestCallback<RegisterResponse>(context,
            Tools.getString(context, "gta_registering")) {

          @Override
          public void onSuccess(final RegisterResponse registerResponse) {
            super.onSuccess(registerResponse);

            if (registerResponse == null) {
              ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
            } else {
              // The listener must be non-null, since it is called without a check. A failed result
              // shows the server's desc and does not call it.
              if (registerResponse.isSuccess()) {
                listener.onSuccess(registerResponse.getUser());
              } else {
                ToastUtils.show(context, registerResponse.getDesc());
              }
            }
          }
        });
  }
}
