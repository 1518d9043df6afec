/*
 * User fields that Gson fills from an answer's data object; with no setters, values come only from
 * parsing.
 */
package com.elvano.sdk.gtarcade.module.base;

/**
 * 用户信息
 */
public class User {

  private String uid;
  private String username;
  private String token;

  public String getUid() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public String getToken() {
    return token;
  }
}
