/*
 * Requests a guest session from the server and, when it is granted, installs the returned user id
 * and session key into the account and refreshes push registration. The static fields act as a
 * throttle: requestGuestSession marks a request as in flight, sends device identifiers through
 * API.fetch, and completedResponse records the finish time and clears the flag. receivedResponse
 * checks the reply step by step and applies it only if every check passes.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.api.UserCreateGuestApi;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;

public class SessionManager {
    /**
     * Minimum gap, in milliseconds, after a request completes. With 3000, a call made 2500 ms
     * after lastSessionTime returns early.
     */
    public static long sessionIntervalMillis = 3000;
    /**
     * Starting at zero lets the first call pass the time check, since the current time minus zero
     * far exceeds the interval.
     */
    public static long lastSessionTime = 0;
    public static boolean sessionRequesting = false;

    public static void requestGuestSession() {
        // Throttle: skip while a request is running or the last one finished too recently
        if (System.currentTimeMillis() - lastSessionTime < sessionIntervalMillis || sessionRequesting) {
            return;
        }
        // Set before fetching so that calls made while this request is running return at the check
        // above.
        sessionRequesting = true;
        UserCreateGuestApi.UserCreateGuestRequest request = new UserCreateGuestApi.UserCreateGuestRequest();
        request.setDeviceId(CodeManager.getDeviceId());
        request.setIMEI(CodeManager.getImei());
        request.setChannel(BaseYMTApp.getApp().getUserInfo().getChannel());
        request.setA(BaseYMTApp.getApp().getDeviceInfo().getAndroidId());
        request.setNo_sdcard(!CodeManager.isExternalStorageMounted());
        request.setU(CodeManager.getUuid());
        request.setMac(BaseYMTApp.getApp().getDeviceInfo().getMacAddress());
        request.setMd5(BaseYMTApp.getApp().getDeviceInfo().getDeviceMd5());
        API.fetch(request, new IAPICallback<UserCreateGuestApi.UserCreateGuestResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // Only this handler clears the flag, and the interval is counted from completion
                // rather than from sending.
                lastSessionTime = System.currentTimeMillis();
                sessionRequesting = false;
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // A missing, unsuccessful or empty response leaves the stored account unchanged.
                if (response == null || !response.success || response.responseData == null) {
                    return;
                }
                UserCreateGuestApi.UserCreateGuestResponse data = (UserCreateGuestApi.UserCreateGuestResponse) response.responseData;
                if (data.isStatusError()) {
                    return;
                }
                if (TextUtils.isEmpty(data.getUserId())) {
                    return;
                }
                // If this returns false, no uuid, sid, save or push refresh follows.
                if (UserAccountManager.getInstance().getAccount().resetUserIdAndSessionKey(data.getUserId(), data.getSessionKeyBase64Enc())) {
                    // An empty value keeps the uuid already stored, and the same holds for sid
                    // below.
                    if (!TextUtils.isEmpty(data.getUuid())) {
                        BaseYMTApp.getApp().getUserInfo().setUuid(data.getUuid());
                    }
                    if (!TextUtils.isEmpty(data.getSid())) {
                        BaseYMTApp.getApp().getUserInfo().setSid(data.getSid());
                    }
                    UserAccountManager.getInstance().getAccount().save();
                    PushManager.getInstance().reregisterJPush();
                    YmtPushClientLocalManager.getInstance().updateConnectInfo();
                    YmtPushClientLocalManager.getInstance().checkConnection();
                }
            }
        }, "");
    }
}
