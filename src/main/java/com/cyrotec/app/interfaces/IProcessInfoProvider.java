package com.cyrotec.app.interfaces;

/**
 * Process state queries plus the lifecycle hooks onProcessStart, onProcessStop and reset.
 */
public interface IProcessInfoProvider {
    
    String getProcessName();
    
    boolean isMainProcess();
    
    boolean isNewVersion();
    
    boolean isAppStarted();
    
    long getLastResetTime();
    
    long getStartTime();
    
    void onProcessStart();
    
    void onProcessStop();
    
    boolean isRunning();
    
    void reset();
}
