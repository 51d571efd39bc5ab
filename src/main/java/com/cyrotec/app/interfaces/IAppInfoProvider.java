package com.cyrotec.app.interfaces;

/**
 * Read-only accessors for app version, build, channel, device and app identity.
 */
public interface IAppInfoProvider {
    String getVersionName();
    int getVersionCode();
    
    String getChannelId();
    
    String getDeviceId();
    String getAppId();
    String getAppKey();
    
    int getBuildNumber();
    
    String getPackageName2();
    
    String getUserAgent();
}
