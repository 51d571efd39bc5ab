/*
 * Runs one Alipay payment for a calling activity and returns the outcome through setResult.
 * start() opens the screen with a URL, and onCreate reads the order string and two optional URLs
 * from that URL's query parameters. pay() then calls PayTask on a worker thread, because the SDK
 * call blocks. The worker posts either the raw result string or the caught exception to the
 * handler. The handler runs on the thread that built the activity, turns the Alipay status into a
 * toast and a result code, and finishes. returnUrl and reloadUrl are written in onCreate and read
 * only by that handler.
 */
package com.dorritro.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorritro.android.app.alipay.PayResult;
import com.dorritro.android.app.utils.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

@NBSInstrumented
public class AliPayActivity extends Activity {

    /**
     * Message kinds sent to the handler, by the worker thread (1, 2) and by onCreate (3); the
     * handler ends every one of them with finish().
     */
    private static final int MSG_PAY_RESULT = 1;

    private static final int MSG_EXCEPTION = 2;

    private static final int MSG_PARAM_ERROR = 3;

    /**
     * Request code used by start(); callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE_PAY = 400;

    /**
     * These result codes (200 to 202) belong to this class and are separate from
     * Activity.RESULT_OK and RESULT_CANCELED. A cancelled payment, or an unrecognised status, sets
     * none of them, so the caller then sees RESULT_CANCELED.
     */
    public static final int RESULT_SUCCESS = 200;

    public static final int RESULT_FAILED = 201;

    public static final int RESULT_NETWORK_ERROR = 202;

    /**
     * The three extra keys below are filled only on the 8000 and 6002 paths, because every other
     * path returns or finishes before reaching them.
     */
    public static final String RESULT_INFO_EXTRA = "KEY_RESULT_INFO";

    public static final String RELOAD_URL_EXTRA = "KEY_RELOAD_URL";

    public static final String ALIPAY_CALLBACK_EXTRA = "KEY_ALIPAY_CALLBACK";

    public NBSTraceUnit _nbs_trace;

    /**
     * Optional return_url from the launch URL; it is copied to ALIPAY_CALLBACK_EXTRA only when
     * non-empty.
     */
    String returnUrl;

    /**
     * Optional reload_url; the handler reassigns this field with a resultstatus parameter appended
     * before passing it on.
     */
    String reloadUrl;

    /**
     * Created without a Looper, so it is bound to the constructing thread's looper; pay() depends
     * on this to bring results back to the thread where toasts and finish() can run.
     */
    Handler handler;

