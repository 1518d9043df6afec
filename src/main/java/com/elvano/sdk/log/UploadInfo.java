/*
 * Database row for one stored entry, holding its level and the JSON text that LogHandler.save
 * built; the id is not set by this code.
 */
package com.elvano.sdk.log;

/**
 * 待上传的日志，保存在数据库 "LogCollector" 中直到上传成功
 *
 */
public final class UploadInfo {

    private int id;
    private int level;
    private String content;

    public UploadInfo() {
    }

    UploadInfo(int level, String content) {
        this.level = level;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
