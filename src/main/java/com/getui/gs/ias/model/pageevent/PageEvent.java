package com.getui.gs.ias.model.pageevent;

/**
 * One page view of table p. endTime is the enter time and duration the exit time (the DAO's
 * columns e and k); startTime carries the row id once read back.
 */
public class PageEvent {
    private String pageClass;
    private String pageName;
    private long startTime;
    private long endTime;
    private long duration;
    private String referrer;
    private String sessionId;
    private String userId;
    private String extra;

    public String getPageClass() { return pageClass; }
    public void setPageClass(String pageClass) { this.pageClass = pageClass; }
    public String getPageName() { return pageName; }
    public void setPageName(String pageName) { this.pageName = pageName; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getReferrer() { return referrer; }
    public void setReferrer(String referrer) { this.referrer = referrer; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
