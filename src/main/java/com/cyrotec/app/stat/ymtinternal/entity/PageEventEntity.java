/*
 * Holds one page event. The constructor turns every null string argument into an empty string, so
 * no string field here is ever null.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class PageEventEntity {
    String page_name = "";
    String xpage_name = "";
    String ref_ext = "";
    String ref = "";
    String xref = "";
    String last_ref_ext = "";
    /**
     * duration and renderTime are copied as given, with no range check.
     */
    long duration;
    long renderTime; //页面渲染用时
    String type = ""; //页面类型
    /**
     * Filled from the weexVersion argument.
     */
    long weex_version;
    String business = "";

    public PageEventEntity(String page_name, String xpage_name, String ref_ext, String ref, String xref, String last_ref_ext, long duration, long renderTime, String type, long weexVersion, String business) {
        this.page_name = page_name == null ? "" : page_name;
        this.xpage_name = xpage_name == null ? "" : xpage_name;
        this.ref_ext = ref_ext == null ? "" : ref_ext;
        this.ref = ref == null ? "" : ref;
        this.xref = xref == null ? "" : xref;
        this.last_ref_ext = last_ref_ext == null ? "" : last_ref_ext;
        this.duration = duration;
        this.renderTime = renderTime;
        this.type = (type == null ? "" : type);
        this.weex_version = weexVersion;
        this.business = business == null ? "" : business;
    }
}
