/*
 * Simulates a platform SDK for testing a game's integration: each platform hook either logs a stat
 * event and shows a toast, or opens a picker dialog whose chosen item decides the result reported
 * through CallBackListenerManager. The static activity, set by init or setActivity, hosts every
 * dialog and toast, so hooks that show UI depend on one of those having run first. init sets
 * gameId and the stat endpoint, and only a successful init lets the login view open. A successful
 * login sets isLogin, and from then on checkGameData rejects incomplete role data in the hooks
 * that take it. Choosing the logout item clears isLogin again.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

/**
 * Overrides the platform template's hooks with simulated behaviour, and getInstance hands out one
 * shared object whose instance fields carry state between hooks.
 */
public class PluginImpl extends MelleRelPlatformTemplate {

  /**
   * Created lazily on the first getInstance call and returned unchanged on every later call.
   */
  private static PluginImpl instance = null;

  /**
   * Host for every dialog and toast in this class. It is static, so it is shared by all callers
   * and is replaced whenever init or setActivity runs.
   */
  private static Activity activity = null;

  /**
   * Becomes true only after the login view reports code 0, and false only when the logout item is
   * chosen. While it is false, checkGameData accepts anything.
   */
  private static boolean isLogin = false;

  private static String TAG = PluginImpl.class.getSimpleName();

  private PlatformConfig platformConfig = null;

  private MelleRelManager melleRelManager = null;

  /**
   * Every stat event in this class is logged with the CUSTOM type.
   */
  private MelleRelStatLog.StatType logType = MelleRelStatLog.StatType.CUSTOM;

  /**
   * Written only inside init's UI-thread result handler. localLogin reads it and refuses to open
   * the login view while it is false.
   */
  private boolean isInited = false;

  /**
   * Set to 1 by login and to 2 by loginMode2 before the login flow starts.
   */
  private int mLoginMode = 1;

  private boolean debugMode = false;

  /**
   * Empty until init reads it from the platform config. It is always the first field of every stat
   * parameter, so events logged before init start with an empty field.
   */
  private String gameId = "";

  /**
   * Installed as the stat endpoint by init before init logs its own event.
   */
  private String statUrl = "http://stat.example/Home/MuBao/insertinfo";

  /**
   * 校验游戏传入信息是否全部正确
   */
  private String checkGameData(GameData data) {

    // An empty result means valid, and callers test it with equals(""). Each failed check appends
    // its text with no separator, so a missing role id and a missing server id give one string
    // with both messages run together.
    String checkResult = "";

    // Before login no field is checked at all, so even a null gameData yields "" and passes.
    if (isLogin) {

      // A null object returns at once, because every check below would dereference it.
      if (data == null) {
        checkResult = "gameData is null";
        return checkResult;
      }
      if (data.getAccountId() == null || data.getAccountId().equals("")) {
        checkResult += "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
      }
      if (data.getRoleId() == null || data.getRoleId().equals("")) {
        checkResult += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
      }
      if (data.getRoleName() == null || data.getRoleName().equals("")) {
        checkResult += "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
      }
      if (data.getRoleLevel() == null || data.getRoleLevel().equals("")) {
        checkResult += "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
      }
      if (data.getServerId() == null || data.getServerId().equals("")) {
        checkResult += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
      }
      if (data.getServerName() == null || data.getServerName().equals("")) {
        checkResult += "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
      }
      // Login data only has to be non-null. The string fields above also reject "".
      if (data.getLoginData() == null) {
        checkResult += "gameData.getLoginData()==null";
      }
      MelleRelLog.d(TAG, "checkGameData: checkResult=" + checkResult);
    }

    return checkResult;
  }

  public static PluginImpl getInstance() {
    if (instance == null) {
      instance = new PluginImpl();
    }
    return instance;
  }

