/*
 * Configures the anti-fraud SDK with an organization and the user's channel. It then registers a
 * callback that sends the server-issued device id to the backend, creates the SDK and requests the
 * id.
 */
package com.cyrotec.app.mass.ymtinternal.manager;

import com.ishumei.smantifraud.SmAntiFraud;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.api.UserCreateGuestApi;

public class ShumeiManager {
    public static void initAntiFraud(){
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization("YOUR_SHUMEI_ORGANIZATION"); // SDK初始化的必须参数
        option.setChannel(BaseYMTApp.getApp().getUserInfo().getChannel()); // 配置option的渠道

        // 得到SDK的服务器返回deviceId回调
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onReceive(String deviceId, int code) {
                // The request is sent with a null callback and an empty third argument, so its
                // result is not handled here.
                API.fetch((IAPIRequest) new UserCreateGuestApi.ShuMeiDeviceIdRequest(deviceId), (IAPICallback) null, "");
            }
        });
        SmAntiFraud.create(BaseYMTApp.getApp(), option);
        SmAntiFraud.getDeviceId();
    }
}
