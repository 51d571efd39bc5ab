/*
 * A bound service hands push messages, each with a channel number, to PushManager through the
 * IMainProcessAidlInterface binder. Callers use the static handelPush. While no binder is cached,
 * it binds to this service with BIND_AUTO_CREATE; the ServiceConnection then caches the interface
 * in mainProcessBinder and delivers the message that started the bind. Later calls use the cached
 * interface directly. On the service side, NofifyBinder drops empty messages and channel 0 and
 * posts the rest to the app handler, and the static mainProcessBinder and connection are shared by
 * every caller.
 */
package com.cyrotec.app.push.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.IMainProcessAidlInterface;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 通知主进程处理推送
 *
 */
public class NotifyService extends Service {
    /**
     * Robust patch hook: in each method, when PatchProxy.proxy reports isSupported the patched
     * code has already run and the method returns at once, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    //连接主进程的服务进行数据传递
    static IMainProcessAidlInterface mainProcessBinder;

    @Override
    public void onCreate() {
		// Every exit path calls AppMethodBeat.o with the same id as this i call, including the
		// early patch return, so the trace stays balanced.
		AppMethodBeat.i(70208);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Void.TYPE).isSupported) {
			AppMethodBeat.o(70208);
            return;
        }
        super.onCreate();
        // Created once per service instance, so onBind hands every client the same stub.
        binder = new NofifyBinder();
		AppMethodBeat.o(70208);
    }

    private NofifyBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    class NofifyBinder extends IMainProcessAidlInterface.Stub {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void processCustomMessage(final String message, final int channel) throws RemoteException {
			AppMethodBeat.i(70212);
            if (PatchProxy.proxy(new Object[]{message, new Integer(channel)}, this, changeQuickRedirect, false, 2195, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
				AppMethodBeat.o(70212);
                return;
            }
            LogUtil.logInfo("push_flow_2", "pushChannel: " + channel);
            // Empty messages and channel 0 are dropped after the channel is logged; for example,
            // channel 0 with any text posts nothing.
            if (!TextUtils.isEmpty(message) && channel != 0) {
                BaseYMTApp.getApp().getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
						AppMethodBeat.i(70213);
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], Void.TYPE).isSupported) {
							AppMethodBeat.o(70213);
                            return;
                        }
                        PushManager.getInstance().processCustomMessage(message, channel);
						AppMethodBeat.o(70213);
                    }
                });
            }
			AppMethodBeat.o(70212);
        }


    }

    private static ServiceConnection connection;

    public static void handelPush(final String message, final int channel) {
		AppMethodBeat.i(70209);
        if (PatchProxy.proxy(new Object[]{message, new Integer(channel)}, null, changeQuickRedirect, true, 2192, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			AppMethodBeat.o(70209);
            return;
        }
        LogUtil.logDebugTagOne("handlePush message：" + message + "；channel :"+channel);
        Log.i("NotifyService", "handlePush message：" + message + "；channel :"+channel);
        // Binding is asynchronous, so on this path the message is delivered later from
        // onServiceConnected, not before handelPush returns.
        if (mainProcessBinder == null) {
            Intent intent = new Intent(BaseYMTApp.getContext(), NotifyService.class);
            // Each call made while no binder is cached builds its own connection and overwrites
            // the static field, so two pushes before the first connect bind twice and each
            // delivers its own message.
            connection = new ServiceConnection() {
                public static ChangeQuickRedirect changeQuickRedirect;
                final String pendingMessage = message;
                final int pendingChannel = channel;

                @Override // android.content.ServiceConnection
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
					AppMethodBeat.i(70210);
                    if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, 2193, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
						AppMethodBeat.o(70210);
                        return;
                    }
                    // Caching the interface before delivery lets later handelPush calls skip
                    // binding.
                    NotifyService.mainProcessBinder = IMainProcessAidlInterface.Stub.asInterface(iBinder);
                    try {
                        NotifyService.mainProcessBinder.processCustomMessage(this.pendingMessage, this.pendingChannel);
                    } catch (RemoteException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                    // Only the newest connection stays bound; older ones release their binding once sent.
                    if (NotifyService.connection != this) {
                        BaseYMTApp.getContext().unbindService(this);
                    }
					AppMethodBeat.o(70210);
                }

                @Override // android.content.ServiceConnection
                public void onServiceDisconnected(ComponentName componentName) {
					AppMethodBeat.i(70211);
                    if (PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, 2194, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
						AppMethodBeat.o(70211);
                        return;
                    }
                    // Clearing the cache makes the next handelPush bind again.
                    NotifyService.mainProcessBinder = null;
                    // The next push makes a new connection, so this one is released here.
                    BaseYMTApp.getContext().unbindService(this);
					AppMethodBeat.o(70211);
                }
            };
            BaseYMTApp.getContext().bindService(intent, connection, BIND_AUTO_CREATE);
			AppMethodBeat.o(70209);
        } else {
            try {
                // A RemoteException here is only logged; the message is not retried and the cached
                // binder is kept.
                mainProcessBinder.processCustomMessage(message, channel);
            } catch (RemoteException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
			AppMethodBeat.o(70209);
        }
    }


}
