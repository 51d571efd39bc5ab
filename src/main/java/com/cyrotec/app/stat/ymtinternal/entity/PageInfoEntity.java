/*
 * Page name, id and ref_ext, each starting as an empty string rather than null.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class PageInfoEntity {
    public String page_name = "";
    public String page_id = "";
    public String ref_ext = "";
}
