/*
 * Turns one recorded network request into a fixed-order JSON array for an ANR report, with times
 * given as offsets from baseTime. The order is: start offset, end offset, URL, URL params, request
 * method ordinal, IP, DNS, connect, first-package and SSL timings, status code, error code, bytes
 * sent and received, and app data. A request that started before baseTime, or any exception while
 * reading fields, yields null instead of an array.
 */
package com.networkbench.agent.impl.anr;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class AnrNetworkTrace extends HarvestableArray {
    private static AgentLogger logger = LoggerFactory.getLogger();
    private ActionData actionData;
    private long baseTime;
    private long endTime;

    public AnrNetworkTrace(ActionData actionData, long baseTime, long endTime) {
        this.actionData = actionData;
        this.baseTime = baseTime;
        this.endTime = endTime;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();

        try {
            // Casting to long drops any fractional part of the total time before it is subtracted.
            long totalTime = (long) actionData.getTotalTime();
            // 请求开始时间相对 baseTime 的偏移，早于 baseTime 的请求不上报
            long startTime = actionData.getTimestamp() - totalTime - baseTime;
            // Example: timestamp 5000, total 300 and base 4500 give an offset of 200 and the entry
            // is kept; with base 4800 the offset is -100 and the entry is dropped.
            if (startTime < 0) {
                return null;
            }
            array.add(new JsonPrimitive(startTime));
            // The end offset comes from the constructor's endTime, not from the request itself.
            array.add(new JsonPrimitive(endTime - baseTime));
            // Null strings are written as "" so every field keeps its position in the array.
            array.add(new JsonPrimitive(actionData.getUrl() == null ? "" : actionData.getUrl()));
            array.add(new JsonPrimitive(actionData.getUrlParams() == null ? "" : actionData.getUrlParams()));
            // The method is sent as its enum ordinal, so reordering that enum changes what
            // receivers decode.
            array.add(new JsonPrimitive(actionData.getRequestMethod().ordinal()));
            array.add(new JsonPrimitive(actionData.getIP() == null ? "" : actionData.getIP()));
            array.add(new JsonPrimitive(actionData.getTime_to_dns()));
            array.add(new JsonPrimitive(actionData.getTime_to_connect()));
            array.add(new JsonPrimitive(actionData.getTime_first_package()));
            array.add(new JsonPrimitive(actionData.getTime_ssl_handshake()));
            array.add(new JsonPrimitive(actionData.getStatusCode()));
            array.add(new JsonPrimitive(actionData.getErrorCode()));
            array.add(new JsonPrimitive(actionData.getBytesSent()));
            array.add(new JsonPrimitive(actionData.getBytesReceived()));
            array.add(new JsonPrimitive(actionData.getAppData() == null ? "" : actionData.getAppData()));

        } catch (Exception e) {
            // Any exception, such as a null request method at the ordinal call, drops the whole
            // entry rather than emitting a partial array.
            logger.d("ANR NBSANRNetWorkTrace has an error " + e);
            return null;
        }

        return array;
    }

}
