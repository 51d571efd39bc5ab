/*
 * Serializable record of one view click, which LocalLog fills from a View and writes to the log as
 * JSON.
 */
package com.cyrotec.app.tools.classmodifier;

import java.io.Serializable;

public class ClickLogEntity implements Serializable {
    public String c_Page;
    public String c_View;
    public String sTag = null;
    public long vId;
    public String rect;

    /**
     * 特殊数据扩充
     */
    public String content = null;
    public String c_lastPage;
}
