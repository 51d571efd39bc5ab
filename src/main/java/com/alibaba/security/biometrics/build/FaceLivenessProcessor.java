/*
 * Starts the face liveness flow for BIO_FACE requests that are not detect-only, have SDK_TYPE 1 or
 * 2 and K_ACTION_T 0, and passes other requests down the handler chain. doHandle first rejects
 * devices without NEON. Then, unless SHOW_CHECK_DIALOG is set, it runs a camera environment check.
 * Either failure is recorded through doRecord and reported through onError without launching
 * anything. Otherwise it registers this processor's receiver, stores the context in the shared map
 * and starts FaceLivenessActivity with the request params.
 */
package com.alibaba.security.biometrics.build;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FaceLivenessProcessor extends AuthProcessor {
    public FaceLivenessProcessor() {
        AppMethodBeat.i(36851);
        LogUtil.i("FaceLivenessProcessor: version=2.1.6.6 201810208(OPEN)");
        AppMethodBeat.o(36851);
    }

    @Override
    protected boolean canHandle(AuthContext authContext) {
        AppMethodBeat.i(36850);
        boolean bRet = false;
        if (authContext != null && authContext.getAuthParams() != null) {

            // A missing SDK_TYPE reads as 0 and is rejected, while a missing K_ACTION_T counts as
            // 0 and is accepted; for example, BIO_FACE with SDK_TYPE 2 and no other keys is
            // handled.
            bRet = (authContext.getAuthType() == AuthContext.AuthType.BIO_FACE) && !authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY") &&
                    (authContext.getAuthParams().getInt("SDK_TYPE") == 2 || authContext.getAuthParams().getInt("SDK_TYPE") == 1
                    )&& (authContext.getAuthParams().getInt("K_ACTION_T", 0) == 0);
        }
        AppMethodBeat.o(36850);
        return bRet;
    }

    /**
     * doHandle always returns true, so a request moves to the next handler only when canHandle
     * rejects it; with no next handler the result is false.
     */
    @Override
    public boolean handle(AuthContext authContext) {
        boolean bRet = false;
        AppMethodBeat.i(36852);
        if (canHandle(authContext)) {
            setContext(authContext);
            // The state is marked PROCESSING before doHandle, including on the paths that end in
            // onError.
            authContext.setAuthState(AuthContext.AuthState.PROCESSING);
            bRet = doHandle(authContext);
        }

        if (!bRet) {
            if (getNext() != null) {
                bRet = getNext().handle(authContext);
            }
        }
        AppMethodBeat.o(36852);
        return bRet;
    }

    @Override
    protected boolean doHandle(AuthContext authContext) {
        AppMethodBeat.i(36853);
        LogUtil.d("FaceLivenessProcessor.doProcess");

        // Without NEON the request ends here: two events are recorded, onError gets code 170 with
        // an empty bundle, and no activity starts.
        if (!CpuUtil.supportsNeon()) {

            Bundle bundle0 = new Bundle();
            // nav is "1" only when STEP_NAV is true; an absent key counts as false.
            bundle0.putString("nav", authContext.getAuthParams().getBoolean("STEP_NAV", false) ? "1" : "0");
            bundle0.putString("code", "10000");
            bundle0.putString("eventId", "10000");
            authContext.getAuthCallback().doRecord(bundle0);
            Bundle bundle = new Bundle();
            bundle.putInt("succ", 0);
            bundle.putInt("reason", 170);
            bundle.putString("code", "10031");
            bundle.putString("eventId", "10031");
            bundle.putInt("retry_tt", 0);
            authContext.getAuthCallback().doRecord(bundle);
            LogUtil.d("before authContext.getAuthCallback().onError");
            authContext.getAuthCallback().onError(getContext(), 170, new Bundle());
            LogUtil.d("after authContext.getAuthCallback().onError");
        } else {
            // The back camera config string goes to DisplayUtil only when the key is present.
            if (authContext != null && authContext.getAuthParams() != null && authContext.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
                DisplayUtil.setBackCameraConfig(authContext.getAuthParams().getString("K_BACK_CAMERA_CFG"));
            } else {
                LogUtil.d("no KEY_BACK_CAMERA_CFG");
            }

            // The camera check runs only when SHOW_CHECK_DIALOG is false or absent.
            if (!authContext.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", false)) {
                EnvironmentCheck environmentCheck = new CameraCheckerWrapper(authContext.getContext());
                if (!environmentCheck.isSupported(authContext.getAuthParams())) {
                    // On a failed check, the checker's error code is both recorded and passed to
                    // onError; the method still returns true when no callback is set, and then
                    // nothing is reported.
                    if (authContext != null) {
                        if (authContext.getAuthCallback() != null) {
                            Bundle bundle0 = new Bundle();
                            bundle0.putString("nav", authContext.getAuthParams().getBoolean("STEP_NAV", false) ? "1" : "0");
                            bundle0.putString("code", "10000");
                            bundle0.putString("eventId", "10000");
                            authContext.getAuthCallback().doRecord(bundle0);
                            Bundle bundle = new Bundle();
                            bundle.putInt("succ", 0);
                            bundle.putInt("reason", environmentCheck.getErrorCode());
                            bundle.putString("code", "10031");
                            bundle.putString("eventId", "10031");
                            bundle.putInt("retry_tt", 0);
                            authContext.getAuthCallback().doRecord(bundle);
                            LogUtil.d("before authContext.getAuthCallback().onError");
                            authContext.getAuthCallback().onError(getContext(), environmentCheck.getErrorCode(), new Bundle());
                            LogUtil.d("after authContext.getAuthCallback().onError");
                        }
                    }
                    AppMethodBeat.o(36853);
                    return true;
                }
            }
            // From here the launch follows AuthProcessor.doHandle, but it targets
            // FaceLivenessActivity and also passes the params as KEY_FACE_PARAMS.
            if (callbackReceiver == null) {
                callbackReceiver = new CallbackReceiver();
                IntentFilter filter = new IntentFilter(processorAction);
                BroadcastManager.getInstance(authContext.getContext().getApplicationContext()).register(callbackReceiver,
                        filter);
            }
            authContext.setActualProcessor(this);
            Intent intent = new Intent();
            intent.setClassName(authContext.getContext(), FaceLivenessActivity.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("K_PROCESSOR_NAME", processorAction);
            intent.putExtra("KEY_FACE_PARAMS", authContext.getAuthParams());

            // The context is stored before startActivity so the activity can remove it under its
            // class name when created.
            putAuthContext(FaceLivenessActivity.class.getName(), authContext);
            authContext.getContext().startActivity(intent);
        }
        AppMethodBeat.o(36853);
        return true;
    }
}
