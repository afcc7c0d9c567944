/*
 * Carries one session between the database and the upload code; each field mirrors one t_app
 * column and the accessors store values unchanged. The id links a session to its pages and events.
 * upload() also compares it with the current session to choose between deleting the whole session
 * and clearing only its pages and events. Every field goes into the uploaded session object,
 * productId under the key pid.
 */
package com.norvavel.statistic.model;

/**
 * One t_app row: a session opened by StatisticManager.init().
 */
public class SessionInfo {
    /** app_id */
    private long id;
    /** app_mdid */
    private String sessionKey;
    /** app_imei, IMEI */
    private String deviceId;
    /** app_channel */
    private String channel;
    /** app_productid */
    private String productId;
    /** app_netstate */
    private String networkType;
    /** app_location */
    private String location;
    /** app_adid */
    private String userTag;
    /** app_starttime */
    private long startTime;
    /** app_endtime */
    private long endTime;
    /** app_ap */
    private int totalPageViews;
    /** app_uc */
    private int launchCount;
    /** app_cp, pages of this session */
    private int pageViews;
    /** app_nw, 0 after more than a day away */
    private int userType;
    /** app_rcy */
    private int daysSinceLastVisit;
    /** app_lcp */
    private String lastPage;
    /** app_lv */
    private long lastPageTime;
    /** app_pdvr */
    private String appVersion;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * This per-session device id is uploaded inside each session, separately from the deviceId
     * that deviceToJson reads from StatisticManager for the device block.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Uploaded under the key pid.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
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

    /**
     * totalPageViews, launchCount and lastPageTime share their column suffixes with t_conf's
     * totals in EventCounter, while pageViews counts only this session's pages.
     */
    public int getTotalPageViews() {
        return totalPageViews;
    }

    public void setTotalPageViews(int totalPageViews) {
        this.totalPageViews = totalPageViews;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public int getPageViews() {
        return pageViews;
    }

    public void setPageViews(int pageViews) {
        this.pageViews = pageViews;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Stored as given; this class checks no range.
     */
    public int getDaysSinceLastVisit() {
        return daysSinceLastVisit;
    }

    public void setDaysSinceLastVisit(int daysSinceLastVisit) {
        this.daysSinceLastVisit = daysSinceLastVisit;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public long getLastPageTime() {
        return lastPageTime;
    }

    public void setLastPageTime(long lastPageTime) {
        this.lastPageTime = lastPageTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
