package com.cyrotec.app.interfaces;

/**
 * Account, channel, location and session data of the current user. The setters, save and
 * clearUserInfo change that state, while the getters only read it.
 */
public interface IUserInfoProvider {
    String getUserId();
    String getDbPrefix();
    boolean hasDbPrefix();
    String getSid();
    String getStringCustomerId();
    boolean usesStringId();

    boolean isVerified();
    boolean isSubYmt();


    long getCustomerId();

    void saveLocation(double latitude, double longitude);
    double getLatitude();
    double getLongitude();
    String getSubChannel();
    String getAddress();

    String getUuid();

    boolean isLogin();
    
    boolean resetUserIdAndSessionKey(String userId, String sessionKey);
    
    String getChannel();

    String getOriginChannel();
    
    byte[] getSessionKey();

    void setUuid(String uuid);

    void setSubChannel(String channel);

    void setSid(String sid);

    void setCustomerId(String customerId);
    
    void save();
    
    void clearUserInfo();
}
