/*
 * Register answer, whose data holds the new User, or null when the answer has no data object.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.sdk.gtarcade.module.base.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.User;

/**
 * 注册的应答
 */
public class RegisterResponse extends BaseResponse {

  private User data;

  public User getUser() {
    return data;
  }
}