    /**
     * Each AppMethodBeat.i(n) in this class is matched by AppMethodBeat.o(n) with the same number
     * on every exit path, which is why each early return repeats the o call first.
     */
    public AliPayActivity() {
        AppMethodBeat.i(55751);
        handler = new Handler() {
            // For MSG_PAY_RESULT, msg.obj must be the String returned by PayTask.pay; PayResult
            // splits it into status, result and memo.
            @Override
            public void handleMessage(Message msg) {
                AppMethodBeat.i(55760);
                switch (msg.what) {
                    case MSG_PAY_RESULT:
                        PayResult payResult = new PayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        String resultInfo = payResult.getResult();
                        // Stays at RESULT_FAILED unless a branch changes it, so status 8000
                        // reaches setResult as 201 with the URLs and result info attached.
                        int resultCode = RESULT_FAILED;
                        // Built for every status, but only the 9000, 8000 and 6002 branches pass
                        // it to setResult.
                        Intent data = new Intent();
                        data.putExtra("action", "LFQAlipayResultStatus");
                        data.putExtra("resultStatus", resultStatus);
                        data.putExtra("memo", payResult.getMemo());
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // Success returns early, so the caller gets 200 with only action,
                            // resultStatus and memo; returnUrl, reloadUrl and resultInfo are not
                            // attached.
                            resultCode = RESULT_SUCCESS;
                            setResult(resultCode, data);
                            finish();
                            AppMethodBeat.o(55760);
                            return;
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(AliPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(AliPayActivity.this, "支付被取消", Toast.LENGTH_SHORT).show();
                                // Finishes without setResult, so the caller receives
                                // RESULT_CANCELED and no data.
                                finish();
                                AppMethodBeat.o(55760);
                                return;
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                Toast.makeText(AliPayActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                                // Falls through to the shared tail below with code 202.
                                resultCode = RESULT_NETWORK_ERROR;
                            } else {
                                // For any other status, e.g. "4000", the text becomes 支付失败(4000).
                                // Like 6001, this path finishes without a result.
                                String message = "支付失败(" + payResult.getResultStatus() + ")";

                                // The package check only changes the message, adding an install
                                // hint; the outcome is the same either way, and LENGTH_LONG leaves
                                // time to read the longer text.
                                boolean installedAliPay = Utils.isPackageInstalled(AliPayActivity.this, "com.eg.android.AlipayGphone");
                                if (!installedAliPay) {
                                    message += "，检测到没有安装支付宝客户端，请安装后重试";
                                }

                                Toast.makeText(AliPayActivity.this, message, Toast.LENGTH_LONG).show();
                                finish();
                                AppMethodBeat.o(55760);
                                return;
                            }
                        }
                        // Reached only for statuses 8000 and 6002.
                        if (!TextUtils.isEmpty(returnUrl))
                            data.putExtra(ALIPAY_CALLBACK_EXTRA, returnUrl);
                        if (!TextUtils.isEmpty(reloadUrl)) {
                            // Reassigning the field keeps the appended parameter; e.g. status 6002
                            // adds resultstatus=6002 through Utils.appendQueryParam.
                            reloadUrl = Utils.appendQueryParam(reloadUrl, "resultstatus", resultStatus);
                            data.putExtra(RELOAD_URL_EXTRA, reloadUrl);
                        }
                        data.putExtra(RESULT_INFO_EXTRA, resultInfo);
                        setResult(resultCode, data);
                        finish();
                        break;
                    // Sent by the worker when PayTask throws. The toast shows the exception
                    // message, then the screen returns 201 with no data.
                    case MSG_EXCEPTION: {
                        Object object = msg.obj;
                        if (object != null && object instanceof Exception) {
                            Exception e = (Exception) object;
                            Toast.makeText(AliPayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        setResult(RESULT_FAILED);
                        finish();
                        break;
                    }
                    // Sent by onCreate when the URL cannot be parsed or its order parameter is
                    // empty; the screen returns 201 with no data.
                    case MSG_PARAM_ERROR: {
                        Toast.makeText(AliPayActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_FAILED);
                        finish();
                        break;
                    }
                }
                AppMethodBeat.o(55760);
            }
        };
        AppMethodBeat.o(55751);
    }

    /**
     * url must carry the order string in its pay_req_prarams query parameter and may carry
     * return_url and reload_url. The outcome reaches the caller's onActivityResult under
     * REQUEST_CODE_PAY.
     */
    public static void start(Activity context, String url) {
        AppMethodBeat.i(55752);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent qdActivity = new Intent(context, AliPayActivity.class);
        qdActivity.putExtras(bundle);
        context.startActivityForResult(qdActivity, REQUEST_CODE_PAY);
        AppMethodBeat.o(55752);
    }

    /**
     * Reads the "url" extra put by start(). If Utils.parseUri yields null or the order value is
     * empty, no payment starts and the handler closes the screen with 201.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(55753);
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        Uri uri = Utils.parseUri(getIntent().getStringExtra("url"));

        if (uri != null) {
            String payRequest = uri.getQueryParameter("pay_req_prarams");
            returnUrl = uri.getQueryParameter("return_url");
            reloadUrl = uri.getQueryParameter("reload_url");
            // returnUrl and reloadUrl are set before pay() starts the thread, so they are in place
            // when the handler later reads them.
            if (!TextUtils.isEmpty(payRequest))
                pay(payRequest);
            else
                handler.sendEmptyMessage(MSG_PARAM_ERROR);
        } else {
            handler.sendEmptyMessage(MSG_PARAM_ERROR);
        }
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(55753);
    }

    /**
     * Each call starts its own thread and sends exactly one message: the result string, or the
     * caught Exception. Only Exception is caught, so an Error thrown by the SDK never reaches the
     * handler.
     */
    public void pay(final String orderInfo) {
        AppMethodBeat.i(55754);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                AppMethodBeat.i(55761);
                Message msg;
                try {
                    PayTask alipay = new PayTask(AliPayActivity.this);
                    String result = alipay.pay(orderInfo, true);
                    msg = new Message();
                    msg.what = MSG_PAY_RESULT;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = new Message();
                    msg.what = MSG_EXCEPTION;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
                AppMethodBeat.o(55761);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable, "com/dorritro/android/app/AliPayActivity");
        ThreadMonitor.notifyNewThread();
        payThread.start();
        AppMethodBeat.o(55754);
    }

    /**
     * Records the key with the instrumentation, then returns super's answer unchanged, so key
     * handling is the platform default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(55756);
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(55756);
        return handled;
    }

    /**
     * This and the lifecycle overrides below only add tracing: a hook before the super call and,
     * except in onStop, another after it.
     */
    @Override
    protected void onRestart() {
        AppMethodBeat.i(55755);
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(55755);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(55759);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(55759);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(55757);
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(55757);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(55758);
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(55758);
    }

    /**
     * Reports the focus change to AppMethodBeat after the platform has handled it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
