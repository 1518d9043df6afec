/*
 * Builds the new-password screen in code inside the hosting Activity: one password field and a
 * confirm button. On confirm it posts mobile, mobile_code_key and the new password together with
 * the common fields, and a progress dialog covers the request. The server's desc is shown as a
 * toast on either outcome, and the Activity finishes only when code is 1.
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
import com.elvano.sdk.gtarcade.module.base.BaseResponse;

/**
 * 设置新密码界面：以手机号和验证码 key 提交新密码，显示服务器的应答，成功后关闭界面
 */
public class PasswordSettingsModel {

  public PasswordSettingsModel(final Activity activity) {
    // Both extras are read once, when the screen is built, and are reused for every confirm press.
    final String mobile = activity.getIntent().getStringExtra("mobile");
    final String mobileCodeKey = activity.getIntent().getStringExtra("mobile_code_key");
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    final EditText password = new EditText(activity);
    password.setHint(Tools.getString(activity, "gta_new_password_hint"));
    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    Button confirm = new Button(activity);
    confirm.setText(Tools.getString(activity, "gta_confirm"));
    layout.addView(password);
    layout.addView(confirm);
    activity.setContentView(layout);

    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String pwd = password.getText().toString();
        // Only an empty field is rejected; the password is not trimmed, so a password of spaces is
        // sent as typed.
        if (TextUtils.isEmpty(pwd)) {
          ToastUtils.show(activity, Tools.getString(activity, "gta_input_empty"));
          return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("mobile_code_key", mobileCodeKey);
        params.addBodyParameter("password", pwd);
        Tools.completeRequest(params);

        // The anonymous subclass fixes T as BaseResponse, which is the type GtarcadeHttp reads to
        // parse the answer.
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST,
            "https://sdk.platform.example/sdk/v4/resetPassword", params,
            new ProgressRequestCallback<BaseResponse>(activity,
                Tools.getString(activity, "gta_submitting")) {

              @Override
              public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // A null answer means the body was empty, so a generic message is shown and the
                // screen stays open for another try.
                if (response == null) {
                  ToastUtils.show(activity, Tools.getString(activity, "gta_data_exception"));
                  return;
                }
                ToastUtils.show(activity, response.getDesc());
                if (response.isSuccess()) {
                  activity.finish();
                }
              }
            });
      }
    });
  }
}
