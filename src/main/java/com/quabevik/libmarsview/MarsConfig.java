/*
 * Process-wide store of web-view settings and session data: login strings, status bar color, debug
 * flag, interaction callback, content size, and the latest location and gyroscope readings. The
 * singleton comes from a lazily loaded holder class. init stores the phone and starts the web
 * engine and helpers. updateLoginInfo stores new login values and posts a LoginEvent, and
 * clearLoginInfo blanks the userId, token and channel and drops the sticky event.
 */
package com.quabevik.libmarsview;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.ColorInt;

import com.quabevik.libmarsview.callback.MarsCallBack;
import com.quabevik.libmarsview.event.LoginEvent;
import com.quabevik.libmarsview.utils.AppContext;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;

public class MarsConfig {
    /**
     * Caches the holder's instance and stays null until getInstance first runs; until then the
     * static clearLoginInfo and updateLoginInfo do nothing.
     */
    private static MarsConfig instance;
    private int contentWidth;//内容宽度
    private int contentHeight;//内容高度
    /**
     * The login strings start empty rather than null.
     */
    private String userId = "";//用户id
    private String accessToken = "";//用户的token
    private String phone = "";//手机号码
    private String homeUrl = "";
    private String channel = "";
    private int statusBarColor; //状态栏颜色
    private String viewName = "mars_view";

    private MarsCallBack callBack;//交互回调

    private boolean debugMode;

    //坐标
    private double latitude = 0d;//纬度
    /**
     * Coordinates and gyroscope axes stay at zero until a location result or a sensor reading
     * arrives.
     */
    private double longitude = 0d;//经度
    private float sensorX = 0f;
    private float sensorY = 0f;
    private float sensorZ = 0f;

    /**
     * Private, so the holder class creates the only instance.
     */
    private MarsConfig(){

    }

    /**
     * homeUrl is left as it is; only userId, token and channel are blanked.
     */
    public static void clearLoginInfo(){
        AppMethodBeat.i(46006);
        if(instance != null){
            instance.setUserId("");
            instance.setAccessToken("");
            instance.setChannel("");
            // Dropping the sticky event stops activities opened afterwards from reloading with the
            // old login.
            EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        }
        AppMethodBeat.o(46006);
    }

    public static void init(Application application,String phone){
        AppMethodBeat.i(46004);
        // With a null application the method returns before any setup, so neither the engine nor
        // the helpers are initialized.
        if(application == null){
            AppMethodBeat.o(46004);
            return;
        }
        // getInstance here creates the singleton, so later updateLoginInfo calls take effect.
        MarsConfig.getInstance().setPhone(phone);
        Context appContext = application.getApplicationContext();
        // The callback only logs whether the view init finished; nothing here waits for it.
        QbSdk.initX5Environment(appContext, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                AppMethodBeat.i(46009);
                Log.d("app", " onViewInitFinished is " + b);
                AppMethodBeat.o(46009);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
        FileChooseUtils.init();
        AppContext.init(appContext);
        AppMethodBeat.o(46004);
    }

    public static void updateLoginInfo(String userId, String accessToken, String channel, String homeUrl){
        AppMethodBeat.i(46005);
        // Before any getInstance call, the update is dropped and no event is posted.
        if(instance == null){
            AppMethodBeat.o(46005);
            return;
        }
        //重置登录的userId和HomeUrl
        instance.setUserId(userId);
        instance.setAccessToken(accessToken);
        instance.setChannel(channel);
        instance.setHomeUrl(homeUrl);
        // The config is updated before posting, so code that reads the config when the event
        // arrives sees the new values.
        postLoginEvent(userId,accessToken,channel,homeUrl);
        AppMethodBeat.o(46005);
    }

    public static MarsConfig getInstance(){
        AppMethodBeat.i(46007);
        // Loading the holder class creates the instance once, on first access; this field only
        // caches it.
        if(instance == null){
            instance = MarsConfigHolder.instance;
        }
        MarsConfig marsConfig = instance;
        AppMethodBeat.o(46007);
        return marsConfig;
    }

    /**
     * 清除旧的粘性登录事件，并发送新的登录事件
     * @param userId 用户id
     * @param accessToken 用户的token
     * @param channel 渠道
     * @param homeUrl 首页链接
     */
    private static void postLoginEvent(String userId, String accessToken, String channel, String homeUrl){
        AppMethodBeat.i(46008);
        // The old sticky LoginEvent is removed before the new event is built and posted.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        LoginEvent event = new LoginEvent();
        event.setUserId(userId);
        event.setAccessToken(accessToken);
        event.setChannel(channel);
        event.setHomeUrl(homeUrl);
        event.post();
        AppMethodBeat.o(46008);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSensorX(float sensorX) {
        this.sensorX = sensorX;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setCallBack(MarsCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSensorY(float sensorY) {
        this.sensorY = sensorY;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getUserId() {
        return userId;
    }

    public void setSensorZ(float sensorZ) {
        this.sensorZ = sensorZ;
    }

    /**
     * Stays 0 (transparent black) if never set, which isLightColor treats as dark.
     */
    public void setStatusBarColor(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getViewName() {
        return viewName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public MarsCallBack getCallBack() {
        return callBack;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getChannel() {
        return channel;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSensorX() {
        return sensorX;
    }

    public float getSensorY() {
        return sensorY;
    }

    public float getSensorZ() {
        return sensorZ;
    }

    /**
     * With the callback gone, BaseMarsActivity.onDestroy skips its finish callback.
     */
    public void clearCallBack(){
        callBack = null;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class loading runs that only once.
     */
    private static class MarsConfigHolder{
        private static final MarsConfig instance = new MarsConfig();
    }


}