  // 模拟初始成功、失败
  private void initSdk(final localInitCallBack initCallBack) {

    MelleRelLog.d(TAG, "initSdk start");

    // Fetches the framework singletons into the instance fields before the result dialog is shown.
    melleRelManager = MelleRelManager.getInstance();

    platformConfig = PlatformConfig.getInstance();

    // The order of the items matters: the click handler maps index 0 to success and index 1 to
    // failure.
    String[] items = new String[] {"成功", "失败"};

    // show() returns at once, so this method ends before any result exists. initCallBack fires
    // later, when the tester picks an item or cancels.
    new AlertDialog.Builder(activity).setTitle("选择返回初始化成功还是失败")
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int index) {

            switch (index) {
              case 0:
                initCallBack.onFinished(true);
                break;
              case 1:
                initCallBack.onFinished(false);
                break;
            }
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // A cancelled dialog, for example a back press, counts as failure, so the callback
            // still receives a result when no item is picked.
            initCallBack.onFinished(false);
          }
        }).show();

    MelleRelLog.d(TAG, "initSdk call sdk init");
  }

  // 映射登录回调方法，返回登录成功、失败
  private void localLogin(final localLoginCallBack loginCallBack) {

    MelleRelLog.d(TAG, "localLogin start");

    // Login is only allowed after init reported success. Otherwise the callback receives a fixed
    // message with code -10310, and the login view never opens.
    if (!isInited) {
      MelleRelLog.d(TAG, "localLogin init failed");
      if (loginCallBack != null) {
        loginCallBack.onFinished("登录检测到初始化未成功", -10310);
      }
    } else {
      MelleRelLog.d(TAG, "localLogin begin");
      // The debug flag is true only when the stored "debugmode" value is exactly "true". A missing
      // key falls back to "false", and values such as "TRUE" or "1" also count as false.
      MelleRelLog.d(TAG,
          "debugmode=" + LoginSdk.getInstance().getData("debugmode", "false").equals("true"));
      PluginLogin.getInstance().showLoginView(activity,
          LoginSdk.getInstance().getData("debugmode", "false").equals("true"),
          new IPlugLoginCallBack() {
            @Override
            public void onFinish(int resultCode, String message) {
              // Code 0 from the login view is the only success. The token is built from the user
              // name, password and game id that PluginLogin holds in static fields once its view
              // finishes.
              if (resultCode == 0) {
                MelleRelLog.d(TAG, message);
                String loginParam = MelleRelComImpl
                    .generateToken(PluginBase.assembleLoginPlatformParam(PluginLogin.sUserName,
                        PluginLogin.sPassword, PluginLogin.sGameId));
                MelleRelLog.d(TAG, "login token generated");
                // Set before the callback runs, so hooks called from inside the login result
                // already apply the role-data checks.
                isLogin = true;
                loginCallBack.onFinished(loginParam, ErrorCode.SUCCESS);
              } else {
                // Any non-zero code from the view is replaced by -10301, and the view's message is
                // passed on.
                loginCallBack.onFinished(message, -10301);
              }
            }
          });

      MelleRelLog.d(TAG, "end");
    }
  }

  // 映射支付方法，返回支付成功、失败
  private void localPay(final int price, final String cpUserId, final String cpUserName,
      final String cpTransNo, final String cpNotifyUrl, final String cpOrdid,
      final String cpMoreInfo, final String cpPayCallBackUrl, final int payMode,
      final GameData gameData) {

    MelleRelLog.d(TAG, "localPay start");
    // Account, server and role come from gameData. pay has already run checkGameData, but that
    // check only enforces these fields after login.
    String accountId = gameData.getAccountId();
    // The product id is the framework's SDK id, not a value the game passes in.
    String productId = MelleRelPublicVariables.FRAMEWORK_SDK_ID;
    String zoneId = gameData.getServerId();
    String roleId = gameData.getRoleId();
    String extra2 = cpPayCallBackUrl;
    int paySource = payMode;
    // The order timestamp is in whole seconds. Integer division drops the milliseconds, so
    // 1234567890123 ms becomes 1234567890.
    long lTime = System.currentTimeMillis();
    lTime = lTime / 1000;
    String deviceID = DeviceUtil.getDeviceID(activity);
    MelleRelLog.d(TAG, "localPay call getOrderId start");

    // The pay mode goes in as the pay source, the server id as the zone, and the game's pay
    // callback URL as extra2. The timestamp is sent as a decimal string.
    MelleRelComImpl.getOrderId(price, accountId, productId, zoneId, paySource, deviceID, cpUserId,
        cpUserName, roleId, String.valueOf(lTime), extra2, new IGetOrderIdCallBack() {

          @Override
          public void callBack(int resultCode, String message, String orderId) {

            // Any non-success code from the order request ends the payment at once: the request's
            // own message and code become the pay result, and no pay view opens.
            if (resultCode != ErrorCode.SUCCESS) {
              CallBackListenerManager.getInstance().callPayResult(message, resultCode);
            } else {
              // On success the order id is reported to listeners first, and only then is the pay
              // view opened for that order id and price.
              CallBackListenerManager.getInstance().callGetOrderIdSuccessResult(message, resultCode,
                  orderId);
              PlugPay.getInstance().showPayView(activity,
                  LoginSdk.getInstance().getData("debugmode", "false").equals("true"), price,
                  orderId, new IPlugPayCallBack() {
                    @Override
                    public void onFinish(int resultCode, String message) {
                      // Only code 0 from the pay view counts as success. Every other code becomes
                      // PAY_FAILED with a fixed message, so the view's own code and message are
                      // not passed on.
                      if (resultCode == 0) {
                        CallBackListenerManager.getInstance().callPayResult("支付成功", ErrorCode.SUCCESS);
                      } else {
                        CallBackListenerManager.getInstance().callPayResult("支付失败", ErrorCode.PAY_FAILED);

                      }
                    }
                  });
            }
          }
        });

    MelleRelLog.d(TAG, "localPay call getOrderId end");
    MelleRelLog.d(TAG, "localPay end");
  }

  @Override
  public void applicationOnCreate(Context context) {
    // Only logs, at error level. No setup happens at application creation.
    MelleRelLog.e(TAG, "applicationOnCreate: 调用到了");
  }

  @Override
  public void attachBaseContext(Context context) {
    MelleRelLog.e(TAG, "attachBaseContext: 调用到了");
  }

  @Override
  public void callOtherFunction(String functionName, String functionParam) {
    MelleRelLog.d(TAG, "callOtherFunction start" + " functionName=" + functionName + " ,"
        + "functionParam=" + functionParam);

    // Every call reports SUCCESS, echoing the function name and the parameter with
    // "functionParam=" in front. Name "share" with parameter "x" yields the result text
    // "functionParam=x".
    CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,
        "functionParam=" + functionParam, ErrorCode.SUCCESS);

    MelleRelLog.d(TAG, "callOtherFunction end");
  }

  @Override
  public void checkVersion() {
    MelleRelLog.d(TAG, "checkVersion start");

    // Item index i reports code 100 + i as its third argument: 100, 101 or 102. All three report
    // SUCCESS.
    String[] items = new String[] {"有更新", "没有更新", "没有更新接口"};
    // Besides direct calls, init calls this right after a successful init, so the version picker
    // follows the init picker.
    new AlertDialog.Builder(activity).setTitle("选择调用更新接口的返回值").setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int index) {

        switch (index) {
          case 0:
            CallBackListenerManager.getInstance().callCheckVersionResult("有更新", ErrorCode.SUCCESS, 100);
            break;
          case 1:
            CallBackListenerManager.getInstance().callCheckVersionResult("没有更新", ErrorCode.SUCCESS, 101);
            break;
          case 2:
            CallBackListenerManager.getInstance().callCheckVersionResult("没有更新接口", ErrorCode.SUCCESS, 102);
            break;
        }
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Cancelling reports -10310 with 0 as the third argument instead of one of the picker's
        // values.
        CallBackListenerManager.getInstance().callCheckVersionResult("调用更新接口失败", -10310, 0);
      }
    }).show();


    MelleRelLog.d(TAG, "checkVersion end");
  }

  @Override
  public void closeFloatWindow() {

    MelleRelLog.d(TAG, "closeFloatWindow start");

    // The server and level fields are left empty here. With gameId "g1" the parameter is "g1||",
    // the same three-field shape that role-aware hooks fill in.
    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_closeFloatWindow", logParam, "");

    Toast.makeText(activity, "关闭悬浮窗接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "closeFloatWindow end");
  }

  protected void dialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage("确认退出吗？");
    builder.setTitle("提示");
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
      }
    });

    builder.create().show();
  }

  @Override
  public void enterCustomerService(GameData gameData) {
    MelleRelLog.d(TAG, "enterCustomerService start");

    // Null fields are replaced by "" so the stat parameter keeps its three fields. For example,
    // gameId "g1", server "s2" and a null level give "g1|s2|".
    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    // The stat event is logged before validation, so calls rejected below are still counted.
    MelleRelStatLog.log(logType, "mubao_enterCustomerService", logParam, "");

    String checkResult = checkGameData(gameData);

    // A failed check only shows a toast with the concatenated messages and returns. No callback is
    // reported to the game.
    if (!checkResult.equals("")) {
      Toast.makeText(activity, "enterCustomerService接口调用失败" + checkResult, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    Toast.makeText(activity, "客服接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "enterCustomerService end");

  }

  @Override
  public void enterPlatformCenter(GameData gameData) {
    MelleRelLog.d(TAG, "enterPlatformCenter start");
    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_enterPlatformCenter", logParam, "");

    // The check is the same as in the other role-aware hooks, so before login any gameData passes.
    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "enterPlatformCenter接口调用失败" + checkResult, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    Toast.makeText(activity, "用户中心接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "enterPlatformCenter end");

  }

  @Override
  public void exit(GameData gameData) {
    MelleRelLog.d(TAG, "exit start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_exit", logParam, "");

    // After login, incomplete data stops the exit picker from appearing, and no exit result is
    // reported.
    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "exit接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    // Indexes 0, 1 and 2 report codes 103, 104 and 105 in order.
    String[] items = new String[] {"有退出页，退出", "有退出页，不退出", "没退出页"};
    new AlertDialog.Builder(activity).setTitle("选择退出页接口的返回值").setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int index) {

        switch (index) {
          case 0:
            CallBackListenerManager.getInstance().callExitGameResult("该平台有退出页，退出", 103);
            break;
          case 1:
            CallBackListenerManager.getInstance().callExitGameResult("该平台有退出页，不退出", 104);
            break;
          case 2:
            CallBackListenerManager.getInstance().callExitGameResult("该平台没有退出页", 105);
            break;
        }
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Cancelling reports 104, the same code as the "has exit page, do not exit" item, but with
        // a different message.
        CallBackListenerManager.getInstance().callExitGameResult("取消退出", 104);
      }
    }).show();



    MelleRelLog.d(TAG, "exit end");

  }

  @Override
  public void fastLogin(GameData gameData) {
    // 开始快速登陆，暂未实现
    MelleRelLog.d(TAG, "fastLogin start");

    MelleRelLog.d(TAG, "fastLogin end");

  }

  @Override
  public void fastLoginMode2(GameData gameData) {

    MelleRelLog.d(TAG, "fastLoginMode2 start");

    MelleRelLog.d(TAG, "fastLoginMode2 end");
  }

  @Override
  public int getLogoutType() {

    MelleRelLog.d(TAG, "getLogoutType " + "返回表示改logout会有弹框");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_getLogoutType", logParam, "");

    // The same fixed value is returned on every call. Nothing else is checked or changed.
    return 115;
  }

  @Override
  public boolean hasCustomerService() {
    MelleRelLog.d(TAG, "hasCustomerService");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_hasCustomerService", logParam, "");

    // Each has* hook except hasFastLogin logs a stat event and returns a constant.
    return true;
  }

  @Override
  public boolean hasFastLogin() {
    MelleRelLog.d(TAG, "hasFastLogin");

    // The only capability reported as absent. Unlike the other has* hooks, it logs no stat event.
    return false;
  }

  @Override
  public boolean hasFloatWindow() {
    MelleRelLog.d(TAG, "hasFloatWindow");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_hasFloatWindow", logParam, "");

    return true;
  }

  @Override
  public boolean hasForum() {
    MelleRelLog.d(TAG, "hasForum");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_hasForum", logParam, "");

    return true;
  }

  @Override
  public boolean hasPlatformCenter() {

    MelleRelLog.d(TAG, "hasPlatformCenter");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_hasPlatformCenter", logParam, "");

    return true;
  }

  @Override
  public void init(Activity activity) {
    // 初始化方法，映射初始化方法，初始化成功才进入登陆流程

    MelleRelLog.d(TAG, "init start");

    // The activity is stored first, because the init dialog and every later toast are built on it.
    PluginImpl.activity = activity;

    MelleRelLog.d(TAG, "init call initSdk");

    // A missing game id falls back to "", which then appears as an empty first field in stat
    // parameters.
    gameId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.GAME_ID, "");

    // The stat endpoint is switched before the "init" event is logged, so that event already goes
    // to the new endpoint.
    MelleRelStatLog.changeUrl(statUrl);
    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_init", logParam, "");
    // The dialog is built on the UI thread, so init can be called from any thread.
    PluginImpl.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        initSdk(new localInitCallBack() {
          @Override
          public void onFinished(final boolean initSuccess) {
            // The outcome is handled on the UI thread again, so isInited and the follow-up version
            // dialog change only there.
            PluginImpl.activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (initSuccess) {

                  MelleRelLog.d(TAG, "init success");
                  // Set before the init result is reported, so a listener that starts login
                  // straight away passes localLogin's check.
                  isInited = true;
                  CallBackListenerManager.getInstance().callPlatformInitResult("初始化成功", ErrorCode.SUCCESS);
                  // Init success chains straight into the version picker. Failure does not.
                  checkVersion();

                } else {
                  MelleRelLog.d(TAG, "init failed");
                  isInited = false;
                  // Failure also clears isInited, so a repeated init that fails blocks login even
                  // after an earlier success.
                  CallBackListenerManager.getInstance().callPlatformInitResult("初始化失败", -10300);
                }
                MelleRelLog.d(TAG, "init end");
              }
            });
          }
        });
      }
    });
  }

  @Override
  public Boolean isGuest() {
    MelleRelLog.d(TAG, "isGuest");

    // Always reports the user as a guest, and logs no stat event.
    return true;
  }

  @Override
  public void login(GameData gameData) {
    MelleRelLog.d(TAG, "login initSdk start");
    mLoginMode = 1;

    // Both login modes log the same event name, so stats cannot tell them apart.
    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_login", logParam, "");

    localLogin(new localLoginCallBack() {

      @Override
      public void onFinished(String loginParam, final int resultCode) {
        MelleRelLog.d(TAG, "login getToken ");
        MelleRelLog.d(TAG, "code=" + resultCode);
        // The result is forwarded unchanged: a token with SUCCESS, or the failure message with
        // -10310 or -10301.
        CallBackListenerManager.getInstance().callLoginResult(loginParam, resultCode);
        MelleRelLog.d(TAG, "login success and end");
      }
    });
  }

  @Override
  public void loginMode2(GameData gameData) {
    mLoginMode = 2;

    MelleRelLog.d(TAG, "loginMode2 start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_login", logParam, "");

    localLogin(new localLoginCallBack() {

      @Override
      public void onFinished(final String loginParam, int resultCode) {
        MelleRelLog.d(TAG, "loginMode2 getToken ");
        // Failures from localLogin are reported directly, without any verification step.
        if (resultCode != ErrorCode.SUCCESS) {
          CallBackListenerManager.getInstance().callLoginResult(loginParam, resultCode);
        } else {
          MelleRelLog.d(TAG, "loginMode2 getToken success");
          // On success the token goes through loginVerify with an empty first argument. The
          // verification's own message and code become the login result instead of the token.
          MelleRelComImpl.loginVerify("", loginParam, new IVerifyCallBack() {
            @Override
            public void callBack(int resultCode, String message) {
              CallBackListenerManager.getInstance().callLoginResult(message, resultCode);
              MelleRelLog.d(TAG, "loginMode2 success and end");
            }
          });
        }
      }
    });
  }

  @Override
  public void logout(GameData gameData) {
    MelleRelLog.d(TAG, "logout start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_logout", logParam, "");

    // Only one item exists, so the only other outcome is cancellation.
    String[] items = new String[] {"注销成功"};
    new AlertDialog.Builder(activity).setTitle("选择调用注销接口的返回值").setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int index) {

        switch (index) {
          case 0:
            // Clearing isLogin turns checkGameData's field checks off again for later hooks.
            isLogin = false;
            // Both outcomes pass 109 as the third argument. Only the message and code tell success
            // from failure.
            CallBackListenerManager.getInstance().callLogoutResult("logout success", ErrorCode.SUCCESS, 109);
            break;
        }
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Cancelling leaves isLogin unchanged, so the role-data checks stay active.
        CallBackListenerManager.getInstance().callLogoutResult("logout failed", -10302, 109);
      }
    }).show();

    MelleRelLog.d(TAG, "logout end");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
    MelleRelLog.d(TAG, "onActivityResult start");

    // Unlike enterCustomerService, this hook only logs and toasts. The gameData fields feed the
    // stat parameter and are never validated.
    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_onActivityResult", logParam, "");

    Toast.makeText(activity, "onActivityResult接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onActivityResult end");
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    MelleRelLog.d(TAG, "onConfigurationChanged start");

    // Lifecycle hooks without role data log the empty-field parameter and show a toast, and
    // nothing else.
    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onConfigurationChanged", logParam, "");

    Toast.makeText(activity, "onConfigurationChanged接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onConfigurationChanged end");
  }

  @Override
  public void onCreatRole(GameData gameData) {
    // 创建角色接口
    MelleRelLog.d(TAG, "onCreatRole start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_creatRole", logParam, "");

    // After login, incomplete role data blocks only the success toast. The creation event has
    // already been logged above.
    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "onCreatRole接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "onCreatRole接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onCreatRole end");

  }

  @Override
  public void onDestroy() {
    MelleRelLog.d(TAG, "onDestroy start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onDestory", logParam, "");

    Toast.makeText(activity, "onDestroy接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onDestroy end");

    Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(3000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    };
    thread.run();

  }

  @Override
  public void onEnterGame(GameData gameData) {
    // 角色登录后接口
    MelleRelLog.d(TAG, "onEnterGame start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    // Logged before validation, like the other role-aware events.
    MelleRelStatLog.log(logType, "mubao_enterGame", logParam, "");

    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "onEnterGame接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "onEnterGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onEnterGame end");

  }

  @Override
  public void onEnterLoginView() {
    MelleRelLog.d(TAG, "onEnterLoginView start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_enterLoginView", logParam, "");

    Toast.makeText(activity, "onEnterLoginView接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onEnterLoginView end");

  }

  @Override
  public void onExitGame(GameData gameData) {
    MelleRelLog.d(TAG, "onExitGame start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_exitGame", logParam, "");

    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "onExitGame接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "onExitGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onExitGame end");

    // 模拟耗时
    Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(4000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    };
    thread.run();

  }

  @Override
  public void onGameCheckVersionBegin() {
    MelleRelLog.d(TAG, "onGameCheckVersionBegin start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_gameCheckVersionBegin", logParam, "");

    Toast.makeText(activity, "onGameCheckVersionBegin接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onGameCheckVersionBegin end");
  }

  @Override
  public void onGameCheckVersionEnd(boolean isSuccess) {
    MelleRelLog.d(TAG, "onGameCheckVersionEnd start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_gameCheckVersionEnd", logParam, "");

    Toast.makeText(activity, "onGameCheckVersionEnd接口调用成功 isSuccess=" + isSuccess,
        Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onGameCheckVersionEnd end");
  }

  @Override
  public void onGameInitEnd() {
    MelleRelLog.d(TAG, "onGameInitEnd start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_gameInitEnd", logParam, "");

    Toast.makeText(activity, "onGameInitEnd接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onGameInitEnd end");
  }

  @Override
  public void onLevelUp(GameData gameData) {
    MelleRelLog.d(TAG, "onLevelUp start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_levelUp", logParam, "");

    // Same rule as the other role-aware hooks: before login this always passes.
    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "onLevelUp接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "onLevelUp接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onLevelUp end");

  }

  @Override
  public void onNewIntent(Intent intent) {
    MelleRelLog.d(TAG, "onNewIntent start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onNewIntent", logParam, "");

    Toast.makeText(activity, "onNewIntent接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "onNewIntent end");
  }

  @Override
  public void onOpenMainPage(GameData gameData) {
    MelleRelLog.d(TAG, "onOpenMainPage start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_openMainPage", logParam, "");

    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "onOpenMainPage接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "onOpenMainPage接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onOpenMainPage end");

  }

  @Override
  public void onPauseGame(GameData gameData) {
    MelleRelLog.d(TAG, "onPauseGame start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onPauseGame", logParam, "");

    Toast.makeText(activity, "onPauseGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onPauseGame end");
  }

  @Override
  public void onRestartGame() {
    MelleRelLog.d(TAG, "onRestartGame start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onRestartGame", logParam, "");

    Toast.makeText(activity, "onRestartGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onRestartGame end");
  }

  @Override
  public void onResumeGame(GameData gameData) {
    MelleRelLog.d(TAG, "onResumeGame start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onResumeGame", logParam, "");

    Toast.makeText(activity, "onResumeGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onResumeGame end");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    MelleRelLog.d(TAG, "onSaveInstanceState start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onSaveInstanceState", logParam, "");

    Toast.makeText(activity, "onSaveInstanceState接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onSaveInstanceState end");
  }

  @Override
  public void onStartGame(GameData gameData) {
    MelleRelLog.d(TAG, "onStartGame start");

    // onStartGame receives gameData but ignores it. Its stat parameter always has empty server and
    // level fields.
    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onStartGame", logParam, "");

    Toast.makeText(activity, "onStartGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onStartGame end");
  }

  @Override
  public void onStopGame(GameData gameData) {
    MelleRelLog.d(TAG, "onStopGame start");

    String logParam = gameId + "|" + "" + "|";
    MelleRelStatLog.log(logType, "mubao_onStopGame", logParam, "");

    Toast.makeText(activity, "onStopGame接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "onStopGame end");
  }

  @Override
  public void openFloatWindow(int posX, int posY, GameData gameData) {
    MelleRelLog.d(TAG, "openFloatWindow start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_openFloatWindow", logParam, "");

    // The posX and posY arguments are not used. Only gameData goes through the login-gated check.
    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "openFloatWindow接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "打开悬浮窗接口调用成功", Toast.LENGTH_SHORT).show();

    MelleRelLog.d(TAG, "openFloatWindow end");

  }

  @Override
  public void openForum(GameData gameData) {

    MelleRelLog.d(TAG, "openForum start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_openForum", logParam, "");

    String checkResult = checkGameData(gameData);

    if (!checkResult.equals("")) {
      Toast.makeText(activity, "论坛接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      return;
    }

    Toast.makeText(activity, "论坛接口调用成功", Toast.LENGTH_SHORT).show();
    MelleRelLog.d(TAG, "openForum end");

  }

  @Override
  public void pay(final int price, final String cpUserId, final String cpUserName,
      final String cpTransNo, final String cpNotifyUrl, final String cpOrdid,
      final String cpMoreInfo, final String cpPayCallBackUrl, final int payMode,
      final GameData gameData) {
    MelleRelLog.d(TAG, "pay start");

    String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
    String roleLevel = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();

    String logParam = gameId + "|" + serverName + "|" + roleLevel;
    MelleRelStatLog.log(logType, "mubao_pay", logParam, "");

    // Before login this passes for any gameData, so localPay then runs on whatever fields are
    // present.
    String checkResult = checkGameData(gameData);

    // Unlike the other validated hooks, a failed check here also reports PAY_FAILED, so the game
    // still receives a pay result.
    if (!checkResult.equals("")) {
      Toast.makeText(activity, "支付接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
      CallBackListenerManager.getInstance().callPayResult("支付失败", ErrorCode.PAY_FAILED);
      return;
    }

    // Every pay argument is forwarded unchanged. The order request and pay view then report the
    // outcome later through callbacks.
    localPay(price, cpUserId, cpUserName, cpTransNo, cpNotifyUrl, cpOrdid, cpMoreInfo,
        cpPayCallBackUrl, payMode, gameData);


    MelleRelLog.d(TAG, "pay end");
  }

  @Override
  public void setActivity(Activity activity) {
    // 保存上下文
    MelleRelLog.d(TAG, "setActivity start");

    // Only the shared activity is replaced. gameId, isInited and isLogin are kept, so later
    // dialogs and toasts attach to the new activity.
    PluginImpl.activity = activity;

    MelleRelLog.d(TAG, "setActivity end");

  }

  @Override
  public void upGradeGuest() {
    MelleRelLog.d(TAG, "upGradeGuest start");

    Toast.makeText(activity, "upGradeGuest接口调用成功", Toast.LENGTH_SHORT).show();

    // Always reports SUCCESS at once, with no picker and no check of login or guest state.
    CallBackListenerManager.getInstance().callUpGradeGuestResult("upGradeGuest 调用成功", ErrorCode.SUCCESS);

    MelleRelLog.d(TAG, "upGradeGuest end");
  }


  /**
   * loginParam holds the generated token when resultCode is SUCCESS, and a failure message
   * otherwise.
   */
  private interface localLoginCallBack {
    void onFinished(String loginParam, int resultCode);
  }

  /**
   * Receives true only when the tester picks the success item. Both the failure item and
   * cancelling deliver false.
   */
  private interface localInitCallBack {
    void onFinished(boolean initSuccess);
  }
}
