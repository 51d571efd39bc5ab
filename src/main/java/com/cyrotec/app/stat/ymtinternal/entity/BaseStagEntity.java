/*
 * Plain holder of public st_ fields with no logic; each starts at null or zero.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class BaseStagEntity {
    public long st_id;

    public String st_channel;

    public String st_channel_l2;

    public String st_channel_l3;

    public long st_pos;

    public String st_type;

    public long st_related_id;

}
