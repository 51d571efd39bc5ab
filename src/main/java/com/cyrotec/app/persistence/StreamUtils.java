/*
 * Reads an InputStream fully into a String and parses it as a JSON object or array through the
 * instrumentation wrappers. Parse failures are logged and give null. Read failures are logged and
 * give whatever was read so far. readStreamToString closes any non-null stream it is given.
 */
package com.cyrotec.app.persistence;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流信息解析出器
 */
@NBSInstrumented
public class StreamUtils {
    /**
     * 解析JSONObject
     */
    public static JSONObject parseJsonObject(InputStream inputStream) {
        JSONObject object = null;
        try {
            // Any exception, such as a JSONException from malformed or empty text, is logged and
            // leaves object null.
            object = NBSJSONObjectInstrumentation.init(readStreamToString(inputStream));
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 解析JSONArray数组
     */
    public static JSONArray parseJsonArray(InputStream inputStream) {
        JSONArray object = null;
        try {
            // As with objects, text that is not a valid JSON array gives null.
            object = NBSJSONArrayInstrumentation.init(readStreamToString(inputStream));
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 字符流转String类型，读取出错时返回已读到的内容
     *
     * @return 字符串返回
     */
    public static String readStreamToString(InputStream inputStream) {
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        // Reads in chunks of up to 1024 bytes, so a 2500-byte stream can take reads of 1024, 1024
        // and 452 before -1.
        byte[] arr = new byte[1024];
        try {
            int len = 0;
            // A null stream counts as end of input, so the result is an empty string.
            while ((len = inputStream != null ? inputStream.read(arr) : -1) != -1) {
                // Bytes are collected first and decoded together with the platform default
                // charset.
                builder.write(arr, 0, len);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            // Closes the stream even after a failed read, so callers cannot reuse it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }

        // Bytes written before an exception are still decoded and returned.
        return builder.toString();
    }
}
