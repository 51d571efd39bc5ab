/*
 * A page event that also carries a BaseStagEntity; its strings get the parent's null handling, but
 * stag is stored as given and may be null.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class PageEventWithStagEntity extends PageEventEntity{
    BaseStagEntity stag;

    public PageEventWithStagEntity(String page_name, String xpage_name, String ref_ext, String ref, String xref, String last_ref_ext, long duration, long renderTime, String type, long weexVersion, String business, BaseStagEntity stag) {
        super(page_name, xpage_name, ref_ext, ref, xref, last_ref_ext, duration, renderTime, type, weexVersion, business);
        this.stag = stag;
    }
}
