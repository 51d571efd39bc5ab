package com.dorritro.android.app.aliface;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;

/**
 * Face verification through Alibaba RPSDK (initialised in Initializations.init). The audit result
 * is handed on as a number: 1 passed, 2 failed, 0 in audit, -1 not verified, -2 error.
 */
public class FaceLive {

    public interface AuditResultCallback {
        void onAuditResult(int auditResult);
    }

    public static void startVerify(String verifyToken, Context context, final AuditResultCallback callback) {
        RPSDK.start(verifyToken, context, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit) {
                callback.onAuditResult(toCode(audit));
            }
        });
    }

    static int toCode(RPSDK.AUDIT audit) {
        switch (audit) {
            case AUDIT_PASS:
                return 1;
            case AUDIT_FAIL:
                return 2;
            case AUDIT_IN_AUDIT:
                return 0;
            case AUDIT_NOT:
                return -1;
            default:
                return -2;
        }
    }
}
