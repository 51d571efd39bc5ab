/*
 * Receives an advertising identifier callback and stores a non-empty id in DeviceInfo.oaid; an
 * empty id or the unavailable callback leaves the stored value as it was, and errors are only
 * logged.
 */
package com.getui.gs.ias.device;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class OaidListener implements AdIdCallback {

    @Override
    public void onAdIdReceived(AdIdInfo adIdInfo) {
        AppMethodBeat.i(46612);
        try {
            String oaid = adIdInfo.getAdId();
            if (!TextUtils.isEmpty(oaid)) {
                DeviceInfo.oaid = oaid;
            }
        } catch (Throwable t) {
            Logger2.logError(t.toString());
        }
        AppMethodBeat.o(46612);
    }

    @Override
    public void onAdIdUnavailable() {
    }
}
