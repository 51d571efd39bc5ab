/*
 * Reads the advertising ID asynchronously: fetchAdvertisingIdAsync starts a new thread whose
 * AdIdFetchTask calls bindAdIdService, and the result arrives later through AdIdServiceConnection
 * and the callback.
 */
package com.getui.gs.ias.device;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

public class AdvertisingIdFetcher {

    /**
     * 异步方式获取GAID和Limit Ad Tracking。
     *
     * @param context      上下文
     * @param adIdCallback 回调接口
     */
    public static void fetchAdvertisingIdAsync(Context context, AdIdCallback adIdCallback) {
        AppMethodBeat.i(46557);
        Thread thread = new Thread(new AdIdFetchTask(context, adIdCallback), "com/getui/gs/ias/d/a");
        ThreadMonitor.notifyNewThread();
        thread.start();
        AppMethodBeat.o(46557);
    }

    /**
     * 绑定广告ID服务，结果通过回调返回。主线程中调用直接失败。
     *
     * @return 是否绑定成功
     */
    public static boolean bindAdIdService(Context context, AdIdCallback adIdCallback) {
        AppMethodBeat.i(46558);
        // Binding is refused on the main looper and when context or callback is null; each refusal
        // returns false without calling the callback.
        if (Looper.myLooper() != Looper.getMainLooper() && context != null && adIdCallback != null) {
            try {
                // getPackageInfo throws when the com.android.vending package is not installed,
                // which ends the call with false.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                AppMethodBeat.o(46558);
                return false;
            }
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // Flag 1 is Context.BIND_AUTO_CREATE; true only means the bind was started, and the
            // values are delivered later in onServiceConnected.
            boolean result = context.bindService(intent, new AdIdServiceConnection(adIdCallback, context), 1);
            AppMethodBeat.o(46558);
            return result;
        } else {
            AppMethodBeat.o(46558);
            return false;
        }
    }
}
