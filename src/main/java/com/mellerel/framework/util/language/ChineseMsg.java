/*
 * Chinese texts for the five SDK status messages, held as one shared instance; the private
 * constructor makes getInstance() the only way to reach them.
 */
package com.mellerel.framework.util.language;

/**
 * 中文
 */
public class ChineseMsg extends MsgTemplate {
    private static final ChineseMsg sInstance = new ChineseMsg();

    private ChineseMsg() {
        super("广告初始化成功", "广告初始化失败",
                "广告模块未开启，初始化结束",
                "统计初始化成功",
                "统计模块未开启，初始化结束");
    }

    public static ChineseMsg getInstance() {
        return sInstance;
    }
}
