package com.quabevik.libmarsview.event;

import org.greenrobot.eventbus.EventBus;

/**
 * describe:登录信息变化事件，以粘性事件发送，后打开的界面也能收到
 */
public class LoginEvent {

    private String userId;
    private String accessToken;
    private String channel;
    private String homeUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void post() {
        EventBus.getDefault().postSticky(this);
    }
}
