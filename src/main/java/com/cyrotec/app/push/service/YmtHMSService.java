/*
 * Receives new push tokens from the Huawei HMS push service and broadcasts each non-empty one as a
 * push_set_token YMTIntent carrying the token and the channel HUAWEI.
 */
package com.cyrotec.app.push.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.router.YMTIntent;

public class YmtHMSService extends HmsMessageService {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onNewToken(String token) {
		AppMethodBeat.i(70214);
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 2197, new Class[]{String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(70214);
            return;
        }
        super.onNewToken(token);
        Log.i("push", "YmtHMSService onNewToken:" + token);
        // An empty or null token is only logged and no broadcast is sent.
        if (TextUtils.isEmpty(token)) {
            Log.i("push", "华为初始化token为空");
        } else {
            Intent intent = new YMTIntent("push_set_token");
            intent.putExtra("token", token);
            intent.putExtra("channel", "HUAWEI");
            sendBroadcast(intent);
        }
		AppMethodBeat.o(70214);
    }
}
