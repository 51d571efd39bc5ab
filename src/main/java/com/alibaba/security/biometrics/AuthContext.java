package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.AuthHandler;

/**
 * One authentication request: the caller's context, the kind of auth, its parameters and the
 * callback the result goes to. AuthHandler chains move its state along.
 */
public class AuthContext {
    public static final String VERSION = "2.1.6.6";

    public enum AuthType {
        UNKNOWN, BIO_FACE
    }

    public enum AuthState {
        INIT, PROCESSING, PROCESS_END, CANCELED
    }

    public interface AuthCallback {
        void onSuccess(AuthContext context, Bundle bundle);

        void onError(AuthContext context, int errorCode, Bundle bundle);

        void onMessage(AuthContext context, String message, Bundle bundle);

        /** Receives the SDK's event records ("code", "eventId", ...). */
        void doRecord(Bundle bundle);
    }

    private final Context context;
    private final AuthType authType;
    private final Bundle authParams;
    private final AuthCallback authCallback;
    private AuthState authState = AuthState.INIT;
    private AuthHandler actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public static String getVersion() {
        return VERSION;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public AuthState getAuthState() {
        return authState;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    /** The handler of the chain that took the request. */
    public AuthHandler getActualProcessor() {
        return actualProcessor;
    }

    public void setActualProcessor(AuthHandler actualProcessor) {
        this.actualProcessor = actualProcessor;
    }
}
