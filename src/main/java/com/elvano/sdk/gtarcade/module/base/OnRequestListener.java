/*
 * Callback that receives only a successful result and has no failure method.
 */
package com.elvano.sdk.gtarcade.module.base;

/**
 * 请求成功的监听器
 */
public interface OnRequestListener<T> {

  void onSuccess(T t);
}
