/*
 * Gathers the device's attributes as an underscore-keyed map and adds a wua token. It copies them
 * into a JSON object and passes that object to the callback under client_info. The callback gets
 * failure with errorMsg only when the serialized info is empty.
 */
package com.alibaba.security.rp.component.scanface.deviceinfo;

import android.text.TextUtils;

import com.alibaba.security.rp.component.InfoCallback;
import com.alibaba.security.rp.utils.TopHelper;
import com.alibaba.security.rp.utils.DeviceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息服务
 *
 */
@NBSInstrumented
public class DeviceInfoService {

    private static final String TAG = "GetDeviceInfoService";

    private static final String NO_INFO_MESSAGE = "NO_INFO";

    private static boolean running;

    private static boolean enabled = true;

    /**
     * Runs synchronously: the callback has already fired when this returns, and the result is
     * always true.
     */
    public static boolean fetchDeviceInfo(String data, InfoCallback callback) {
        AppMethodBeat.i(37341);
        sendDeviceInfo(data, callback);
        AppMethodBeat.o(37341);
        return true;
    }

    private static void sendDeviceInfo(String params, InfoCallback callback) {
        AppMethodBeat.i(37342);
        running = true;
        JSONObject resultObj = new JSONObject();
        JSONObject clientInfoObj = new JSONObject();
        Map<String, String> deviceInfo = DeviceInfo.getInstance().toUnderscoreMap();
        // Put after the map is built, so a device entry already keyed wuaToken is overwritten by
        // the token.
        deviceInfo.put("wuaToken", TopHelper.getWuaTokenSync());

        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();

            // A failed put is only logged; that entry is left out and the loop goes on.
            try {
                clientInfoObj.put(k, v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This string only picks success or failure; the callback receives the object itself.
        String clientInfo = clientInfoObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) clientInfoObj) : clientInfoObj.toString();

        if (TextUtils.isEmpty(clientInfo)) {
            try {
                resultObj.put("errorMsg", NO_INFO_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onFailure(resultObj);
        } else {
            try {
                // Nests the JSON object, not the string, so client_info arrives as structured
                // JSON.
                resultObj.put("client_info", clientInfoObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onSuccess(resultObj);
        }
        AppMethodBeat.o(37342);
    }
}
