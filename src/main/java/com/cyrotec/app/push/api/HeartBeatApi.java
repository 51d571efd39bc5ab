/*
 * Types for the push polling cycle: a request that pulls pending messages, a response that turns
 * the returned array into InsertMsgEntity objects, push token registration, and an acknowledgement
 * listing message ids that were already pulled. PollingRequest serializes itself with Gson, so its
 * field names become the JSON keys. PollingResponse parses by hand and keeps only entries with a
 * nonzero action. Patched methods defer to an installed Robust patch before running their own
 * body, and each path out of a traced method calls AppMethodBeat.o to match the entry call.
 */
package com.cyrotec.app.push.api;

import android.text.TextUtils;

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
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatApi {

    /**
     * 轮询
     */
    @Post(value = "push/msg/pull_msg/")
    @NBSInstrumented
    public static class PollingRequest extends YmtRequest<PollingResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept as text; getPushIdInt converts it when asked.
         */
        private String pushId;
        public int pushChannel;
        /**
         * Public and never assigned in this class; while it is null, Gson's defaults leave it out
         * of the body.
         */
        public HashMap ids;
        private String invokedBy;

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setPushId(String push_id) {
            this.pushId = push_id;
        }

        /**
         * Parses pushId as a decimal int and falls back to 0 when it is null, empty or unparsable,
         * logging the parse failure. For example, "42" gives 42, while "abc" and "2147483648",
         * which overflows int, both throw NumberFormatException inside and give 0.
         */
        public int getPushIdInt() {
            AppMethodBeat.i(69989);
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                int patched = (Integer) proxyResult.result;
                AppMethodBeat.o(69989);
                return patched;
            }
            int i = 0;
            if (!TextUtils.isEmpty(pushId)) {
                try {
                    i = Integer.parseInt(pushId);
                } catch (NumberFormatException e) {
                    LocalLog.log(e);
                    i = 0;
                }
            }
            AppMethodBeat.o(69989);
            return i;
        }

        public void setPushChannel(int pushChannel) {
            this.pushChannel = pushChannel;
        }

        public void setInvokedBy(String invokedBy) {
            this.invokedBy = invokedBy;
        }

        /**
         * Serializes this request's instance fields with Gson, so the keys are the field names
         * pushId, pushChannel, ids and invokedBy. Static fields such as changeQuickRedirect are
         * skipped, and under Gson's default settings null fields are left out. The JSON text is
         * then parsed back into a JSONObject.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(69988);
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1999, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                JSONObject patched = (JSONObject) proxyResult.result;
                AppMethodBeat.o(69988);
                return patched;
            }
            Gson gson = new Gson();
            JSONObject JSONObject = NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(69988);
            return JSONObject;
        }
    }

    @NBSInstrumented
    public static class PollingResponse implements IAPIResponse {

        public static String PURCHASEID_SUPPLYID_SEPARATOR = "++";
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<InsertMsgEntity> list;
        private int status;

        public int getStatus() {
            return status;
        }

        public List<InsertMsgEntity> getList() {
            return list;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            AppMethodBeat.i(69990);
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2001, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69990);
                return;
            }
            // A null object leaves status and list unchanged; status is also overwritten only when
            // its key is present.
            if (jsonObject == null) {
                AppMethodBeat.o(69990);
                return;
            }
            if (jsonObject.has("status")) {
                status = jsonObject.optInt("status");
            }
            // The list is created only for a non-empty result array, so an empty or missing array
            // leaves list as it was, which is null on a fresh instance; callers of getList must
            // allow for null.
            if (jsonObject.has("result")) {
                int action;
                JSONArray array = jsonObject.optJSONArray("result");
                if (array != null && array.length() > 0) {
                    list = new ArrayList<InsertMsgEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        InsertMsgEntity bean = new InsertMsgEntity();
                        // getJSONObject throws JSONException when an element is not an object, and
                        // that exception propagates out with list only partly filled.
                        JSONObject result = array.getJSONObject(i);
                        if (result.has("message_id")) {
                            bean.setMessage_id(result.optString("message_id"));
                        }
                        // Reset for every entry so that an earlier entry's action cannot let a
                        // later entry without the key pass the filter below.
                        action = 0;
                        if (result.has("action")) {
                            action = result.optInt("action");
                            bean.setAction(action);
                        }
                        if (result.has("action_time")) {
                            bean.setAction_time(result.optLong("action_time"));
                        }
                        if (result.has("content")) {
                            bean.setText(result.optString("content", ""));
                        }
                        // When payload is an object, arg1 is lifted out into its own field and the
                        // whole payload is also kept as JSON text; a payload that is not an object
                        // is ignored.
                        if (result.has("payload")) {
                            JSONObject payload = result.optJSONObject("payload");
                            if (payload != null) {
                                if (payload.has("arg1")) {
                                    bean.setArg1(payload.optString("arg1"));
                                }
                                bean.setPayload(NBSJSONObjectInstrumentation.toString(payload));
                            }
                        }
                        if (result.has("topic")) {
                            bean.setTopic(""+result.optString("topic", ""));
                        }
                        if (result.has("title")) {
                            bean.setTitle(result.optString("title", ""));
                        }
                        if (result.has("category")) {
                            bean.setCategory(result.optString("category", ""));
                        }
                        // Entries without an action are skipped
                        if (action != 0) {
                            // An action of 0, or a value optInt cannot read, also gives 0 and is
                            // dropped; for example, entries with actions 3, 0 and no action keep
                            // only the first.
                            list.add(bean);
                        }
                    }
                }
            }
            AppMethodBeat.o(69990);
        }

        /**
         * Returns false whatever status holds; callers that need the server code read getStatus.
         */
        @Override
        public boolean isStatusError() {
            return false;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * 注册push
     */
    @Post(value = "tps/register")
    public static class PushRegisterRequest extends YmtRequest<PushRegisterResponse> {

        private String token;
        private String adapter;

        /**
         * The adapter is lowercased on construction, so it must not be null; "ABC" is stored as
         * "abc".
         */
        public PushRegisterRequest(String token, String adapter) {
            AppMethodBeat.i(69991);
            this.token = token;
            this.adapter = adapter.toLowerCase();
            AppMethodBeat.o(69991);
        }
    }

    public static class PushRegisterResponse extends YmtResponse {

    }

    /**
     * 已拉取确认
     */
    @Post(value = "tps/ackMsg")
    public static class HasPulledSuccessRequest extends YmtRequest<HasPulledSuccessResponse> {

        /**
         * Holds the caller's list itself rather than a copy, so changes later made to that list
         * are seen through this field.
         */
        private ArrayList<Long> msg_ids;

        public HasPulledSuccessRequest(ArrayList<Long> ids) {
            this.msg_ids = ids;
        }
    }

    public class HasPulledSuccessResponse extends YmtResponse {

    }
}
