/*
 * Base for the per-language message sets: five public final strings fixed by the protected
 * constructor, so a language subclass only supplies its texts and none can change them afterwards.
 */
package com.mellerel.framework.util.language;

/**
 * 提示文本，每种语言一个子类
 */
public class MsgTemplate {
    public final String AD_INIT_SUCCESS;
    public final String AD_INIT_FAILED;
    public final String AD_INIT_END_BUT_NOT_OPEN;
    public final String STAT_INIT_SUCCESS;
    public final String STAT_INIT_END_BUT_NOT_OPEN;

    /**
     * Argument order is the field order: ad success, ad failure, ad module off, statistics
     * success, statistics module off; swapping two puts a text under the wrong field.
     */
    protected MsgTemplate(String adInitSuccess, String adInitFailed, String adInitEndButNotOpen,
                          String statInitSuccess, String statInitEndButNotOpen) {
        AD_INIT_SUCCESS = adInitSuccess;
        AD_INIT_FAILED = adInitFailed;
        AD_INIT_END_BUT_NOT_OPEN = adInitEndButNotOpen;
        STAT_INIT_SUCCESS = statInitSuccess;
        STAT_INIT_END_BUT_NOT_OPEN = statInitEndButNotOpen;
    }
}
