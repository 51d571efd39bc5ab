/*
 * Plain record of one HTTP request's log data: path, post type, stage timings in a TimeLog,
 * calling class name, network state, and error text and code. The four-argument constructor fills
 * only the class name, network state and error fields.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class HttpLogEntity {
    public String path;
    public String postType;
    public TimeLog timeLog;
    public String className;
    public int netState;
    public String errorStr;
    public int errorCode;
    public HttpLogEntity() {
    }
    public HttpLogEntity(String className, int netState, String errorStr, int errorCode) {
         this.className = className;
         this.netState = netState;
         this.errorStr= errorStr;
         this.errorCode = errorCode;
    }
}
