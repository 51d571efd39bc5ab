// Stand-in for Alibaba RPSDK's RPVerifyMananger: no face verification engine here, so every verification answers unverified (-1, as FaceLive.toCode numbers AUDIT_NOT).
package com.alibaba.security.rp.component.scanface.manager;

import android.content.Context;

import com.alibaba.security.rp.component.scanface.AuditResultCallback;

public class RPVerifyMananger {

    public static void startVerify(Context context, String verifyToken, String modelPath, AuditResultCallback callback) {
        callback.onAuditStatus(-1);
    }
}
