package com.getui.gtc.entity;

/**
 * One row of table t (_id, s, r); a negative value means "not set" and is not written.
 */
public class RecordEntry {
    public int id = -1;
    public long sValue = -1L;
    public long rValue = -1L;
}
