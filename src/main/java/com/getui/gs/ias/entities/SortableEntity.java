package com.getui.gs.ias.entities;

/** An installed app of the app list, sorted by package name. */
public class SortableEntity {
    private String appName;
    private String packageName;
    private String versionCode;
    private String versionName;

    public String getKey() { return packageName; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
