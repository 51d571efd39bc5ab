/*
 * Hosts a progress-bar web page in an activity and bridges it to native face verification and
 * payment screens. onCreate binds the title bar and web view, asks for storage and camera
 * permissions on Android 6.0 and later, then loads a URL built from the intent's "ad" extra. Page
 * navigations go through handleUrl. Results come back into the page by calling the page functions
 * QDUnionLoanAliFace or QDUnionLoanAliPay through executeScript. Most methods are wrapped in
 * matching AppMethodBeat.i/o calls that share one tag, and each early return emits its own o call.
 */
package com.dorritro.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorritro.android.app.aliface.FaceLive;
import com.dorritro.android.app.configs.SdkConfigs;
import com.dorritro.android.app.log.DevLog;
import com.dorritro.android.app.utils.PermissionUtils;
import com.dorritro.android.app.utils.Utils;
import com.dorritro.android.app.views.ProgressWebView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

@NBSInstrumented
public class WebViewPage extends Activity {

    private static final String TAG = "WebViewPage";

    public NBSTraceUnit _nbs_trace;

    /**
     * Bound in initViews and used by every later step, so initViews must run before initWebView
     * and loadIntentUrl.
     */
    ProgressWebView webView;
    TextView titleView;

    private View titleNav;
    private ImageView rightButton;
    private ImageView closeButton;

    /**
     * Taken from the userInfo query parameter of an aliface or alipay URL and echoed back to the
     * page in the face verification result.
     */
    String userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(55775);

        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The order matters: initWebView and loadIntentUrl dereference webView, which is only
        // assigned inside initViews.
        initViews();
        initWebView();

        checkPermissions();
        
