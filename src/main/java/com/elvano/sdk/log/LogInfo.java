/*
 * One log entry, built through factory methods that fix its type, name and level, with setters and
 * add filling the optional fields. toJson turns it into the JSON object that LogHandler stores,
 * stamped with the time of the call.
 */
package com.elvano.sdk.log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条日志
 *
 */
public final class LogInfo {

    /**
     * 普通等级
     */
    public static final int LEVEL_NORMAL = 1;
    /**
     * 错误等级
     */
    public static final int LEVEL_ERROR = 2;

    private final String type;
    private final String name;
    private final int level;
    private String account;
    private String roleName;
    private String server;
    private String description;
    private String detail;
    /**
     * Insertion-ordered, so custom fields keep the order of add calls, and adding a key again
     * replaces its value.
     */
    private final Map<String, String> custom = new LinkedHashMap<String, String>();

    private LogInfo(String type, String name, int level) {
        this.type = type;
        this.name = name;
        this.level = level;
    }

    /**
     * SDK 内部错误
     */
    public static LogInfo internalError() {
        // Always at LEVEL_ERROR, so under the default upload level an internal error triggers an
        // upload.
        return new LogInfo("internal", "error", LEVEL_ERROR);
    }

    /**
     * SDK 内部普通日志
     */
    public static LogInfo internalNormal(String name) {
        return new LogInfo("internal", name, LEVEL_NORMAL);
    }

    /**
     * 命令日志
     */
    public static LogInfo cmd(String cmd) {
        // A command entry carries the given text as its name at the normal level, so it waits for
        // a later flush by default.
        return new LogInfo("cmd", cmd, LEVEL_NORMAL);
    }

    public int getLevel() {
        return level;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 自定义字段
     */
    public void add(String key, String value) {
        custom.put(key, value);
    }

    /**
     * org.json drops keys with null values, so unset fields such as account are absent rather than
     * null; type, name, level, custom (possibly an empty object) and time in milliseconds are
     * always present.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type).put("name", name).put("level", level)
                .put("account", account).put("roleName", roleName).put("server", server)
                .put("description", description).put("detail", detail)
                .put("custom", new JSONObject(custom)).put("time", System.currentTimeMillis());
    }
}
