/*
 * Initializes the payment libraries for a channel: Initializations first gets the app and channel,
 * then its flag from the app's debug setting, and then MarsConfig is set up with marsConfigName.
 */
package com.cyrotec.app.pay;

import com.quabevik.libmarsview.MarsConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dorritro.android.app.Initializations;
import com.cyrotec.app.application.BaseYMTApp;

public class YmtPayManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String marsConfigName = "YOUR_MARS_APP_ID";

    public static void init(String channel) {
        if (PatchProxy.proxy(new Object[]{channel}, null, changeQuickRedirect, true, 1694, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Initializations.init(BaseYMTApp.getApp(), channel);
        Initializations.setFlag(BaseYMTApp.getApp().isDebug());
        MarsConfig.init(BaseYMTApp.getApp(), marsConfigName);
    }
}
