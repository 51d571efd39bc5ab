/*
 * Checks that a WeChat pay result reaches the app as a local broadcast: a PayResp is packed into a
 * bundle and sent through the OpenSDK's MMessageActV2 to the package's wxapi.WXPayEntryActivity,
 * whose manifest entry resolves to WXPayEntryActivity. Creating that activity with the started
 * intent rebroadcasts the response locally, limited to the app's package, and finishes the
 * activity. The receiver filters on the same string that is passed as appid in the content URI.
 */
package com.cyrotec.app.fg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** WeChat's pay answer, sent the way the OpenSDK sends it (to the package's wxapi entry), comes out as a local broadcast carrying the PayResp. */
    @Test
    public void payResponseIsRebroadcastLocally() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // Registered before sending, because the broadcast is delivered when the main looper
        // idles.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("YOUR_WX_APP_ID"));

        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx2026121600001";
        resp.extData = "order-7";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields in the SDK's bundle form, which the activity reads
        // back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The .wxapi.WXPayEntryActivity name in the app's package, which the SDK addresses.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));

        // Robolectric records the started activity instead of launching it, so the intent is
        // handed to the activity by hand.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        // targetActivity is set for an activity alias, so the addressed name is an alias of
        // WXPayEntryActivity.
        assertEquals(WXPayEntryActivity.class.getName(), app.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo.targetActivity);
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).create();
        // Runs the pending main-looper work, which delivers the local broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // Rebuilding a PayResp from the broadcast extras shows the fields travel in the same
        // bundle form.
        PayResp broadcast = new PayResp(received.get(0).getExtras());
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, broadcast.errCode);
        assertEquals("wx2026121600001", broadcast.prepayId);
        assertEquals("order-7", broadcast.extData);
        assertEquals(app.getPackageName(), received.get(0).getPackage());
        // The activity finishes itself after forwarding the response.
        assertTrue(controller.get().isFinishing());
    }
}
