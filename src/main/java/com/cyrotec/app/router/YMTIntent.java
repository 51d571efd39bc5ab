/*
 * An Intent subclass whose three constructors each call setPackage with the running app's package
 * name, so implicit resolution of the Intent is limited to this app's own components;
 * AppMethodBeat.i/o bracket each constructor.
 */
package com.cyrotec.app.router;

import android.content.Intent;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

public class YMTIntent extends Intent {
    public YMTIntent() {
        AppMethodBeat.i(70314);
        setPackage(BaseYMTApp.getApp().getPackageName());
        AppMethodBeat.o(70314);
    }

    public YMTIntent(String str) {
        super(str);
        AppMethodBeat.i(70313);
        setPackage(BaseYMTApp.getApp().getPackageName());
        AppMethodBeat.o(70313);
    }

    public YMTIntent(String str, Uri uri) {
        super(str, uri);
        AppMethodBeat.i(70315);
        setPackage(BaseYMTApp.getApp().getPackageName());
        AppMethodBeat.o(70315);
    }
}
