package com.cyrotec.app.interfaces;

/**
 * Process state queries plus the lifecycle hooks onProcessStart, onProcessStop and release.
 */
public interface IProcessInfoProvider {
    
    String getProcessName();
    
    boolean isForeground();
    
    boolean isMainProcess();
    
    long getUptime();
    
    long getStartTime();
    
    void onProcessStart();
    
    void onProcessStop();
    
    boolean isRunning();
    
    void release();
}
