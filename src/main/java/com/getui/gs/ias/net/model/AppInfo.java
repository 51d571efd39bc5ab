/*
 * Holds the app identity fields reported with page data. The constructor copies each value out of
 * an AppInfoBuilder, so later setter calls on that builder do not change an AppInfo already built.
 */
package com.getui.gs.ias.net.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AppInfo {
  private String appId; // APPID
  private String gicId; // CID
  private String sdkVersion; // 采集端SDK版本号
  private long appVersionCode; // CODE
  private String appVersionName; // NAME
  private String channel; // 渠道

  public AppInfo(AppInfoBuilder builder) {
    AppMethodBeat.i(46309);
    appId = builder.appId;
    gicId = builder.gicId;
    sdkVersion = builder.sdkVersion;
    appVersionCode = builder.appVersionCode;
    appVersionName = builder.appVersionName;
    channel = builder.channel;
    AppMethodBeat.o(46309);
  }

  public String getAppId() {
    return appId;
  }

  public String getGicId() {
    return gicId;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public long getAppVersionCode() {
    return appVersionCode;
  }

}
