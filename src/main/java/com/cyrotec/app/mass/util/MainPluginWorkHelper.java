/*
 * Static routing helpers that open main-plugin pages through the YmtRouter methods this class
 * inherits. openPage chooses between the splash route and the main-page route by Android version
 * and plugin readiness. openSplash and openMainPage build the route strings, URL-encoding the
 * requested page and appending from_launch=true when the call comes from app launch.
 */
package com.cyrotec.app.mass.util;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.router.YmtRouter;

import java.net.URLEncoder;
import java.util.HashMap;

public class MainPluginWorkHelper extends YmtRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openPage(String ymtpageUrl, boolean fromLaunch) {
        AppMethodBeat.i(91529);
        if (PatchProxy.proxy(new Object[]{ymtpageUrl, new Byte(fromLaunch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1595, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(91529);
            return;
        }
        // Above API 23 the main page is always opened; at 23 or below the splash route is used
        // only once the plugin set is ready, otherwise the main page.
        if (Build.VERSION.SDK_INT > 23) {
            // Both branches pass the same value except that a null url becomes an empty string, so
            // URLEncoder never receives null.
            if (TextUtils.isEmpty(ymtpageUrl)) {
                openMainPage("", fromLaunch);
            } else {
                openMainPage(ymtpageUrl, fromLaunch);
            }
        } else {
            if (PluginManager.getInstance().isPluginSetReady()) {
                if (TextUtils.isEmpty(ymtpageUrl)) {
                    openSplash("", fromLaunch);
                } else {
                    openSplash(ymtpageUrl, fromLaunch);
                }
            } else {
                if (TextUtils.isEmpty(ymtpageUrl)) {
                    openMainPage("", fromLaunch);
                } else {
                    openMainPage(ymtpageUrl, fromLaunch);
                }
            }
        }
        AppMethodBeat.o(91529);
    }

    public static void openPage(String url, int ymtflag) {
        AppMethodBeat.i(27329);
        if (PatchProxy.proxy(new Object[]{url, new Integer(ymtflag)}, null, changeQuickRedirect, true, 1596, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27329);
            return;
        }
        // The argument is appended unencoded as phone_no; for "123" the dispatched url ends in
        // sms_login?phone_no=123.
        dispatchUrl("ymtpage://com.cyrotec.app.mass/sms_login?phone_no=" + url, ymtflag);
        AppMethodBeat.o(27329);
    }

    public static void openSplash(String ymtpageUrl, boolean fromLaunch) {
        AppMethodBeat.i(91530);
        if (PatchProxy.proxy(new Object[]{ymtpageUrl, new Byte(fromLaunch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1597, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(91530);
            return;
        }
        if (!fromLaunch) {
            open("main_splash?ymtpage=" + URLEncoder.encode(ymtpageUrl));
        } else {
            open("main_splash?ymtpage=" + URLEncoder.encode(ymtpageUrl) + "&from_launch=true");
        }
        AppMethodBeat.o(91530);
    }

    public static void openMainPage(String ymtpageUrl, boolean fromLaunch) {
        AppMethodBeat.i(27336);
        if (PatchProxy.proxy(new Object[]{ymtpageUrl, new Byte(fromLaunch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1598, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27336);
            return;
        }
        // Outside launch the page url goes to YmtRouter.openMainPage as given; only the launch
        // path builds an encoded main_page route itself.
        if (!fromLaunch) {
            YmtRouter.openMainPage(ymtpageUrl);
        } else {
            open("main_page?ymtpage=" + URLEncoder.encode(ymtpageUrl) + "&from_launch=true");
        }
        AppMethodBeat.o(27336);
    }

    /**
     * The share task belongs to the main plugin: it is handed on to it as an action (an empty
     * task clears it, as after another user logs in).
     */
    public static void setShareTask(String task) {
        HashMap<String, String> params = new HashMap<>();
        params.put("share_task", task);
        performAction(PluginManager.mainPackageName, "action_setShareTask", params);
    }
}
