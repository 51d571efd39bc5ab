/*
 * Runs the loan web page the way the host opens it. Initializations is set up with a channel and a
 * base URL, the launch page is requested, and the LaunchActivity that starts has already finished
 * after starting WebViewPage. Each test then drives the page's WebView through Robolectric's
 * ShadowWebView: it calls the WebViewClient and WebChromeClient by hand and reads the last loaded
 * URL, the evaluated JavaScript and the started intents. The tests cover the URL built from the
 * config, the title bar buttons, the qdunionloan schemes for Alipay and face verification, the
 * hand-off of other schemes to outside apps, and edge cases for titles and pay status.
 */
package com.dorritro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class WebViewPageTest {
    /**
     * The query parameters built from init and the launch call are appended to this base URL.
     */
    private static final String BASE_URL = "http://127.0.0.1:18080/loan/index.html";

    private Application app;
    private WebViewPage page;
    private WebView webView;

    /** Initializations.startLaunchPage -> LaunchActivity -> WebViewPage, as the host starts the loan page. */
    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // The channel given here becomes the appId query value.
        Initializations.init(app, "ymt-channel");
        Initializations.configure("{\"baseUrl\":\"" + BASE_URL + "\"}");
        // The argument becomes the ad query value of the loaded URL.
        Initializations.startLaunchPage("spring");

        // The application, not an activity, starts the launch intent, so the intent is read from
        // the app's shadow.
        Intent toLaunch = shadowOf(app).getNextStartedActivity();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, toLaunch).create().get();
        // create alone is enough, since the launch activity has already finished after forwarding
        // to the page.
        assertTrue(launch.isFinishing());
        Intent toPage = shadowOf(launch).getNextStartedActivity();
        page = Robolectric.buildActivity(WebViewPage.class, toPage).setup().get();
        webView = page.findViewById(R.id.webview);
    }

    @Test
    public void loadsTheLoanPageAndTheTitleBarActsOnIt() {
        ShadowWebView web = shadowOf(webView);
        // The base URL is followed by appId and then ad, in that order.
        assertEquals(BASE_URL + "?appId=ymt-channel&ad=spring", web.getLastLoadedUrl());

        // onPageFinished is called by hand, and the page answers by loading a javascript: URL that
        // sets a flag for the page's script.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        assertEquals("javascript:window.hasQDUnionLoanAliFace = true;", web.getLastLoadedUrl());

        // The right title button reloads the WebView.
        page.findViewById(R.id.rightBtn).performClick();
        assertEquals(1, web.getReloadInvocations());

        // With history to go back to, back navigates inside the WebView and the page stays open.
        web.setCanGoBack(true);
        page.findViewById(R.id.backBtn).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Close finishes the page, even with history still present.
        page.findViewById(R.id.closeBtn).performClick();
        assertTrue(page.isFinishing());
    }

    /** The qdunionloan:// schemes run Alipay and face verification and answer the page in JavaScript; others leave the app. */
    @Test
    public void schemesReachAlipayFaceAndOtherApps() throws Exception {
        ShadowWebView web = shadowOf(webView);
        // Parameters are URL-encoded; return_url and reload_url decode to loopback URLs, which the
        // pay result extras must echo.
        String payUrl = "qdunionloan://alipay?pay_req_prarams=biz_content%3D1&return_url=http%3A%2F%2F127.0.0.1%2Fret&reload_url=http%3A%2F%2F127.0.0.1%2Freload";
        // true means the app handles the URL and the WebView does not load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, payUrl));

        // The pay step is started for a result, and its request code routes the answer back to the
        // page.
        ShadowActivity.IntentForResult toPay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AliPayActivity.REQUEST_CODE_PAY, toPay.requestCode);
        AliPayActivity pay = Robolectric.buildActivity(AliPayActivity.class, toPay.intent).create().get();
        // Polls up to 250 times, 20 ms apart, and runs main-looper posts each time until the pay
        // activity finishes; here the attempt ends with a network error result.
        for (int i = 0; i < 250 && !pay.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity payShadow = shadowOf(pay);
        assertEquals(AliPayActivity.RESULT_NETWORK_ERROR, payShadow.getResultCode());
        Intent payResult = payShadow.getResultIntent();
        assertEquals("http://127.0.0.1/ret", payResult.getStringExtra(AliPayActivity.ALIPAY_CALLBACK_EXTRA));
        // The reload URL gets the status appended as resultstatus=6002.
        assertEquals("http://127.0.0.1/reload?resultstatus=6002", payResult.getStringExtra(AliPayActivity.RELOAD_URL_EXTRA));

        // Hands the pay result back to the page as if the pay activity had returned; the page
        // answers with a JavaScript call carrying the status as a number and a memo.
        shadowOf(page).receiveResult(toPay.intent, payShadow.getResultCode(), payResult);
        assertEquals("javascript:QDUnionLoanAliPay({\"resultStatus\":6002,\"memo\":\"网络连接出错\"})", web.getLastEvaluatedJavascript());

        // aliface answers at once, without starting an activity, and echoes userInfo with audit -1
        // here.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "qdunionloan://aliface?verifyToken=t-81&userInfo=u9"));
        assertEquals("javascript:QDUnionLoanAliFace({\"audit\":-1,\"userInfo\":\"u9\"})", web.getLastEvaluatedJavascript());

        // A scheme other than qdunionloan or http(s) goes to an outside app through an intent that
        // carries the URL and the browsable category.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business/?t=abc"));
        Intent external = shadowOf(page).getNextStartedActivity();
        assertEquals("weixin://dl/business/?t=abc", external.getDataString());
        assertTrue(external.hasCategory(Intent.CATEGORY_BROWSABLE));

        // An https URL stays in the WebView, and false lets the WebView load it.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://127.0.0.1/next"));
    }

    /** A page title that holds a "w" but looks nothing like a URL is shown in the title bar. */
    @Test
    public void plainTitleWithAWIsShown() {
        // Passed straight to the chrome client, as the WebView would pass a new document title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Loan review");
        assertEquals("Loan review", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
    }

    /** A non-numeric Alipay status still answers the page, with the string 'error'. */
    @Test
    public void nonNumericPayStatusAnswersThePageWithAnError() {
        ShadowWebView web = shadowOf(webView);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "qdunionloan://alipay?pay_req_prarams=biz_content%3D1"));
        ShadowActivity.IntentForResult toPay = shadowOf(page).getNextStartedActivityForResult();
        // "pending" cannot be read as a number, so the page gets the quoted string 'error' instead
        // of a status object.
        shadowOf(page).receiveResult(toPay.intent, Activity.RESULT_OK, new Intent().putExtra("resultStatus", "pending"));
        assertEquals("javascript:QDUnionLoanAliPay('error')", web.getLastEvaluatedJavascript());
    }
}
