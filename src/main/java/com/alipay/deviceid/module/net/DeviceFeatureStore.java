/*
 * Persists a device's identifier fields (imei, imsi, mac, bluetoothmac, gsi) as one JSON string
 * and reads them back. save writes the JSON twice: once encrypted with Crypto.getKey() and wrapped
 * in a second JSON object through PrefsHelper, and once as plain JSON through SharedPrefs with the
 * Context. load reads the SharedPrefs copy first and decrypts the PrefsHelper copy only when that
 * is empty. Both methods must therefore use the same key names and the same Crypto key.
 */
package com.alipay.deviceid.module.net;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

/**
 * 硬件特征码存储
 *
 */
@NBSInstrumented
public final class DeviceFeatureStore {
    /**
     * 存储设备相关信息
     *
     * @param cxt     上下文
     * @param feature 设备特征数据
     */
    public static void save(Context cxt, DeviceFeatures feature) {
        AppMethodBeat.i(38210);
        // A null context ends the save before anything is written to either store.
        if (cxt == null) {
            AppMethodBeat.o(38210);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // Null fields become empty strings so that every key is present, because load reads
            // each one with getString, which throws on a missing key.
            json.put("imei", Strings.nullToEmpty(feature.imei));
            json.put("imsi", Strings.nullToEmpty(feature.imsi));
            json.put("mac", Strings.nullToEmpty(feature.mac));
            json.put("bluetoothmac", Strings.nullToEmpty(feature.bluetoothmac));
            json.put("gsi", Strings.nullToEmpty(feature.gsi));

            String encodedFeature = "";
            if (!(json instanceof JSONObject)) {
                encodedFeature = json.toString();
            } else {
                // The serialized JSON is both encrypted for the file copy and written as-is to
                // SharedPrefs below.
                encodedFeature = NBSJSONObjectInstrumentation.toString((JSONObject) json);
            }
            /**
             * 加密后写入到文件存储
             */
            if (!Strings.isEmpty("device_feature_file_name") && !Strings.isEmpty("device_feature_file_key")) {
                try {
                    // Any failure while encrypting or writing the file copy is caught by the inner
                    // catch, so the SharedPrefs write below still runs.
                    String securityfeature = Crypto.encrypt(Crypto.getKey(), encodedFeature);

                    JSONObject fileData = new JSONObject();
                    // The ciphertext goes under the same inner key name that load passes to
                    // PrefsHelper.read, so renaming one requires renaming the other.
                    fileData.put("device_feature_file_key", securityfeature);

                    String fileText = "";
                    if (!(fileData instanceof JSONObject)) {
                        fileText = fileData.toString();
                    } else {
                        fileText = NBSJSONObjectInstrumentation.toString((JSONObject) fileData);
                    }
                    PrefsHelper.write(
                            "device_feature_file_name",
                            fileText);
                } catch (Exception e) {

                }
            }
            // 本地存储一份到内部存储空间
            SharedPrefs.write(cxt, "device_feature_prefs_name",
                    "device_feature_prefs_key", encodedFeature);
        } catch (Exception e) {
            // Exceptions here, including one from the SharedPrefs write, are logged and not
            // rethrown, so callers cannot tell whether saving succeeded.
            Logger2.log(e);
        }
        AppMethodBeat.o(38210);
    }

    /**
     * 读取设备数据包<br>
     *
     * @param cxt 上下文
     * @return {@link DeviceFeatures}
     */
    public static DeviceFeatures load(Context cxt) {
        AppMethodBeat.i(38211);
        // load returns null for a null context, for no data in either store, and for JSON that
        // fails to parse or lacks a field.
        if (cxt == null) {
            AppMethodBeat.o(38211);
            return null;
        }

        DeviceFeatures info = null;
        // 优先从内部存储空间读取
        String fileInfo = SharedPrefs.read(cxt, "device_feature_prefs_name",
                "device_feature_prefs_key");
        // 内部存储为空时从文件存储读取
        if (Strings.isEmpty(fileInfo)) {
            // This runs only when the SharedPrefs copy is empty. The inner key is looked up in the
            // stored wrapper and decrypted with the same key that save used.
            fileInfo = Crypto.decrypt(Crypto.getKey(), PrefsHelper.read("device_feature_file_name",
                    "device_feature_file_key"));
        }

        if (Strings.isEmpty(fileInfo)) {
            AppMethodBeat.o(38211);
            return null;
        }

        try {
            // A missing field makes getString throw, and the catch turns that into a null result
            // instead of a partly filled object.
            JSONObject data = NBSJSONObjectInstrumentation.init(fileInfo);

            info = new DeviceFeatures();
            info.imei = data.getString("imei");
            info.imsi = data.getString("imsi");
            info.mac = data.getString("mac");
            info.bluetoothmac = data.getString("bluetoothmac");
            info.gsi = data.getString("gsi");
        } catch (Exception e) {
            Logger2.log(e);
            info = null;
        }

        AppMethodBeat.o(38211);
        return info;
    }

}
