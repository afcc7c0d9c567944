package com.norvavel.statistic.model;

/**
 * One t_event row: an event.
 */
public class ErrorLog {
    /** event_id */
    private int errorCode;
    /** event_app_id */
    private long sessionId;
    /** event_cd */
    private String params;
    /** event_name */
    private String message;
    /** event_starttime */
    private long time;
    /** event_tl */
    private String name;
    /** event_uid */
    private String extra;
    /** event_comment */
    private String type;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
