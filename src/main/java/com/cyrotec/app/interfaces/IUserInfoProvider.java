package com.cyrotec.app.interfaces;

/**
 * Profile, location, token and session data of the current user. The setters, logout and
 * clearUserInfo change that state, while the getters only read it.
 */
public interface IUserInfoProvider {
    String getUserId();
    String getAvatarUrl();
    String getPhone();
    String getUserName();
    String getNickname();

    boolean isVerified();
    boolean isVip();


    long getLastLoginTime();

    void saveLocation(double latitude, double longitude);
    double getLatitude();
    double getLongitude();
    String getCity();
    String getAddress();

    String getToken();

    boolean isLogin();
    
    boolean verifyCredentials(String token, String sessionKey);
    
    String getSessionKey();
    
    byte[] getAvatarBytes();

    void setToken(String token);

    void setSessionKey(String sessionKey);

    void setNickname(String nickname);

    void setAvatarUrl(String avatarUrl);
    
    void logout();
    
    void clearUserInfo();
}
