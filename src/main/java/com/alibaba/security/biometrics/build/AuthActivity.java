/*
 * Serves as a base Activity that receives the AuthContext a processor stored for it and sends the
 * verification result back by broadcast. onCreate reads the reply action from the K_PROCESSOR_NAME
 * extra, takes the context out of AuthProcessor's static map under its own class name, and starts
 * a background HandlerThread. sendResponse builds a result bundle from FaceContext singleton
 * state, reports the outcome to ErrorTracker, sets the phase to 7 and passes the bundle to
 * dispatchResult. dispatchResult posts the broadcast onto that thread, trying BroadcastManager
 * first and a package-scoped system broadcast second.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AuthActivity extends Activity implements ResultSender {
    /**
     * The action string the launching processor's receiver listens on; dispatchResult uses it as
     * the action of every result Intent.
     */
    protected String processorName;

    protected BroadcastManager broadcastManager;

    protected HandlerThread handlerThread;

    protected Handler handler;

    /**
     * Taken from AuthProcessor's map in onCreate; it stays null when nothing was stored under this
     * runtime class name, and then dispatchResult drops every result.
     */
    public AuthContext authContext;

    /**
     * 传入算法参数
     */
    protected Bundle getAuthParams() {
        AppMethodBeat.i(36837);
        Bundle bundle = authContext != null ? authContext.getAuthParams() : null;
        AppMethodBeat.o(36837);
        return bundle;
    }

    /**
     * Result code 0 means success and yields K_CALLBACK_TYPE 1; any other code yields type 2 with
     * the code as K_CALLBACK_ERRORCODE. For example, res 5 gives type 2, error code 5 and a
     * tracker report with succ 0 and reason 5. On failure the activity finishes in the finally
     * block even if building the bundle threw; on success it stays open.
     */
    @Override
    public void sendResponse(int res) {
        AppMethodBeat.i(36840);
        try {
            Bundle res2 = new Bundle();
            if (FaceContext.getInstance().getDataBundle() != null) {
                res2.putAll(FaceContext.getInstance().getDataBundle());
            }
            if (res == 0) {
                res2.putInt("K_CALLBACK_TYPE", 1);
                Bundle tmpBundle = new Bundle();
                tmpBundle.putInt("succ", 1);
                tmpBundle.putInt("reason", res);
                tmpBundle.putInt("retry_tt", FaceContext.getInstance().getMode());
                ErrorTracker.getInstance().report("10031", tmpBundle);
            } else {
                res2.putInt("K_CALLBACK_TYPE", 2);
                res2.putInt("K_CALLBACK_ERRORCODE", res);
                Bundle tmpBundle = new Bundle();
                tmpBundle.putInt("succ", 0);
                tmpBundle.putInt("reason", res);
                tmpBundle.putInt("retry_tt", FaceContext.getInstance().getMode());
                ErrorTracker.getInstance().report("10031", tmpBundle);
            }
            // One timestamp is shared so the liveness and action results carry the same end time.
            long et = System.currentTimeMillis();

            if (FaceContext.getInstance().getLivenessResult() != null) {
                FaceContext.getInstance().getLivenessResult().setEt(et);
                FaceContext.getInstance().getLivenessResult().setR(res);
                FaceContext.getInstance().getLivenessResult().setRt(FaceContext.getInstance().getMode());
                if (FaceContext.getInstance().getActionResult() != null) {
                    FaceContext.getInstance().getActionResult().setEt(et);
                    FaceContext.getInstance().getActionResult().setR(res);
                }
                res2.putSerializable("K_RESULT_DATA", FaceContext.getInstance().getLivenessResult());
                res2.putInt("K_RESULT_RETRYTIMES", FaceContext.getInstance().getMode());
            } else {
                LogUtil.e("sendResponse FaceContext.i().getLivenessResult() is null");
            }

            // The data bundle is merged a second time, so any of its keys with the same names
            // override the callback and result values written above.
            if (FaceContext.getInstance().getDataBundle() != null) {
                res2.putAll(FaceContext.getInstance().getDataBundle());
            }

            // The phase is set before the broadcast is queued, so it is already 7 when any
            // receiver runs.
            FaceContext.getInstance().getState().setPhase(7);
            dispatchResult(res2);
        } catch (Throwable t) {
            ErrorTracker.getInstance().record(t);
            LogUtil.e("sendResponse error" + t.getMessage());
        } finally {
            if (res != 0) {
                finish();
            }
            AppMethodBeat.o(36840);
        }
    }

    /**
     * Sending happens on the background handler thread, so this returns before the broadcast is
     * made; handler is created in onCreate, so this must not run earlier.
     */
    public void dispatchResult(final Bundle bundle) {
        AppMethodBeat.i(36839);
        if (authContext != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(36841);
                    try {
                        Intent intent = new Intent(processorName);
                        if (bundle != null) {
                            intent.putExtra("K_CALLBACK_RESULTDATA", bundle);
                        }

                        // The manager is fetched lazily on the handler thread when none has been
                        // assigned.
                        if (broadcastManager == null) {
                            broadcastManager = BroadcastManager.getInstance(getApplicationContext());
                        }

                        // fall back to a system broadcast when the local one was not delivered
                        if (!broadcastManager.sendIntent(intent)) {
                            // The fallback broadcast is limited to the host app's package, so only
                            // receivers in that app get it.
                            intent.setPackage(authContext.getContext().getPackageName());
                            authContext.getContext().sendBroadcast(intent);
                        }

                    } catch (Throwable t) {
                        ErrorTracker.getInstance().record(t);
                        LogUtil.e("sendResponse:" + t.getMessage());
                    }
                    AppMethodBeat.o(36841);
                }
            });
        }
        AppMethodBeat.o(36839);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(36838);
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        FaceContext.getInstance().setCropWidth(display.getWidth());
        FaceContext.getInstance().setRotation(display.getHeight());
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (getIntent() != null && getIntent().getExtras() != null) {
            processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }

        // The key is the runtime class name, which must match the name the processor stored the
        // context under; since the entry is removed, a second instance of the same class gets
        // null.
        authContext = AuthProcessor.removeAuthContext(this.getClass().getName());
        // This thread carries every posted broadcast and lives until onDestroy.
        handlerThread = new HandlerThread("AuthActivity");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        AppMethodBeat.o(36838);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Already posted broadcasts are still delivered before the thread ends.
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }
}
