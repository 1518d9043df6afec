/*
 * Gson fills registered from the answer, and it stays false when the field is absent.
 */
package com.elvano.sdk.gtarcade.module.register;

/**
 * 账号状态
 */
public class AccountStatus {

  private boolean registered;

  /**
   * @return 账号是否已注册
   */
  public boolean isRegistered() {
    return registered;
  }
}
