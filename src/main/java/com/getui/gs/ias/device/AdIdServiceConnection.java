/*
 * Service connection that, once bound, reads an ID string and a flag over the binder through
 * AdvertisingIdProxy, reports them to the callback, then unbinds itself.
 */
package com.getui.gs.ias.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class AdIdServiceConnection implements ServiceConnection {
    final AdIdCallback callback;
    final Context context;

    AdIdServiceConnection(AdIdCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AppMethodBeat.i(46560);
        AdIdInfo adInfo = null;
        try {
            AdvertisingIdProxy proxy = new AdvertisingIdProxy(iBinder);
            // Both binder calls must succeed for an AdIdInfo to be built; a RemoteException or any
            // other failure leaves adInfo null.
            adInfo = new AdIdInfo(proxy.getId(), proxy.setAdOptOut(true));
        } catch (Exception e) {
            Logger2.logError(e.toString());
        }
        try {
            // Exactly one callback method runs: onAdIdReceived with the pair, or onAdIdUnavailable
            // when the binder calls failed.
            if (adInfo != null) {
                callback.onAdIdReceived(adInfo);
            } else {
                callback.onAdIdUnavailable();
            }
        } catch (Exception e) {
            Logger2.logError(e.toString());
        }
        // Unbinding follows the callback whatever the outcome; each step has its own try, so one
        // failure does not skip the next.
        try {
            context.unbindService(this);
        } catch (Exception e) {
            Logger2.logError(e.toString());
        }
        AppMethodBeat.o(46560);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
