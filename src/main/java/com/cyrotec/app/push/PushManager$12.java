/*
 * Broadcast receiver that lets other components hand a push token to PushManager. On action
 * push_set_token it reads the token and channel extras and calls registerPushToServer with them.
 * Any other action is ignored.
 */
package com.cyrotec.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PushManager$12 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ PushManager this$0;

    PushManager$12(PushManager pushManager) {
        this.this$0 = pushManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(69931);
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1951, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69931);
            return;
        }
        if ("push_set_token".equals(intent.getAction())) {
            // A missing extra comes back as null from getStringExtra and is passed on unchanged;
            // nothing here checks for it.
            String stringExtra = intent.getStringExtra("token");
            String stringExtra2 = intent.getStringExtra("channel");
            Log.i("push", "receiver recive push_set_token,channel:" + stringExtra2 + ",token:" + stringExtra);
            this.this$0.registerPushToServer(stringExtra, stringExtra2);
        }
        AppMethodBeat.o(69931);
    }
}
