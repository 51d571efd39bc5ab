// Stand-in for Alipay device-id SDK's PrefsHelper: a JSON file in shared external storage, kept across reinstalls.
package com.alipay.deviceid.module.net;

import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PrefsHelper {
    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    public static void write(String name, String text) throws IOException {
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The value under key in the file's JSON, or "" when the file or the key is missing. */
    public static String read(String name, String key) {
        try {
            return new JSONObject(new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8)).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
