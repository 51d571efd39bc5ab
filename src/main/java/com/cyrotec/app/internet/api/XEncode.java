/*
 * Integer codes naming how a message is encrypted; zero means none.
 */
package com.cyrotec.app.internet.api;

/**
 * 定义消息的加密方式。
 */
public interface XEncode {
    int ENCRYPTION_NONE = 0;
    int ENCRYPTION_ZF = 1;
    int ENCRYPTION_SESSION_KEY = 2;//使用sessionKey加密
    int ENCRYPTION_APP_KEY = 4;//使用appKey加密
}
