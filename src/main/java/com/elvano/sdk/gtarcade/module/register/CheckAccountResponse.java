/*
 * Answer to the account check, whose data object is exposed as AccountStatus; data is null when
 * the answer has none.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.sdk.gtarcade.module.base.BaseResponse;

/**
 * 检测账号的应答
 */
public class CheckAccountResponse extends BaseResponse {

  private AccountStatus data;

  public AccountStatus getAccountStatus() {
    return data;
  }
}
