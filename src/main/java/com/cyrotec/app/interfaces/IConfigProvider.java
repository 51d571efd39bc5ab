package com.cyrotec.app.interfaces;

/**
 * App-wide configuration: SDK keys, push action, resources and limits.
 */
public interface IConfigProvider {
    String getUmengAppKey();

    String getTingYunKey();

    long getTingYunAppId();

    String getPushReceiveAction();

    String getDefaultString();

    int getConfigResId();

    String getDynamicLoadTag();

    String getAppIdentifier();

    String getAppKey();

    int getNotificationLayoutId();

    String getWeChatAppId();

    String getChatPageUrl();

    String getChatTabPageUrl();

    String getThemeColor();

    String getIconName();

    int getRetryCount();

    int getMaxConcurrency();
}
