/*
 * Holds the t_conf totals in memory with no logic of its own. Its columns share suffixes with
 * t_app's app_ap, app_uc and app_lv, which SessionInfo holds as totalPageViews, launchCount and
 * lastPageTime.
 */
package com.norvavel.statistic.model;

/**
 * The single t_conf row: totals kept across sessions.
 */
public class EventCounter {
    /** conf_ap */
    private int pageCount;
    /** conf_uc */
    private int launchCount;
    /** conf_lv */
    private long lastTime;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
