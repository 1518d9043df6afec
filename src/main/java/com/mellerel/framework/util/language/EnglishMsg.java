/*
 * English set of the five status messages as a single instance reached through getInstance(); the
 * constructor passes them to MsgTemplate in its fixed field order.
 */
package com.mellerel.framework.util.language;

/**
 * 英文
 */
public class EnglishMsg extends MsgTemplate {
    private static final EnglishMsg sInstance = new EnglishMsg();

    private EnglishMsg() {
        super("Ad initialization succeeded", "Ad initialization failed",
                "The ad module is off, initialization ended",
                "Statistics initialization succeeded",
                "The statistics module is off, initialization ended");
    }

    public static EnglishMsg getInstance() {
        return sInstance;
    }
}
