/*
 * Starts an authentication Activity and relays the result broadcast it sends back to the caller's
 * AuthCallback. The AuthContext object travels not in the Intent but through a static map keyed by
 * Activity class name: doHandle puts it there before startActivity, and the Activity takes it out
 * with removeAuthContext. Each processor has its own action string, used both as its
 * CallbackReceiver's filter and as the K_PROCESSOR_NAME extra, so the Activity knows which action
 * to reply on. activityClassName must be set before doHandle runs.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ConcurrentHashMap;

public class AuthProcessor extends AuthHandler {
    /**
     * Shared by all processors and created on the first put, so removeAuthContext before any put
     * returns null.
     */
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;

    /**
     * Built from the class name, a dot and the construction time in milliseconds.
     */
    protected String processorAction;

    protected CallbackReceiver callbackReceiver;

    protected String activityClassName;


    public AuthProcessor() {
        AppMethodBeat.i(36842);
        processorAction = getClass().getName() + "." + System.currentTimeMillis();
        AppMethodBeat.o(36842);
    }

    /**
     * Each stored context is handed out once because the entry is removed; a missing key or an
     * unset map gives null.
     */
    public static AuthContext removeAuthContext(String key) {
        Object ret = null;
        AppMethodBeat.i(36845);
        if (authContextMap != null) {
            ret = authContextMap.remove(key);
            LogUtil.d("removeAuthContext return remove,ctx=" + ret);
        } else {
            LogUtil.d("removeAuthContext authContextMap is null");
        }
        AuthContext authContext = (AuthContext) ret;
        AppMethodBeat.o(36845);
        return authContext;
    }

    /**
     * A later put under the same key replaces the earlier context.
     */
    public static void putAuthContext(String key, AuthContext authContext) {
        AppMethodBeat.i(36844);
        LogUtil.d("putAuthContext key=" + key);

        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<String, AuthContext>();
        }

        authContextMap.put(key, authContext);
        AppMethodBeat.o(36844);

    }

    /**
     * Registers the receiver only once per processor instance and stores the context before
     * starting the activity so its onCreate can find it. Always returns true.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context.
     */
    @Override
    protected boolean doHandle(AuthContext authContext) {
        AppMethodBeat.i(36843);
        if (callbackReceiver == null) {
            callbackReceiver = new CallbackReceiver();
            IntentFilter filter = new IntentFilter(processorAction);
            BroadcastManager.getInstance(authContext.getContext().getApplicationContext()).register(callbackReceiver, filter);
        }

        authContext.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(authContext.getContext(), activityClassName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", processorAction);
        putAuthContext(activityClassName, authContext);
        authContext.getContext().startActivity(intent);
        AppMethodBeat.o(36843);
        return true;
    }

    public class CallbackReceiver extends BroadcastReceiver {
        /**
         * Unregisters from the broadcast manager when the receiver is collected, provided the
         * processor still holds a context.
         */
        @Override
        protected void finalize() throws Throwable {
            AppMethodBeat.i(36847);
            if (context != null && context.getContext() != null) {
                BroadcastManager.getInstance(context.getContext().getApplicationContext()).unregister(this);
            }
            super.finalize();
            AppMethodBeat.o(36847);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(36846);
            // Nothing is delivered when no callback is set or the intent lacks the result bundle.
            if (AuthProcessor.this.context.getAuthCallback() != null && intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                Bundle bundle = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
                // A missing type counts as 1, so such a bundle is reported as success; types other
                // than 1, 2 and 3 are ignored.
                int type = bundle.getInt("K_CALLBACK_TYPE", 1);
                if (type == 1) {
                    AuthProcessor.this.context.getAuthCallback().onSuccess(getContext(), bundle);
                } else if (type == 2) {
                    int errorcode = -1;
                    if (bundle != null) {
                        // A missing error code becomes -1.
                        errorcode = bundle.getInt("K_CALLBACK_ERRORCODE", -1);
                    }
                    AuthProcessor.this.context.getAuthCallback().onError(getContext(), errorcode, bundle);
                } else if (type == 3) {
                    String msg = null;
                    if (bundle != null) {
                        msg = bundle.getString("K_CALLBACK_MESSAGE", null);
                    }
                    AuthProcessor.this.context.getAuthCallback().onMessage(getContext(), msg, bundle);
                }
            }
            AppMethodBeat.o(36846);
        }
    }
}
