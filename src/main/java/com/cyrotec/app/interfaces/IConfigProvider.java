/*
 * Declares getters only, with no defaults or behavior of its own; an implementer supplies every
 * value, and the int and long results are raw numbers whose meaning rests with each caller.
 */
package com.cyrotec.app.interfaces;

/**
 * App-wide configuration: SDK keys, push action and alias prefix, resources and limits.
 */
public interface IConfigProvider {
    String getUmengAppKey();

    String getTingYunKey();

    long getTingYunAppId();

    String getPushAction();

    String getAliasPrefix();

    int getApiConfig();

    String getPluginConfig();

    String getAppIdentifier();

    String getAppKey();

    String getChannel();

    int getNotificationLayoutId();

    String getWeChatAppId();

    String getChatPageUrl();

    String getChatTabPageUrl();

    String getThemeColor();

    String getNotificationIconName();

    int getRetryCount();

    int getMaxConcurrency();
}
