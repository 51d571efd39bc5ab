package com.getui.gs.ias.model.pageevent;

/** Builds a PageEvent: withStartTime takes the exit time, withEndTime the enter time. */
public class PageEventBuilder {
    private final PageEvent event = new PageEvent();

    public PageEventBuilder withPageClass(String page) { event.setPageClass(page); return this; }
    public PageEventBuilder withPageName(String from) { event.setPageName(from); return this; }
    public PageEventBuilder withStartTime(long exitTime) { event.setDuration(exitTime); return this; }
    public PageEventBuilder withEndTime(long enterTime) { event.setEndTime(enterTime); return this; }
    public PageEventBuilder withReferrer(String title) { event.setReferrer(title); return this; }
    public PageEventBuilder withSessionId(String webViewTitle) { event.setSessionId(webViewTitle); return this; }
    public PageEventBuilder withUserId(String isExit) { event.setUserId(isExit); return this; }

    public PageEvent build() {
        return event;
    }
}
