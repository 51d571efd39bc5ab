package com.cyrotec.app.push.service;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.router.YMTIntent;

/**
 * Getui's intent service: the client id goes out as the "push_set_token" broadcast with channel
 * "GETUI", and pass-through payloads go to NotifyService on the Getui channel (5).
 */
public class GeTuiReceiverService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i("push", "GeTuiReceiverService onReceiveClientId:" + clientId);
        Intent intent = new YMTIntent("push_set_token");
        intent.putExtra("token", clientId);
        intent.putExtra("channel", "GETUI");
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        if (payload != null) {
            NotifyService.handelPush(new String(payload), 5);
        }
    }
}
