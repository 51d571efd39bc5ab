package com.cyrotec.app.interfaces;

/**
 * Read-only accessors for app name, versions, build and function code.
 */
public interface IAppInfoProvider {
    String getVersionName();
    int getVersionCode();
    
    String getChannelId();
    
    String getFCode();
    String getAppVersion();
    String getAppName();
    
    int getBuild();
    
    String getVersion();
    
    String getUserAgent();
}
