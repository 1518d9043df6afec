/*
 * Demo login step: a dialog asks for a user name and a password. On confirm, it stores them in
 * public static fields together with the game id from the platform config. The callback gets 0
 * only after those fields are set. Empty input, the cancel button or cancelling the dialog gives
 * -1 and leaves the earlier values unchanged.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;

/**
 * 演示平台的登录界面：输入用户名和密码，确认后保存它们和游戏ID
 */
public class PluginLogin {

  /**
   * Shared by every call and replaced on each successful login; they start as empty strings, not
   * null.
   */
  public static String sUserName = "";
  public static String sPassword = "";
  public static String sGameId = "";

  private static PluginLogin instance = null;

  public static PluginLogin getInstance() {
    if (instance == null) {
      instance = new PluginLogin();
    }
    return instance;
  }

  /**
   * @param debugMode 调试模式，标题中标出
   */
  public void showLoginView(Activity activity, boolean debugMode, final IPlugLoginCallBack callBack) {
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    final EditText userName = new EditText(activity);
    userName.setHint("用户名");
    final EditText password = new EditText(activity);
    password.setHint("密码");
    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    layout.addView(userName);
    layout.addView(password);

    new AlertDialog.Builder(activity).setTitle(debugMode ? "登录 (debug)" : "登录").setView(layout)
        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The name is trimmed but the password is not, so "  bob " logs in as "bob", while a
            // password of spaces is accepted.
            String name = userName.getText().toString().trim();
            String pwd = password.getText().toString();
            // Empty input still closes the dialog, because a button click dismisses it, so the
            // login must be shown again to retry.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
              callBack.onFinish(-1, "用户名或密码为空");
              return;
            }
            sUserName = name;
            sPassword = pwd;
            // Read on each login with "" as the fallback argument, so the game id reflects the
            // platform config at that moment.
            sGameId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.GAME_ID, "");
            callBack.onFinish(0, "登录成功");
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callBack.onFinish(-1, "取消登录");
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // The back key closes the dialog without a button, so this listener reports the same
            // result as the cancel button.
            callBack.onFinish(-1, "取消登录");
          }
        }).show();
  }
}
