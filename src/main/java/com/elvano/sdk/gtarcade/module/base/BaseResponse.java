/*
 * Fields Gson fills from every answer; isSuccess is true only for code 1, so an answer with no
 * code, which leaves it at 0, counts as a failure.
 */
package com.elvano.sdk.gtarcade.module.base;

/**
 * 服务器应答：code 为 1 表示成功，desc 为说明
 */
public class BaseResponse {

  private int code;
  private String desc;

  public boolean isSuccess() {
    return code == 1;
  }

  public String getDesc() {
    return desc;
  }
}
