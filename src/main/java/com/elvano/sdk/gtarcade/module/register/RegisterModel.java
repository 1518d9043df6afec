/*
 * Builds the register screen in code and handles its button in two steps. The account is first
 * checked through RegisterManager, and register runs only when that check says the account is not
 * yet registered. register posts type, username and password with the common fields under a
 * progress dialog. On success the Activity finishes; otherwise the server's desc, or a generic
 * message for an empty answer, is shown.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;

/**
 * 注册界面：输入账号（邮箱或手机号）和密码，账号未注册时注册，成功后关闭界面
 */
public class RegisterModel {

  private final Activity activity;

  public RegisterModel(final Activity activity) {
    this.activity = activity;
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    final EditText account = new EditText(activity);
    account.setHint(Tools.getString(activity, "gta_account_hint"));
    final EditText password = new EditText(activity);
    password.setHint(Tools.getString(activity, "gta_password_hint"));
    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    Button register = new Button(activity);
    register.setText(Tools.getString(activity, "gta_register"));
    layout.addView(account);
    layout.addView(password);
    layout.addView(register);
    activity.setContentView(layout);

    register.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String username = account.getText().toString().trim();
        final String pwd = password.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
          ToastUtils.show(activity, Tools.getString(activity, "gta_input_empty"));
          return;
        }
        // The listener hears only success, so register is reached only after the check has
        // completed with a status.
        RegisterManager.getInstance().checkAccount(activity, username,
            new OnRequestListener<AccountStatus>() {
              @Override
              public void onSuccess(AccountStatus accountStatus) {
                if (accountStatus.isRegistered()) {
                  ToastUtils.show(activity, Tools.getString(activity, "gta_account_registered"));
                } else {
                  register(username, pwd);
                }
              }
            });
      }
    });
  }

  private void register(String username, String pwd) {
    RequestParams params = new RequestParams();
    // 1 邮箱，2 手机号
    params.addBodyParameter("type", username.contains("@") ? "1" : "2");
    params.addBodyParameter("username", username);
    params.addBodyParameter("password", pwd);
    Tools.completeRequest(params);

    // The subclass fixes T as RegisterResponse, so the returned User is parsed but not read here.
    new GtarcadeHttp().send(HttpRequest.HttpMethod.POST,
        "https://sdk.platform.example/sdk/v4/register", params,
        new ProgressRequestCallback<RegisterResponse>(activity,
            Tools.getString(activity, "gta_registering")) {

          @Override
          public void onSuccess(RegisterResponse registerResponse) {
            super.onSuccess(registerResponse);
            // Unlike the password screen, success shows no toast and the screen just closes.
            if (registerResponse == null) {
              ToastUtils.show(activity, Tools.getString(activity, "gta_data_exception"));
            } else if (registerResponse.isSuccess()) {
              activity.finish();
            } else {
              ToastUtils.show(activity, registerResponse.getDesc());
            }
          }
        });
  }
}
