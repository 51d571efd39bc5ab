package com.getui.gtc.entity;

/**
 * One downloadable resource (plugin file): where to fetch it, the name to store it under and its MD5.
 */
public class ResourceEntry {
    public int id;
    public String url;
    public String fileName;
    public String md5;
    public boolean skipCopy;
    public long timestamp;
}
