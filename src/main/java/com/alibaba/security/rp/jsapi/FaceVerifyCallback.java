/*
 * Relays each audit status integer from face verification to the page as {"auditStatus": n}
 * through the owning API's success callback, so every status, whatever its value, arrives through
 * success.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.component.scanface.AuditResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情认证启动时添加callback
 *
 */
class FaceVerifyCallback implements AuditResultCallback {
    final FaceVerifyApi owner;

    FaceVerifyCallback(FaceVerifyApi api) {
        owner = api;
    }

    @Override
    public void onAuditStatus(int i) {
        AppMethodBeat.i(37293);
        JSONObject data = new JSONObject();

        try {
            data.put("auditStatus", i);
        } catch (JSONException e) {

        }

        WVResult wvResult = new WVResult();
        wvResult.setData(data);
        owner.callback.success(wvResult);
        AppMethodBeat.o(37293);
    }
}
