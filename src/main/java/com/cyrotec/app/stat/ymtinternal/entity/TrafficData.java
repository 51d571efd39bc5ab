/*
 * Traffic counters for one code, with a wifi flag and a yyyy-MM-dd time string.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class TrafficData {

    public int f_code;
    public int image_down;
    public int apk;
    public int video_down;
    public int download;
    public boolean wifi;
    public String  time;

}
