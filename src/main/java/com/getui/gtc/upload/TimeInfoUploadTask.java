/*
 * Builds and handles a POST request that uploads a byte payload as a BI record. The constructor
 * targets the configured BI upload URL and wraps the Base64-encoded payload in a JSON object along
 * with the client id. The success handler notifies the manager when the server's reply signals
 * acceptance.
 */
package com.getui.gtc.upload;

import android.text.TextUtils;

import com.getui.gtc.core.AppConfig;
import com.getui.gtc.core.GtManager;
import com.getui.gtc.net.BaseCallback;
import com.getui.gtc.util.CompressUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public final class TimeInfoUploadTask extends BaseCallback {


    public TimeInfoUploadTask(byte[] body) {
        AppMethodBeat.i(46828);
        this.url = AppConfig.biUploadUrl;
        this.post = true;
        JSONObject jsonObject = new JSONObject();
        // If any step throws, this constructor leaves the request body unassigned.
        try {
            jsonObject.put("action", "upload_BI");
            jsonObject.put("BIType", "93");
            jsonObject.put("cid", GtManager.getInstance().getCid());
            byte[] out = body;
            String timeStamps = new String(CompressUtils.encodeBase64(out), "UTF-8");
            jsonObject.put("BIData", timeStamps);
            // The JSON is serialised through the instrumentation helper, then encoded with the
            // platform default charset.
            this.body = (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject)).getBytes();
        } catch (Exception e) {
            // 构建请求体失败时不发送数据
        }

        AppMethodBeat.o(46828);
    }

    @Override
    public void onSuccess(Map headers, byte[] body) {
        AppMethodBeat.i(46829);
        try {
            String deviceInfo = new String(body);
            // This is a plain substring test, so a reply such as {"result":"ok"} counts as
            // success, as would any other text containing ok.
            if (!TextUtils.isEmpty(deviceInfo) && deviceInfo.contains("ok")) {
                GtManager.getInstance().onTimeInfoUploaded();
            }
        } catch (Throwable t) {
            // 解析响应失败时忽略
        }

        AppMethodBeat.o(46829);
    }
}
