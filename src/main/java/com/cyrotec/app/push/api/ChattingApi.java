/*
 * Request and response types for two push-related chat endpoints: fetching every conversation with
 * its new messages, and confirming that a system message was read. Each request class holds its
 * parameters as fields under a @Post path and names its response type through YmtRequest's type
 * argument. Each response fills itself in populateUsingJSONObject and reports failure through
 * isStatusError, where any nonzero status counts as an error. Methods wrapped with PatchProxy
 * first let an installed Robust patch replace the body, and AppMethodBeat.o is called on each exit
 * to pair with AppMethodBeat.i.
 */
package com.cyrotec.app.push.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingApi {

    /**
     * 获取所有会话列表，带新消息。
     */
    @Post(value = "pub/v10/appim/new_msg_all")
    public static class NewMessageAllRequest extends YmtRequest<NewMessageAllResponse> {

        /**
         * Both fields are set only through the constructors; with the one-argument constructor,
         * ids stays null.
         */
        private String invokedBy;
        private Map ids;

        public NewMessageAllRequest(String invokedBy) {
            this.invokedBy = invokedBy;
        }

        public NewMessageAllRequest(String invokedBy, Map ids) {
            this.invokedBy = invokedBy;
            this.ids = ids;
        }

    }

    @NBSInstrumented
    public static class NewMessageAllResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;

        private ArrayList<YmtConversionWithNewMsg> result;

        private ArrayList<ChatCommonTips> tips;

        /**
         * Turns the JSON into text and lets Gson build a throwaway NewMessageAllResponse, matching
         * the keys status, result and tips to fields by name, then copies the three fields across.
         * A key missing from the payload copies over as 0 or null and replaces any earlier value;
         * only a null Gson result leaves the fields untouched.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            AppMethodBeat.i(69985);
            // When a Robust patch handles this method, the patch has already done the work, so the
            // body is skipped after closing the trace.
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1996, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69985);
                return;
            }
            Gson gson = new Gson();
            NewMessageAllResponse response = (NewMessageAllResponse) NBSGsonInstrumentation.fromJson(gson, NBSJSONObjectInstrumentation.toString(jsonObject), NewMessageAllResponse.class);
            if (response != null) {
                status = response.status;
                result = response.result;
                tips = response.tips;
            }
            AppMethodBeat.o(69985);
        }

        public ArrayList<YmtConversionWithNewMsg> getResult() {
            return result;
        }

        public ArrayList<ChatCommonTips> getTips() {
            return tips;
        }

        /**
         * A missing status key deserializes to 0, so an absent status is not an error, while a
         * status of 1 is.
         */
        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * 系统消息已阅读确认
     */
    @Post(value = "push/msg/ack_read")
    public static class SystemMessageReadAckRequest extends YmtRequest<SystemMessageReadAckResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String messageId;
        /**
         * Zero by default, and toJSONObject treats any value that is not positive as unset.
         */
        private int action;

        /**
         * Builds the body by hand so unset values are left out: id is written only when
         * setMessageId gave a non-null value, and action only when it is positive. For example,
         * messageId "m1" with action 0 yields {"id":"m1"}, and with action 2 yields
         * {"id":"m1","action":2}.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(69986);
            // A patched body's JSONObject is returned as it is, bypassing the field checks below.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1997, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                JSONObject patched = (JSONObject) proxyResult.result;
                AppMethodBeat.o(69986);
                return patched;
            }
            JSONObject jsonObject = new JSONObject();
            if (messageId != null) {
                jsonObject.put("id", messageId);
            }
            if (action > 0) {
                jsonObject.put("action", action);
            }
            AppMethodBeat.o(69986);
            return jsonObject;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setAction(int i) {
            this.action = i;
        }
    }

    public static class SystemMessageReadAckResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;

        public int getStatus() {
            return status;
        }

        /**
         * Reads only the status key. When the object is null or lacks the key, status keeps its
         * previous value, which is 0 on a fresh instance. optInt yields 0 for a value it cannot
         * read as an int, so {"status":"bad"} counts as success.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            AppMethodBeat.i(69987);
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1998, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69987);
                return;
            }
            if (jsonObject != null && jsonObject.has("status")) {
                status = jsonObject.optInt("status");
            }
            AppMethodBeat.o(69987);
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }
}
