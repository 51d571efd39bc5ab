/*
 * Request and response types for acknowledging messages by id and for sending a push registration
 * id together with a type. MessageAckRequest serializes its id set with Gson, and
 * MessageAckResponse reads the reply back through Gson, treating any nonzero status as failure.
 * Patched methods let an installed Robust patch run in place of their body, and AppMethodBeat.o is
 * called on every return path to pair with AppMethodBeat.i.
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
import com.cyrotec.app.internet.api.YmtResponse;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi {

    @Post(value = "pub/v10/appim/msg_ack/AckById")
    @NBSInstrumented
    public static class MessageAckRequest extends YmtRequest<MessageAckResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HashSet<Integer> message_ids;

        /**
         * Starts with an empty id set, so serializing this request sends an empty message_ids
         * array.
         */
        public MessageAckRequest(long sessionId, int opponent_id, int opponent_user_type) {
            AppMethodBeat.i(69992);
            message_ids = new HashSet<>();
            AppMethodBeat.o(69992);
        }

        /**
         * Keeps the caller's set itself, so ids added to it afterwards are still seen. A null set
         * leaves message_ids null, which Gson's defaults omit from the body.
         */
        public MessageAckRequest(HashSet<Integer> message_ids) {
            AppMethodBeat.i(69993);
            this.message_ids = new HashSet<>();
            this.message_ids = message_ids;
            AppMethodBeat.o(69993);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        /**
         * Serializes against the declared class MessageAckRequest, so the body carries message_ids
         * as a JSON array of integers in the set's iteration order; for example, ids 5 and 9 give
         * {"message_ids":[5,9]} or [9,5]. The static patch field is not serialized.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(69994);
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                JSONObject patched = (JSONObject) proxyResult.result;
                AppMethodBeat.o(69994);
                return patched;
            }
            Gson gson = new Gson();
            JSONObject JSONObject = NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, this, MessageAckRequest.class));
            AppMethodBeat.o(69994);
            return JSONObject;
        }
    }

    @NBSInstrumented
    public static class MessageAckResponse implements IAPIResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int status;

        /**
         * Gson fills a fresh MessageAckResponse from the JSON text and only its status is copied.
         * A reply without status yields 0, which isStatusError treats as success, and a null Gson
         * result keeps the previous status.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            AppMethodBeat.i(69995);
            if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2003, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69995);
                return;
            }
            Gson gson = new Gson();
            MessageAckResponse response = (MessageAckResponse) NBSGsonInstrumentation.fromJson(gson, NBSJSONObjectInstrumentation.toString(jsonObject), MessageAckResponse.class);
            if (response != null) {
                status = response.status;
            }
            AppMethodBeat.o(69995);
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

    /**
     * 更新个人信息(绑定USER_ID与推送Registration_id)
     */
    @Post(value = "uc/common/user/UploadRegistrationId")
    public static class BindPushRegIdRequest extends YmtRequest<BindPushRegIdResponse> {
        private String registration_id;

        private String type;

        /**
         * Both values are stored unchanged, with no null or format checks here.
         */
        public BindPushRegIdRequest(String registration_id, String type) {
            this.registration_id = registration_id;
            this.type = type;
        }
    }

    public static class BindPushRegIdResponse extends YmtResponse {
    }
}
