/*
 * Drives the library's web screen under Robolectric. openPage grants location and storage
 * permissions and sets MarsConfig up with a Host. It then opens PAGE through the static
 * openMarsView, builds MarsActivity from the intent that call started and takes the MarsWebView
 * out of the screen's MarsView. Tests feed bridge URLs, each naming an action in its name query
 * parameter, to the view's WebViewClient. They read answers from the shadow web view's last loaded
 * URL or last evaluated JavaScript, while Host records host callbacks in hostCalls. close destroys
 * the activity and clears the callback on MarsConfig.getInstance().
 */
package com.quabevik.libmarsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.cyrotec.app.TestApp;
import com.quabevik.libmarsview.callback.IJumpHomeCallBack;
import com.quabevik.libmarsview.callback.ILoginCallback;
import com.quabevik.libmarsview.callback.IPayCallBack;
import com.quabevik.libmarsview.event.LoginEvent;
import com.quabevik.libmarsview.webview.MarsWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MarsActivityTest {
    /**
     * A loopback URL; Robolectric's shadow web view records loaded URLs without fetching them, so
     * nothing has to listen on port 8089.
     */
    private static final String PAGE = "http://127.0.0.1:8089/h5/index.html";

    /**
     * Host appends here in call order, and tests compare the whole list as one string.
     */
    private final List<String> hostCalls = new ArrayList<>();
    private Application app;
    private ActivityController<MarsActivity> controller;
    private MarsWebView webView;

    private class Host implements ILoginCallback, IJumpHomeCallBack, IPayCallBack {
        @Override public void onLogin(Context context) { hostCalls.add("login"); }
        @Override public void onJumpHome(Context context) { hostCalls.add("home"); }
        /**
         * optString gives an empty string when orderId is missing, so such a payment would be
         * recorded as "paid " with nothing after it.
         */
        @Override public void onPaySuccess(Context context, JSONObject data) { hostCalls.add("paid " + data.optString("orderId")); }
        @Override public void onPayFailure(Context context, JSONObject data) { hostCalls.add("unpaid " + data.optString("orderId")); }
    }

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // Granting ahead lets the environment test assert that no permission is requested; the
        // file chooser test later denies storage to reach the refusal path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MarsConfig.init(app, "13800000000");
        MarsConfig.getInstance().setCallBack(new Host());
        MarsActivity.openMarsView(app, PAGE);
        // Started from an application context, the activity is only recorded by Robolectric, so
        // the intent is taken back here and the activity built from it; setup() takes it through
        // create, start and resume.
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(MarsActivity.class, started).setup();
        webView = ((MarsView) controller.get().findViewById(R.id.mars_content)).getMarsCore();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        MarsConfig.getInstance().clearCallBack();
    }

    /**
     * URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks, so the result
     * can go into a query string as is.
     */
    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Idles the main looper first so evaluations posted to it have run, then expects a script of
     * the form javascript:fn("...") and strips the prefix and the closing two characters. For
     * javascript:nativeGetLocation("abc%3D") the middle abc%3D is URL-decoded to abc= and then
     * Base64-decoded with the URL-safe alphabet.
     */
    private String lastJsArgument(String function) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:" + function + "(\"";
        assertTrue(js, js.startsWith(prefix));
        String encoded = URLDecoder.decode(js.substring(prefix.length(), js.length() - 2), "UTF-8");
        return new String(Base64.decode(encoded, Base64.URL_SAFE));
    }

    @Test
    public void openMarsViewLoadsThePageAndHandsNamedUrlsToTheHost() throws Exception {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return tells Android the client handled the URL, so the web view does not load
        // these bridge addresses.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/bridge?name=APP_LOGIN"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/bridge?name=RETURN_HOMEPAGE"));
        // payResultCode "1" reaches onPaySuccess and "0" onPayFailure, each with the orderId from
        // payResultData, as the list at the end shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/bridge?name=PAY_RESULT&params="
                + b64("{\"payResultCode\":\"1\",\"payResultData\":{\"orderId\":\"A7\"}}")));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/bridge?name=PAY_RESULT&params="
                + b64("{\"payResultCode\":\"0\",\"payResultData\":{\"orderId\":\"A8\"}}")));
        // an ordinary link is left to the web view
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/h5/next.html"));
        assertEquals("[login, home, paid A7, unpaid A8]", hostCalls.toString());
    }

    @Test
    public void environmentLocationAndHostRules() throws Exception {
        // token-9 is the value later expected under "phone".
        MarsConfig.updateLoginInfo("u1", "token-9", "ch", PAGE);
        // Level 40 out of scale 50 is 80 percent, the "80%" expected later, and the charging
        // status gives isCharging 1.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // Feeds the fix to the shadow LocationManager as if the GPS provider had reported it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // the page's first call: the known fix, with no ENVIRONMENT_PARAMS before it
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/bridge?name=GET_LOCATION"));
        JSONObject location = new JSONObject(lastJsArgument("nativeGetLocation"));
        // 121.5 and 31.25 are exact in binary floating point, so a delta of 0 can hold.
        assertEquals(121.5, location.getDouble("longitude"), 0);
        assertEquals(31.25, location.getDouble("latitude"), 0);

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8089/bridge?name=ENVIRONMENT_PARAMS"));
        JSONObject env = new JSONObject(lastJsArgument("nativeGetEnvironmentParam"));
        assertEquals("token-9", env.getString("phone"));
        assertEquals("80%", env.getString("electricity"));
        assertEquals(1, env.getInt("isCharging"));
        assertEquals("121.5", env.getString("coordinateX"));
        assertEquals("31.25", env.getString("coordinateY"));
        assertEquals("1.0.0", env.getString("appVersion"));
        // Fixed values: the channel is "bl_h5", not the "ch" given to updateLoginInfo.
        assertEquals("bl_h5", env.getString("channel"));
        // the location permissions are held, so none is asked for again
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());

        // merchant.example is the code's own placeholder host (reserved, never resolved); the shadow web view fetches nothing
        webView.loadUrl("http://merchant.example/loan?a=1");
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The existing query a=1 stays and sdkInfo is appended after an ampersand.
        assertTrue(loaded, loaded.startsWith("http://merchant.example/loan?a=1&sdkInfo="));
        String sdkInfo = Uri.parse(loaded).getQueryParameter("sdkInfo");
        // sdkInfo decodes with the URL-safe Base64 alphabet to JSON whose sdkVersion is 1.0.0.
        assertEquals("1.0.0", new JSONObject(new String(Base64.decode(sdkInfo, Base64.URL_SAFE))).getString("sdkVersion"));
    }

    /** The sdkInfo put on a merchant URL brings no line break into the loaded URL. */
    @Test
    public void merchantUrlIsLoadedWithoutALineBreak() {
        webView.loadUrl("http://merchant.example/loan?a=1");
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertFalse(loaded, loaded.contains("\n"));
    }

    @Test
    public void callFunctionReturnsTheJsValueAndFileChoosingAnswersThePage() throws Exception {
        final List<String> values = new ArrayList<>();
        // Worked escape: the argument say "hi"\ plus a newline comes out as say \"hi\"\\\n, with
        // each quote, backslash and newline escaped, inside alert(show(...)); the null third
        // argument means no callback.
        controller.get().callFunction("show", "say \"hi\"\\\n", null);
        assertEquals("javascript:alert(show(\"say \\\"hi\\\"\\\\\\n\"))", shadowOf(webView).getLastLoadedUrl());
        // The argument "1,2" stays one quoted string rather than two numbers.
        controller.get().callFunction("sum", "1,2", values::add);
        assertEquals("javascript:alert(sum(\"1,2\"))", shadowOf(webView).getLastLoadedUrl());
        // the page engine answers the alert(...) with the function's value
        final List<String> answered = new ArrayList<>();
        com.tencent.smtt.sdk.WebChromeClient chrome = (com.tencent.smtt.sdk.WebChromeClient) shadowOf(webView).getWebChromeClient();
        // Returning true marks the alert as handled; the page's value "3" goes to the values
        // callback and the JsResult is confirmed, not cancelled.
        assertTrue(chrome.onJsAlert(webView, PAGE, "3", new JsResult() {
            @Override public void confirm() { answered.add("confirm"); }
            @Override public void cancel() { answered.add("cancel"); }
        }));
        assertEquals("[3]", values.toString());
        assertEquals("[confirm]", answered.toString());

        final List<Uri[]> chosen = new ArrayList<>();
        WebChromeClient.FileChooserParams pdf = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        chrome.onShowFileChooser(webView, chosen::add, pdf);
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        Uri file = Uri.parse("content://docs/contract.pdf");
        // A RESULT_OK answer carrying a content URI is expected to reach the page's callback as a
        // one-element Uri array.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertNotNull(chosen.get(0));
        assertEquals(file, chosen.get(0)[0]);

        // Without the storage permission, a refusal answers the page with nothing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chrome.onShowFileChooser(webView, chosen::add, pdf);
        // The test plays the system's answer itself, refusing storage; the page's callback is then
        // expected to get null, making a second entry.
        controller.get().onRequestPermissionsResult(48056, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1));
    }

    /** A login posted before the screen opens reaches it once its view is there. */
    @Test
    public void aLoginPostedBeforeTheScreenOpensReachesIt() {
        controller.pause().stop().destroy();
        MarsConfig.updateLoginInfo("u1", "token1", "c1", PAGE);
        MarsActivity.openMarsView(app, PAGE);
        // Reassigning controller lets close destroy this activity instead of the one already
        // destroyed above.
        controller = Robolectric.buildActivity(MarsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The screen took the event: it rebuilt its page and cleared the sticky login.
        assertNull(EventBus.getDefault().getStickyEvent(LoginEvent.class));
    }
}
