/*
 * Serializable holder for one crash record: the three-argument constructor sets type, message and
 * an arbitrary extra object, while stack trace, thread, process and app version are assigned
 * directly.
 */
package com.cyrotec.app.apm.ymtinternal;

import java.io.Serializable;

/**
 * YMTInternal crash实体类,用来暂存需要的一些信息
 *
 */
public class CrashEntity implements Serializable{


    public String type;
    public String stackTrace;
    public String threadName;
    public String processName;
    public String message;
    public String appVersion;
    public Object extra;
    public CrashEntity(){}
    public CrashEntity(String type,String message,Object extra){
        this.type = type;
        this.message = message;
        this.extra = extra;
    }
}
