/*
 * Starts a liveness check through the Alipay verify SDK. certifyId and url are packed into a
 * fastjson config, and the SDK service is started against the app's current activity, with the
 * outcome reported to the caller's ICallback.
 */
package com.cyrotec.app.ocr;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;

public class ZimLIvenessManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    //zim活体检测
    public void startLiveness(String certifyId, String url, ICallback callback) {
        if (PatchProxy.proxy(new Object[]{certifyId, url, callback}, this, changeQuickRedirect, false, 1658, new Class[]{String.class, String.class, ICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject zimConfig = new JSONObject();
        zimConfig.put("url",url);
        zimConfig.put("certifyId", certifyId);
        // Only the method name is logged; certifyId and url are not.
        LogUtil.logPairs("startLiveness");
        // The activity is looked up at call time, not stored, so each call uses whichever activity
        // the app reports as current then.
        ServiceFactory.build().startService(BaseYMTApp.getApp().getCurrentActivity(),zimConfig, callback);
    }
}
