package com.elvano.sdk.log;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
