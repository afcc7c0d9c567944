/*
 * Carries one page view between the database and the upload code. Each field mirrors one t_page
 * column, and the accessors store and return values unchanged. Until set, the longs hold 0 and the
 * strings hold null. sessionId is never put into the uploaded page object, because upload() nests
 * pages under their session instead.
 */
package com.norvavel.statistic.model;

/**
 * One t_page row: a page view.
 */
public class ArticleInfo {
    /** page_id */
    private long id;
    /** page_app_id */
    private long sessionId;
    /** page_cd */
    private String query;
    /** page_name */
    private String pageName;
    /** page_starttime */
    private long startTime;
    /** page_endtime */
    private long endTime;
    /** page_comment */
    private String screenName;
    /** page_type */
    private String category;
    /** page_tl */
    private String activityName;
    /** page_uid */
    private String extra;
    /** page_prepage */
    private String referrer;

    /**
     * Sent as the page's id; unlike ErrorLog's int id, this one is a long.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Sent by StatisticService.pageToJson under the key from, not activityName.
     */
    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
