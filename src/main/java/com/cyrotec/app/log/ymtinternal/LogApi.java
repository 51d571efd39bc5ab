/*
 * Builds the upload request for stored log entries: each string is parsed as a JSON object,
 * gathered into one JSON array and sent as the raw post body, with gzip set on the @Post
 * annotation. The reply's status field is read into UpLogResponse.
 */
package com.cyrotec.app.log.ymtinternal;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogApi {
    @Post(value = "log/upload", postType = 2, gzip = true)
    @NBSInstrumented
    public static class UpLogRequest extends YmtRequest<UpLogResponse> {
        String[] logFiles;

        public UpLogRequest(String[] logFiles) {
            this.logFiles = logFiles;
        }

        @Override
        public byte[] getPostBlob() {
            JSONArray messages = new JSONArray();
            for (String logFile : logFiles) {
                // An entry that throws JSONException is logged and skipped, so the array holds
                // only entries that parsed and may be empty.
                try {
                    //json格式读回来
                    JSONObject jo = NBSJSONObjectInstrumentation.init(logFile);
                    messages.put(jo);
                } catch (JSONException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            String jsonString = !(messages instanceof JSONArray)?messages.toString():NBSJSONArrayInstrumentation.toString((JSONArray) messages);
            // Encoded with the platform default charset, since getBytes is called without one.
            return jsonString.getBytes();
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return null;
        }

    }


    public static class UpLogResponse implements IAPIResponse {
        private int status;

        @Override
        public boolean isStatusError() {
            // Reports no error whatever status was parsed.
            return false;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void populateUsingJSONObject(JSONObject detail) throws JSONException {
            // optInt yields 0 when status is missing or not numeric.
            status = detail.optInt("status");
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }
}
