/*
 * In debug builds only, lets saved preferences override two API host fields and routes Xiaomi push
 * SDK logging into xlog debug output. Each override is read from BaseAppPreferences and written by
 * reflection into the APIManager singleton, and release builds skip the whole body.
 */
package com.cyrotec.app.mass.ymtinternal.tasks;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.util.ReflectUtil;
import com.cyrotec.lib.launcher.task.BaseTask;

public class DebugScopeTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String logTag = DebugScopeTask.class.getSimpleName();

    @Override
    public void run() {
        // A Robust patch held in changeQuickRedirect that supports index 1651 runs instead of this
        // body and the method returns at once; each proxied method in this file works the same way
        // with its own index.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (BaseYMTApp.getApp().isDebug()) {
            String removeDomain = BaseAppPreferences.getInstance().getString("setRemoveDomain", "");
            // A missing key returns the default "", which isEmpty rejects, so APIManager keeps its
            // current value; the write depends on APIManager having a field named mRemoveDomain,
            // as the next block does on domain.
            if (!TextUtils.isEmpty(removeDomain)) {
                ReflectUtil.setField(APIManager.getInstance(), "mRemoveDomain", removeDomain);
            }
            String appHost = BaseAppPreferences.getInstance().getString("setAppHost", "");
            if (!TextUtils.isEmpty(appHost)) {
                ReflectUtil.setField(APIManager.getInstance(), "domain", appHost);
            }

            // setTag is ignored, and both log overloads write at debug level under logTag.
            Logger.setLogger(context, new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    if (PatchProxy.proxy(new Object[]{content, t}, this, changeQuickRedirect, false, 1652, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Log.d(logTag, content, t);
                }

                @Override
                public void log(String content) {
                    if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 1653, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Log.d(logTag, content);
                }


            });
        }
    }
}
