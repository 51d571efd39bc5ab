/*
 * Thread body that calls AdvertisingIdFetcher.bindAdIdService with the stored context and
 * callback; it must run off the main thread, because binding returns false on the main looper.
 */
package com.getui.gs.ias.device;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class AdIdFetchTask implements Runnable {
    final Context context;
    final AdIdCallback callback;

    AdIdFetchTask(Context context, AdIdCallback adIdCallback) {
        this.context = context;
        this.callback = adIdCallback;
    }

    @Override
    public void run() {
        AppMethodBeat.i(46559);
        AdvertisingIdFetcher.bindAdIdService(context, callback);
        AppMethodBeat.o(46559);
    }
}
