/*
 * When a bind result arrives, records its token as the session's clientId and sends it through the
 * manager, RC4-encrypted with the app's package name as key.
 */
package com.getui.gtc.data.local;

import android.text.TextUtils;

import com.getui.gtc.core.CoreConfig;
import com.getui.gtc.util.BindManager.BindCallback;
import com.getui.gtc.util.BindManager.BindResult;
import com.getui.gtc.util.Rc4Cipher;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class TokenBindCallback implements BindCallback {
    final SessionManager manager;

    TokenBindCallback(SessionManager manager) {
        this.manager = manager;
    }

    @Override // com.getui.gtc.util.BindManager.BindCallback
    public final void onResult(BindResult bindResult) {
        AppMethodBeat.i(46853);
        try {
            String str = bindResult.token;
            // A null or empty token leaves clientId unchanged and sends nothing.
            if (!TextUtils.isEmpty(str)) {
                this.manager.clientId = str;
                // getBytes() uses the platform default charset.
                this.manager.send(1, 3, Rc4Cipher.rc4Crypt(str.getBytes(), CoreConfig.packageName));
            }
            AppMethodBeat.o(46853);
        } catch (Throwable th) {
            (new String[1])[0] = th.toString();
            AppMethodBeat.o(46853);
        }
    }
}
