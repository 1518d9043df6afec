/*
 * Base for request callbacks that show a progress dialog with the given message from onStart until
 * onSuccess or onFailure closes it; a subclass that overrides onSuccess must call super, or the
 * dialog stays open.
 */
package com.elvano.sdk.gtarcade.callback;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求回调，请求进行时显示带文字的进度框。T 为服务器应答的类型，由子类的泛型参数给出
 */
public abstract class ProgressRequestCallback<T> {

  private final Context context;
  private final String message;
  private ProgressDialog progressDialog;

  public ProgressRequestCallback(Context context, String message) {
    this.context = context;
    this.message = message;
  }

  public void onStart() {
    progressDialog = ProgressDialog.show(context, null, message);
  }

  /**
   * @param response 应答，应答为空时为 null
   */
  public void onSuccess(T response) {
    dismiss();
  }

  public void onFailure(Exception error) {
    error.printStackTrace();
    dismiss();
  }

  /**
   * The guard makes a result that arrives before onStart, or after the dialog is gone, close
   * nothing.
   */
  private void dismiss() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
