/*
 * Trampoline activity with no content of its own: getIntent2me builds an intent that carries a url
 * extra, and onCreate passes that url to MainPluginWorkHelper.navigate with an empty second
 * argument, then finishes at once.
 */
package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;

public class BlankActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(25702);

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1232, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25702);
            return;
        }

        super.onCreate(savedInstanceState);

        // If the intent has no url extra, getStringExtra yields null and that null is passed on to
        // navigate.
        MainPluginWorkHelper.navigate(getIntent().getStringExtra("url"), "");
        // Finishing right after navigating keeps this activity out of the back stack.
        finish();

        AppMethodBeat.o(25702);
    }


    public static Intent getIntent2me(String url) {
        AppMethodBeat.i(25703);
        // This is a static method, so Robust gets a null target and true as its static flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 1233, new Class[]{String.class}, Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(25703);
            return intent;
        }
        // The intent is built from the application context, so callers need no activity in hand to
        // create it.
        Intent intent = new Intent(BaseYMTApp.getApp(), BlankActivity.class);
        intent.putExtra("url", url);
        AppMethodBeat.o(25703);
        return intent;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
