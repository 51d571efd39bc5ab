/*
 * Holds the app's single push connection. It picks a server host and port once, keeps one
 * ClientConnection behind connectionRef, and reuses, replaces or drops it. connect, and the
 * connect fallback in ensureConnected and sendMessage, require a registration record with a
 * non-empty app_uid stored in the ypush preferences, so nothing connects before that record is
 * saved. setContext must come first, because without a context every preference read returns empty
 * and that check fails. connect and disconnect are synchronized; the other callers read the field
 * once into a local.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.R;
import com.cyrotec.app.push.entity.PushRegisterInfo;

import java.util.concurrent.atomic.AtomicReference;

@NBSInstrumented
public class YmtPushClientManger {
    public static ChangeQuickRedirect patchRedirect;
    public static final String connectedLogPrefix = "connected : ";
    public static final String exceptionLogPrefix = "exception : ";

    public static final String logTag = "PushChannelEnvent";
    /**
     * Preferences key holding the registration JSON that hasAppUid and getConnectInfo read.
     */
    public static final String KEY_CONNECT_INFO = "key_connect_info";

    private Context context;
    /**
     * Defaults that resolveServer overwrites during construction.
     */
    private String host = "push-server.example";
    private int port = 21109;
    /**
     * Null while no connection exists; connect and disconnect replace or clear this field rather
     * than swapping the value inside the AtomicReference.
     */
    private volatile AtomicReference<ClientConnection> connectionRef;

    private static volatile YmtPushClientManger instance;

    /**
     * Host and port are chosen once at construction (the setting wins over the code's hosts).
     * setServer can override them later.
     */
    private YmtPushClientManger() {
        AppMethodBeat.i(70279);
        //根据环境选择服务器地址
        resolveServer();
        AppMethodBeat.o(70279);
    }

    /**
     * Double-checked creation on the volatile instance field; the constructor resolves the server
     * before any caller receives the object.
     */
    public static YmtPushClientManger getInstance() {
        AppMethodBeat.i(70280);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2249, new Class[0],
                YmtPushClientManger.class);
        if (proxyResult.isSupported) {
            YmtPushClientManger patchedResult = (YmtPushClientManger) proxyResult.result;
            AppMethodBeat.o(70280);
            return patchedResult;
        }
        if (instance == null) {
            synchronized (YmtPushClientManger.class) {
                if (instance == null) {
                    instance = new YmtPushClientManger();
                }
            }

        }
        YmtPushClientManger current = instance;
        AppMethodBeat.o(70280);
        return current;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 建立推送连接，需已保存appUid
     *
     */
    public synchronized void connect() {
        AppMethodBeat.i(70281);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2250, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70281);
            return;
        }
        // Without a saved app_uid no connection is attempted, so callers must store the
        // registration record before connecting.
        if (!hasAppUid()) {//无登录信息的不连接
            logMessage("uid no,give up connect");
            AppMethodBeat.o(70281);
            return;
        }

        if (connectionRef != null) {
            // The current host and port are passed, so an existing connection is judged against
            // the server chosen now.
            if (connectionRef.get().isAvailable(host, port)) {
                logMessage("has available connect, reuse it");
                connectionRef.get().reuse();
                AppMethodBeat.o(70281);
                return;
            } else {
                // The old connection is closed before a new one is built, so this method never
                // leaves two connections open.
                connectionRef.get().close();//断开原来的连接，准备重连
                connectionRef = null;
            }
        }

        // Building the ClientConnection is the only connect step here; no separate start call
        // follows it.
        connectionRef = new AtomicReference<>(new ClientConnection(context, host, port));

        AppMethodBeat.o(70281);
    }

    private void logMessage(String message) {
        // Each message goes both to the debug log and to the xlog logger under tag push.
        AppMethodBeat.i(70282);
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 2251, new Class[]{String.class}, void.class).isSupported) {
            AppMethodBeat.o(70282);
            return;
        }
        LogUtil.logDebugTagFour(message);
        com.tencent.mars.xlog.Log.i("push", message);
        AppMethodBeat.o(70282);
    }

    /**
     * 确保处于已连接状态
     */
    public void ensureConnected() {
        AppMethodBeat.i(70283);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2252, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70283);
            return;
        }

        // Reading the volatile field once keeps a concurrent disconnect from nulling it between
        // the check and the call.
        AtomicReference<ClientConnection> currentRef = connectionRef;
        if (currentRef != null) {
            currentRef.get().ensureConnected();
        } else {
            // Logs whether a uid is stored and calls connect only when one is; connect checks
            // again under its lock.
            logMessage("connect is null-appuid exit:" + hasAppUid());
            if (hasAppUid()) {
                logMessage("uid fetch,connect");
                connect();
            }
        }

        AppMethodBeat.o(70283);
    }

    public void sendMessage(String message) {
        AppMethodBeat.i(70284);
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 2253, new Class[]{String.class}, void.class).isSupported) {
            AppMethodBeat.o(70284);
            return;
        }
        AtomicReference<ClientConnection> currentRef = connectionRef;
        if (currentRef != null) {
            // The message is sent only over an existing connection; with none, it is dropped and
            // connect is only started for later sends.
            currentRef.get().send(message);
        } else if (hasAppUid()) {
            connect();
        }
        AppMethodBeat.o(70284);
    }

    public String getConnectInfo() {
        AppMethodBeat.i(70285);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2254, new Class[0], String.class);
        if (proxyResult.isSupported) {
            String patchedResult = (String) proxyResult.result;
            AppMethodBeat.o(70285);
            return patchedResult;
        }
        String connectInfo = getConfig(KEY_CONNECT_INFO);
        AppMethodBeat.o(70285);
        return connectInfo;
    }

    private boolean hasAppUid() {
        AppMethodBeat.i(70286);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2255, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            boolean patchedResult = (Boolean) proxyResult.result;
            AppMethodBeat.o(70286);
            return patchedResult;
        }
        // An empty or missing record returns false without parsing.
        String connectInfo = getConfig(KEY_CONNECT_INFO);
        if (TextUtils.isEmpty(connectInfo)) {
            AppMethodBeat.o(70286);
            return false;
        }
        Gson gson = new Gson();
        // Gson parsing goes through the NBS instrumentation wrapper; malformed stored text throws
        // here and nothing in this method catches it.
        PushRegisterInfo pushRegisterInfo = NBSGsonInstrumentation.fromJson(gson, connectInfo, PushRegisterInfo.class);

        // For example, {"app_uid":""} gives false and {"app_uid":"42"} gives true.
        boolean hasUid = pushRegisterInfo != null && !TextUtils.isEmpty(pushRegisterInfo.app_uid);
        AppMethodBeat.o(70286);
        return hasUid;
    }

    public synchronized void disconnect() {
        AppMethodBeat.i(70287);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2256, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70287);
            return;
        }
        // Does nothing when no connection exists; otherwise it closes the connection and clears
        // the field so the next connect builds a new one.
        if (connectionRef != null) {
            connectionRef.get().close();
            connectionRef = null;
        }
        AppMethodBeat.o(70287);
    }

    public void resolveServer() {
        AppMethodBeat.i(70288);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2257, new Class[0], void.class).isSupported) {
            AppMethodBeat.o(70288);
            return;
        }
        // Debug builds choose by release type: 0 and 2 map to their own host and port pairs, while
        // 1 and any unlisted value share one pair; release builds use the same pair as type 2.
        if (BaseYMTApp.getApp().isDebug()) {
            switch (BaseYMTApp.getApp().getReleaseType()) {
                case 0:
                    host = "dev-server.example";
                    port = 21109;
                    break;
                case 1:
                    host = "qa-server.example";
                    port = 11109;
                    break;
                case 2:
                    host = "push-server.example";
                    port = 21109;
                    break;
                default:
                    host = "qa-server.example";
                    port = 11109;
                    break;
            }
        } else {
            host = "push-server.example";
            port = 21109;
        }
        // The hosts above are placeholders: the setting in res/values/pushserver.xml names the server.
        String settingHost = BaseYMTApp.getApp().getString(R.string.push_server_host);
        // A non-empty host resource overrides every branch above and takes its port from the
        // integer resource; an empty string keeps the pair chosen above.
        if (!TextUtils.isEmpty(settingHost)) {
            host = settingHost;
            port = BaseYMTApp.getApp().getResources().getInteger(R.integer.push_server_port);
        }
        AppMethodBeat.o(70288);
    }

    /**
     * No reconnect happens here; the next connect checks the existing connection against the new
     * pair.
     */
    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }


    public void saveConfig(String key, String value) {
        AppMethodBeat.i(70289);
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 2258, new Class[]{String.class, String.class},
                void.class).isSupported) {
            AppMethodBeat.o(70289);
            return;
        }
        // The context acts only as a guard here: the write goes to the application's preferences,
        // while getConfig reads through the stored context, both using file ypush in private mode.
        if (context != null) {
            SharedPreferences sharedPreferences = BaseYMTApp.getApp().getSharedPreferences("ypush", Context.MODE_PRIVATE);
            // apply writes to disk asynchronously, but a following getConfig in the same process
            // already sees the new value.
            sharedPreferences.edit().putString(key, value).apply();
        }
        AppMethodBeat.o(70289);
    }

    public String getConfig(String key) {
        AppMethodBeat.i(70290);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 2259, new Class[]{String.class},
                String.class);
        if (proxyResult.isSupported) {
            String patchedResult = (String) proxyResult.result;
            AppMethodBeat.o(70290);
            return patchedResult;
        }
        // Without a context every key reads as an empty string, which makes hasAppUid return
        // false.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ypush", Context.MODE_PRIVATE);
            // A missing key also yields an empty string, never null.
            String value = sharedPreferences.getString(key, "");
            AppMethodBeat.o(70290);
            return value;
        }
        AppMethodBeat.o(70290);
        return "";
    }
}
