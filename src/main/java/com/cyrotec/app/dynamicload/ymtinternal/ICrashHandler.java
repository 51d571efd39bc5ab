/*
 * Passes a Throwable to a handler, which returns a boolean result.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

/**
 * 内部使用的接口，用于处理异常
 */
public interface ICrashHandler {

    boolean handleCrash(Throwable e);

}
