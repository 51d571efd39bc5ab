/*
 * Public-field record of one plugin's package name, version and location strings.
 */
package com.cyrotec.app.dynamicload.entity;

/**
 * 延迟加载的插件
 */
public class LazyPlugin {
    public String packageName;
    public int versionCode;
    public String md5;
    public String url;
    public String local;
}
