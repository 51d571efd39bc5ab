/*
 * Collects app identity values through chainable setters and hands itself to the AppInfo
 * constructor, which reads these package-private fields directly.
 */
package com.getui.gs.ias.net.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AppInfoBuilder {
  String appId;
  String gicId;
  String sdkVersion;
  long appVersionCode;
  String appVersionName;
  String channel;

  /**
   * Each call makes a new AppInfo from the current values. Fields never set stay null, or 0 for
   * appVersionCode.
   */
  public AppInfo build() {
    AppMethodBeat.i(46310);
    AppInfo result = new AppInfo(this);
    AppMethodBeat.o(46310);
    return result;
  }

  public AppInfoBuilder setAppVersionCode(long appVersionCode) {
    this.appVersionCode = appVersionCode;
    return this;
  }

  public AppInfoBuilder setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public AppInfoBuilder setGicId(String gicId) {
    this.gicId = gicId;
    return this;
  }

  public AppInfoBuilder setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
    return this;
  }

  public AppInfoBuilder setAppVersionName(String appVersionName) {
    this.appVersionName = appVersionName;
    return this;
  }

  public AppInfoBuilder setChannel(String channel) {
    this.channel = channel;
    return this;
  }
}
