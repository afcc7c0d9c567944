/*
 * Carries one event between the database and the upload code; each field mirrors one t_event
 * column and the accessors do no checking. The id is an int, while the session link is a long like
 * t_app's id.
 */
package com.norvavel.statistic.model;

/**
 * One t_event row: an event.
 */
public class ErrorLog {
    /** event_id */
    private int id;
    /** event_app_id */
    private long sessionId;
    /** event_cd */
    private String params;
    /** event_name */
    private String eventName;
    /** event_starttime */
    private long time;
    /** event_tl */
    private String pageName;
    /** event_uid */
    private String extra;
    /** event_comment */
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Never uploaded; events are nested under their session in the upload body.
     */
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

    /**
     * Sent under the key message.
     */
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Sent under the key name, not pageName.
     */
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sent under the key type.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
