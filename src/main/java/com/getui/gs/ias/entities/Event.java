/*
 * Mutable bean for one stored event. Setters accept any value, including null, with no checks, and
 * nothing here relates the fields to one another or enforces the type codes.
 */
package com.getui.gs.ias.entities;

import java.util.Properties;

/**
 * A stored event of table e: type 1 click/custom, 2 begin/end pair, 8 and 11 session data.
 * Category -1 means none.
 */
public class Event {
    /**
     * Stays 0 until setId is called, so an event built in memory is not distinguished from one
     * with id 0.
     */
    private int id;
    private String eventId;
    private long beginTime;
    private long endTime;
    private int type;
    /**
     * Kept apart from propertiesStr, and nothing in this class converts one into the other, so
     * each has to be set on its own.
     */
    private Properties properties;
    private String propertiesStr;
    private String data;
    /**
     * Defaults to -1, so an event whose category was never set reads as none rather than 0.
     */
    private int category = -1;
    private String qudao;
    private String version;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public long getBeginTime() { return beginTime; }
    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Properties getProperties() { return properties; }
    public void setProperties(Properties properties) { this.properties = properties; }
    public String getPropertiesStr() { return propertiesStr; }
    public void setPropertiesStr(String propertiesStr) { this.propertiesStr = propertiesStr; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    /**
     * These two fields can be set, but this class has no getter for either.
     */
    public void setQudao(String qudao) { this.qudao = qudao; }
    public void setVersion(String version) { this.version = version; }
}