        loadIntentUrl();
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(55775);
    }

    private void checkPermissions() {
        AppMethodBeat.i(55776);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            if (!PermissionUtils.checkAndRequestPermissions(this, permissions)) {
                AppMethodBeat.o(55776);
                return;
            }
        }
        AppMethodBeat.o(55776);
    }

    private void initViews() {
        AppMethodBeat.i(55777);
        ImageView backButton = (ImageView) findViewById(R.id.backBtn);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (ImageView) findViewById(R.id.rightBtn);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        titleNav = findViewById(R.id.titleNav);
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.setProgressBar((ProgressBar) findViewById(R.id.progressbar));

        // Back walks the page history first and closes the activity only when there is nothing
        // left to go back to. Close always finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(55791);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(55791);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(55792);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(55792);

            }
        });

        // -1 means no configured colour, so the layout's own background is kept.
        if (SdkConfigs.titleBarColor != -1) {
            this.titleNav.setBackgroundColor(SdkConfigs.titleBarColor);
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(55793);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                webView.reload();
                NBSActionInstrumentation.onClickEventExit();
                AppMethodBeat.o(55793);
            }
        });
        AppMethodBeat.o(55777);
    }

    private void initWebView() {
        AppMethodBeat.i(55778);
        webView.initWebView(this);
        // Every navigation the web view reports is decided by handleUrl, and its boolean is passed
        // back unchanged.
        webView.setOnWebViewOverrideUrlLoadingListener(new ProgressWebView.OnWebViewOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppMethodBeat.i(55794);
                boolean result = handleUrl(url);
                AppMethodBeat.o(55794);
                return result;
            }
        });

        webView.setOnWebViewInterfaceListener(new ProgressWebView.OnWebViewInterfaceListener() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                AppMethodBeat.i(55795);
                // Only show titles that don't look like a URL or markup
                if (titleView != null && !TextUtils.isEmpty(title)
                        && !URLUtil.isHttpUrl(title)
                        && !URLUtil.isHttpsUrl(title)
                        && !title.contains("www")
                        && !title.contains("http")
                        && !title.contains("html")
                        && !title.contains("com")
                        && !title.contains("<")) {

                    titleView.setText(title);
                }

                AppMethodBeat.o(55795);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppMethodBeat.i(55796);
                // Runs after every finished page, including reloads, so the two window flags are
                // set again on each new document for page script to test.
                webView.loadUrl("javascript:window.hasQDUnionLoanAliPay = true;");
                webView.loadUrl("javascript:window.hasQDUnionLoanAliFace = true;");
                AppMethodBeat.o(55796);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                AppMethodBeat.i(55797);
                DevLog.error(TAG, String.format("%d %s %s", errorCode, description, failingUrl));
                AppMethodBeat.o(55797);
            }
        });
        AppMethodBeat.o(55778);
    }

    final boolean handleUrl(String url) {
        AppMethodBeat.i(55779);
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Utils.parseUri(url);
        }
        if (uri == null) {
            AppMethodBeat.o(55779);
            return true;
        }
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            if (url.contains("qdunionloan://aliface") ){
                String verifyToken = uri.getQueryParameter("verifyToken");
                userInfo = uri.getQueryParameter("userInfo");
                if (!TextUtils.isEmpty(verifyToken)){
                    FaceLive.startVerify(verifyToken, this, new FaceLive.AuditResultCallback() {
                        @Override
                        public void onAuditResult(int auditResult) {
                            AppMethodBeat.i(55798);
                            try {
                                JSONObject json = new JSONObject();
                                json.put("audit", auditResult);
                                json.put("userInfo", userInfo);
                                executeScript(String.format("javascript:QDUnionLoanAliFace(%s)", json));
                            } catch (Exception e) {
                                e.printStackTrace();
                                executeScript(String.format("javascript:QDUnionLoanAliFace(%s)", "'error'"));
                            }
                            AppMethodBeat.o(55798);
                        }
                    });
                    AppMethodBeat.o(55779);
                    return true;
                }
                AppMethodBeat.o(55779);
                return true;
            } else if (url.contains("qdunionloan://alipay")){
                userInfo = uri.getQueryParameter("userInfo");
                // The payment outcome does not come back here. It arrives in onActivityResult and
                // is forwarded to the page there.
                AliPayActivity.start(this, url);
                AppMethodBeat.o(55779);
                return true;
            }
            else {
                try {
                    // Any other scheme is turned into an Intent. The explicit component and the
                    // selector are cleared, and the browsable category is added. This way the
                    // target is picked by normal resolution among browsable activities, not named
                    // by the URL. A parse failure or a missing handler lands in the catch block
                    // and returns false.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppMethodBeat.o(55779);
                    return false;
                }
                AppMethodBeat.o(55779);
                return true;
            }
        }
        else {
            AppMethodBeat.o(55779);
            return false;
        }
    }

    private void loadIntentUrl() {
        AppMethodBeat.i(55780);
        Intent intent = getIntent();
        // A missing "ad" extra passes null to SdkConfigs.buildUrl.
        String ad  = intent.getStringExtra("ad");
        webView.loadUrl(SdkConfigs.buildUrl(ad));
        AppMethodBeat.o(55780);
    }

    /**
     * Runs the script with evaluateJavascript on KitKat and later, discarding the result. Older
     * versions fall back to loadUrl with the same "javascript:" string.
     */
    final void executeScript(String script) {
        AppMethodBeat.i(55781);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }
        AppMethodBeat.o(55781);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(55782);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 400 carries the payment result. A null data intent sends nothing to the
        // page.
        if (requestCode == 400) {
            if (data != null) {
                try {
                    JSONObject json = new JSONObject();
                    String resultStatus = data.getStringExtra("resultStatus");
                    String memo = data.getStringExtra("memo");
                    // A status string of "12" becomes {"resultStatus":12,"memo":""}. An empty
                    // status becomes -1. A non-numeric status makes parseInt throw, and the page
                    // gets 'error'.
                    json.put("resultStatus", TextUtils.isEmpty(resultStatus) ? -1 : Integer.parseInt(resultStatus));
                    json.put("memo", TextUtils.isEmpty(memo) ? "" : memo);
                    executeScript(String.format("javascript:QDUnionLoanAliPay(%s)", json));
                } catch (Exception e) {
                    e.printStackTrace();
                    executeScript(String.format("javascript:QDUnionLoanAliPay(%s)", "'error'"));
                }
            }
        }
        // Every result, whatever its request code, is also passed on to the web view after the
        // page callback above.
        webView.onActivityResult(requestCode, resultCode, data, this);
        AppMethodBeat.o(55782);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppMethodBeat.i(55783);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 16, any denied permission in the result closes the activity.
        if (requestCode == 16) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
            }
        }
        AppMethodBeat.o(55783);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(55784);
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Back presses go to the page history first. Only when it is empty does the default
        // handling run, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            AppMethodBeat.o(55784);
            return true;
        }
        boolean superBoolean = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(55784);
        return superBoolean;
    }

    //监测Activity生命周期
    @Override
    protected void onRestart() {
        // Each lifecycle override reports its begin and end around the super call so the monitor
        // can time it.
        AppMethodBeat.i(55787);
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(55787);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(55790);
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
        AppMethodBeat.o(55790);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(55788);
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(55788);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(55789);
        // Reports the stop before the super call. Unlike the other lifecycle methods, no end event
        // is sent here.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppMethodBeat.o(55789);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to AppMethodBeat after the framework has handled it.
        AppMethodBeat.at(this, hasFocus);
    }
}
