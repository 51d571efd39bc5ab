/*
 * A stat record made of an id, a dimension key and a numeric value, stamped when built with the
 * app's f-code parsed as an integer.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AppStatEntity {
    public String stat_id;
    public String key;//具体维度
    public long value;

    public long fcode;

    /**
     * Only set by the constructors; the three-argument one sets it to "".
     */
    private String payload;

    /**
     * Leaves every field at its default and does not look up fcode.
     */
    public AppStatEntity() {
    }

    public AppStatEntity(String stat_id, String key, long value, String payload) {
        this.stat_id = stat_id;
        this.key = key;
        this.value = value;
        this.payload = payload;

        // If the app info is unavailable or the code is not a number, the error is logged and
        // fcode stays 0.
        try {
            fcode = Integer.valueOf(BaseYMTApp.getApp().getAppInfo().getFCode());
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    public AppStatEntity(String stat_id, String key, long value) {
        this.stat_id = stat_id;
        this.key = key;
        this.value = value;
        this.payload = "";

        try {
            fcode = Integer.valueOf(BaseYMTApp.getApp().getAppInfo().getFCode());
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }


}
