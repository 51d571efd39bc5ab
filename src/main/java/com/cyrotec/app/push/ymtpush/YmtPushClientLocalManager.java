/*
 * Gives app code one process-wide handle to the push service through a bound AIDL interface. The
 * singleton starts binding on construction. The callback in YmtPushClientLocalManager$1 fills
 * pushService and starts a check, and clears it on disconnect. Each public call forwards to the
 * service; when pushService is null it only starts a bind and drops the request, so the caller
 * must repeat it later. Connection checks and info updates run on AsyncTask workers and send the
 * JSON from buildRegisterInfoJson.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.entity.PushRegisterInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

public class YmtPushClientLocalManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sent as protocol_version in every registration JSON this class builds.
     */
    public static final String PROTOCOL_VERSION = "v2";
    private String pendingData = "";

    private static volatile YmtPushClientLocalManager instance;
    /**
     * Null until the bind callback delivers the binder, and null again after a disconnect;
     * package-private so the callback and task classes can read and write it.
     */
    IPushAidlInterface pushService;
    /**
     * Created once per instance and passed to every bindService2 call, so all binds share one
     * callback.
     */
    private ServiceConnection serviceConnection = new YmtPushClientLocalManager$1(this);

    private YmtPushClientLocalManager() {
        AppMethodBeat.i(70266);
        // The first getInstance call starts the bind, but the service is usable only after
        // onServiceConnected runs later.
        bindService2();
        AppMethodBeat.o(70266);
    }

    public static YmtPushClientLocalManager getInstance() {
        AppMethodBeat.i(70267);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2237, new Class[0],
                YmtPushClientLocalManager.class);
        if (proxyResult.isSupported) {
            YmtPushClientLocalManager patchedResult = (YmtPushClientLocalManager) proxyResult.result;
            AppMethodBeat.o(70267);
            return patchedResult;
        }
        if (instance == null) {
            // The lock is YmtPushClientManger.class, not this class, so creating either singleton
            // takes the same monitor.
            synchronized (YmtPushClientManger.class) {
                if (instance == null) {
                    instance = new YmtPushClientLocalManager();
                }
            }
        }
        YmtPushClientLocalManager current = instance;
        AppMethodBeat.o(70267);
        return current;
    }

    public void init() {
        //do nothing
    }

    /**
     * 通知推送服务保活
     * 未绑定服务时先绑定服务
     */
    public void keepAlive() {
        AppMethodBeat.i(70268);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2238, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70268);
            return;
        }
        // When unbound, the keep-alive request is dropped and only a bind is started.
        if (pushService == null) {
            bindService2();
        } else {
            try {
                pushService.keepAlive();
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70268);
    }

    /**
     * 在后台检查推送通道的连接
     * 未绑定服务时先绑定服务
     */
    public void checkConnection() {
        AppMethodBeat.i(70269);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2239, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70269);
            return;
        }
        if (pushService == null) {
            bindService2();
        } else {
            // A fresh task is built per call, because an AsyncTask instance can be executed only
            // once.
            new YmtPushClientLocalManager$2(this).execute();
        }
        AppMethodBeat.o(70269);
    }

    /**
     * 在后台更新连接的注册信息
     * 未绑定服务时先绑定服务
     */
    public void updateConnectInfo() {
        AppMethodBeat.i(70270);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2240, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70270);
            return;
        }
        if (pushService == null) {
            bindService2();
        } else {
            // Each call queues its own task, so several calls send several updates, each with the
            // data current when its task runs.
            new YmtPushClientLocalManager$3(this).execute();
        }
        AppMethodBeat.o(70270);
    }

    public void release() {

    }

    /**
     * 发送消息
     *
     * @param msg 待发送的消息
     */
    public void sendMessage(String msg) {
        AppMethodBeat.i(70271);
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 2241, new Class[]{String.class}, void.class).isSupported) {
            AppMethodBeat.o(70271);
            return;
        }
        // With no service, the message is not held anywhere; it is lost and only a bind is
        // started.
        if (pushService == null) {
            bindService2();
        } else {
            try {
                pushService.send(msg);
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70271);
    }

    /**
     * 断开通道
     */
    public void close() {
        AppMethodBeat.i(70272);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2242, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70272);
            return;
        }
        if (pushService == null) {
            // Closing while unbound starts a bind, which creates the service through
            // BIND_AUTO_CREATE, even though the close itself is not forwarded.
            bindService2();
        } else {
            try {
                pushService.close();
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(70272);
    }

    public void bindService2() {
        AppMethodBeat.i(70273);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2243, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70273);
            return;
        }
        // Skips binding once connected; repeated calls while a bind is still pending each issue
        // another bindService with the same connection object.
        if (pushService == null) {
            Intent intent = new Intent(BaseYMTApp.getContext(), YmtPushService.class);
            try {
                // BIND_AUTO_CREATE starts YmtPushService if it is not running; any Throwable is
                // logged and kept from the caller.
                BaseYMTApp.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                LocalLog.log(e);
            }
        }
        AppMethodBeat.o(70273);
    }


    /**
     * 构建注册信息的JSON字符串
     */
    public static String buildRegisterInfoJson() {
        AppMethodBeat.i(70274);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2244, new Class[0], String.class);
        if (proxyResult.isSupported) {
            String patchedResult = (String) proxyResult.result;
            AppMethodBeat.o(70274);
            return patchedResult;
        }
        PushRegisterInfo pushRegisterInfo = new PushRegisterInfo();
        // Values are read from the app's device, user and app info on each call, so every check or
        // update carries the current session.
        pushRegisterInfo.uuid = BaseYMTApp.getApp().getDeviceInfo().getUuid();
        pushRegisterInfo.sid = BaseYMTApp.getApp().getUserInfo().getSid();
        // A null user id is sent as an empty string rather than left null.
        pushRegisterInfo.app_uid = BaseYMTApp.getApp().getUserInfo().getUserId() == null ? "" : BaseYMTApp.getApp().getUserInfo().getUserId();
        // Concatenating with an empty string turns each value into text; a null object result
        // becomes the text null, as with an unset http.agent property below.
        pushRegisterInfo.customer_id = BaseYMTApp.getApp().getUserInfo().getCustomerId() + "";
        pushRegisterInfo.fcode = BaseYMTApp.getApp().getAppInfo().getFCode();
        pushRegisterInfo.app_version = BaseYMTApp.getApp().getAppInfo().getAppVersion();
        pushRegisterInfo.net_type = NetUtil.getNetworkName(BaseYMTApp.getApp());
        pushRegisterInfo.lat = BaseYMTApp.getApp().getUserInfo().getLatitude() + "";
        pushRegisterInfo.lng = BaseYMTApp.getApp().getUserInfo().getLongitude() + "";
        pushRegisterInfo.user_agent = System.getProperty("http.agent") + "";
        pushRegisterInfo.protocol_version = PROTOCOL_VERSION;
        // The action is connect for both the connection check and the info update, because both
        // tasks build their payload here.
        pushRegisterInfo.action = "connect";


        // The newline is appended after serialization, so it sits outside the JSON object, e.g.
        // {"action":"connect",...} followed by a line break.
        String json = JsonHelper.toJson(pushRegisterInfo) + "\n";//以换行符结尾
        AppMethodBeat.o(70274);
        return json;
    }

}
