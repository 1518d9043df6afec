/*
 * Process-wide holder of the game's Config, which is created eagerly with an empty Config, so
 * getConfig returns null only after setConfig(null).
 */
package com.elvano.sdk.gtarcade;

/**
 * SDK 管理器 单例，保存游戏传入的配置
 */
public final class SdkManager {

  private static final SdkManager sdkManager = new SdkManager();

  private Config config = new Config();

  private SdkManager() {
  }

  public static SdkManager getInstance() {
    return sdkManager;
  }

  public Config getConfig() {
    return config;
  }

  /**
   * 游戏传入配置
   */
  public void setConfig(Config config) {
    // Replaces the whole object, so a caller still holding the old Config keeps its old values.
    this.config = config;
  }

  /**
   * 游戏配置
   */
  public static class Config {

    private String channel;

    public String getChannel() {
      return channel;
    }

    /**
     * Returns this, so a Config can be built in one chained expression.
     */
    public Config setChannel(String channel) {
      this.channel = channel;
      return this;
    }
  }
}
