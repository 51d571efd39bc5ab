// Stand-in for Alibaba RPSDK's RPSDK: keeps the application context and the completion listener; start answers unverified.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {

    public enum AUDIT {AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_PASS, AUDIT_FAIL, AUDIT_EXCEPTION}

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static Context context;
    private static RPCompletedListener listener;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static RPCompletedListener getRPCompletedListener() {
        return listener;
    }

    public static void setRPCompletedListener(RPCompletedListener l) {
        listener = l;
    }

    /** No verification service is reachable here: the listener is told the user is not verified. */
    public static void start(String verifyToken, Context ctx, RPCompletedListener l) {
        listener = l;
        l.onAuditResult(AUDIT.AUDIT_NOT);
    }
}
