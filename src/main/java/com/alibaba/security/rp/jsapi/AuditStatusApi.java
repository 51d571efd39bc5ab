/*
 * Ends a verification flow when a page asks it to: it maps the page's auditStatus string to an
 * RPSDK.AUDIT value and hands that value once to the registered completion listener. It then
 * closes the hosting Activity, clears the verification directory and acknowledges the page through
 * the callback.
 */
package com.alibaba.security.rp.jsapi;

import android.app.Activity;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.utils.ImageFileUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给H5作为认证结束后的回调
 */
@NBSInstrumented
public class AuditStatusApi extends BaseJsApi {

    @Override
    protected boolean handleAction(String params) {
        AppMethodBeat.i(37277);
        // The default means that malformed JSON, a missing key or an unrecognised string all
        // report "in audit"; for example, {"auditStatus":"DONE"} yields AUDIT_IN_AUDIT.
        RPSDK.AUDIT audit = RPSDK.AUDIT.AUDIT_IN_AUDIT;
        String auditStatus = null;
        // a. 解析JSON字符串
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
            auditStatus = jsonObject.getString("auditStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("AUDIT_IN_AUDIT".equals(auditStatus)) {
            audit = RPSDK.AUDIT.AUDIT_IN_AUDIT;
        } else if ("AUDIT_FAIL".equals(auditStatus)) {
            audit = RPSDK.AUDIT.AUDIT_FAIL;
        } else if ("AUDIT_PASS".equals(auditStatus)) {
            audit = RPSDK.AUDIT.AUDIT_PASS;
        } else if ("AUDIT_NOT".equals(auditStatus)) {
            audit = RPSDK.AUDIT.AUDIT_NOT;
        } else if ("AUDIT_EXCEPTION".equals(auditStatus)) {
            audit = RPSDK.AUDIT.AUDIT_EXCEPTION;
        }
        // b. 结束认证，通知认证结果
        RPSDK.RPCompletedListener listener = RPSDK.getRPCompletedListener();
        if (listener != null) {
            listener.onAuditResult(audit);
            // The listener is cleared after one notification, so a repeated call from the page
            // reports no second result.
            RPSDK.setRPCompletedListener(null);
        }

        // Only an Activity context is finished; other context types are left untouched.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Cleanup runs before the page is told success, so the page's callback fires after the
        // files are gone.
        registerResultReceiver();
        callback.success();
        AppMethodBeat.o(37277);
        return true;
    }

    /**
     * 删除认证目录下的文件
     */
    private void registerResultReceiver() {
        AppMethodBeat.i(37278);
        // Nothing is cleared when no verify directory is set.
        if (ImageFileUtils.getVerifyDir() != null) {
            ImageFileUtils.clearFiles(new File(ImageFileUtils.getVerifyDir()));
        }
        AppMethodBeat.o(37278);
    }
}
