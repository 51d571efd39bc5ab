// Stand-in for Huawei AGConnect's AGConnectServicesConfig: reads the agconnect-services.json the app overlays into its values.
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;
    private JSONObject values = new JSONObject();

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) {
            instance = new AGConnectServicesConfig();
        }
        return instance;
    }

    /** A stream that cannot be opened leaves the values as they were. */
    public void overlayWith(LazyInputStream lazyInputStream) {
        try (InputStream in = lazyInputStream.loadInputStream()) {
            if (in == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            values = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.w("agconnect", "cannot read config: " + e);
        }
    }
}
