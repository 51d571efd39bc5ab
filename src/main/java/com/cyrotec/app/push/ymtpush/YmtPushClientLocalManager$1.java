/*
 * Keeps the manager's pushService field in step with the service binding. On connect it wraps the
 * binder as the AIDL interface and starts a background connection check. On disconnect it clears
 * the field, so the next manager call rebinds instead of using a dead binder.
 */
package com.cyrotec.app.push.ymtpush;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.IPushAidlInterface;

public class YmtPushClientLocalManager$1 implements ServiceConnection {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The manager whose pushService field this callback writes; the manager's other methods read
     * that field to choose between rebinding and calling the service.
     */
    final YmtPushClientLocalManager manager;

    YmtPushClientLocalManager$1(YmtPushClientLocalManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        AppMethodBeat.i(70275);
        // When a Robust patch claims this method, only the trace exit is recorded and the original
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{className, service}, this, patchRedirect, false, 2245, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70275);
        } else {
            // 连接上服务
            this.manager.pushService = IPushAidlInterface.Stub.asInterface(service);
            // Only a usable proxy starts a check; checkConnection with a null field would only
            // start another bind.
            if (this.manager.pushService != null) {
                this.manager.checkConnection();
            }

            AppMethodBeat.o(70275);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppMethodBeat.i(70276);
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, 2246, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70276);
        } else {
            // Once the field is null, keepAlive, sendMessage, close and the other manager calls
            // start bindService2 instead of calling the service.
            this.manager.pushService = null; // 将连接置空
            AppMethodBeat.o(70276);
        }
    }
}
