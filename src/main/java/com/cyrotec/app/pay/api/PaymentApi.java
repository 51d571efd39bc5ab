/*
 * Defines two GET requests that fetch bank lists, and the response types their JSON is decoded
 * into. Each request class names its endpoint in @Get, builds an empty JSON object, supplies no
 * raw post bytes, and is tied to its response type through YmtRequest's type parameter. Each
 * response is filled by populateUsingJSONObject, which reparses the whole JSON with Gson into a
 * throwaway instance and copies status and result onto itself. Callers then check isStatusError
 * before reading getResult.
 */
package com.cyrotec.app.pay.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApi {

    /**
     * Response for the bank-list endpoint; Gson fills its private fields by matching JSON keys to
     * field names.
     */
    @NBSInstrumented
    public static class PaymentBankListResponse implements IAPIResponse {
        /**
         * Zero is the only value isStatusError treats as success; it stays 0 if the JSON has no
         * "status" key.
         */
        private int status;
        /**
         * Stays null when the JSON has no "result" key, so a success status does not guarantee a
         * list.
         */
        private List<YmtPaymentBankInfoEntity> result;


        @Override
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            // Every return path below calls AppMethodBeat.o with the same id as this i call,
            // keeping the trace enter and exit balanced.
            AppMethodBeat.i(69661);
            // When PatchProxy reports the call as supported, the patched code has handled it and
            // the body below is skipped.
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1696, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69661);
                return;
            }
            Gson gson = new Gson();
            // The object is turned back into text and parsed into a new instance, because Gson
            // builds fresh objects rather than filling an existing one.
            PaymentBankListResponse response = (PaymentBankListResponse) NBSGsonInstrumentation.fromJson(gson, obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString(), PaymentBankListResponse.class);
            // Copying both fields is what makes this instance hold the parsed data; only status
            // and result are carried over.
            this.status = response.status;
            this.result = response.result;
            AppMethodBeat.o(69661);
        }

        @Override
        public boolean isStatusError() {
            // For example status 1 or -1 gives true, and 0 gives false.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        public List<YmtPaymentBankInfoEntity> getResult() {
            return result;
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IAPIObject commonResponseData() {
            // No shared response data is exposed; callers see only status and result.
            return null;
        }
    }

    /**
     * The request takes no parameters: the body is an empty JSON object and no raw bytes are
     * supplied.
     */
    @Get("pub/v10/account/banklist")
    public static class PaymentBankListRequest extends YmtRequest<PaymentBankListResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(69660);
            // A supported patch supplies the JSON object to send instead of the empty one built
            // below.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1695, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                AppMethodBeat.o(69660);
                return (JSONObject) proxyResult.result;
            }

            JSONObject obj = new JSONObject();
            AppMethodBeat.o(69660);
            return obj;
        }


        @Override
        public byte[] getPostBlob() {
            // Returns no raw bytes for the request body.
            return null;

        }

    }

    /**
     * Same decoding scheme as PaymentBankListResponse, but result holds UniversalBankEntity items
     * in an ArrayList.
     */
    @NBSInstrumented
    public static class UniversalBankListResponse implements IAPIResponse {
        private int status;
        private ArrayList<UniversalBankEntity> result;


        @Override
        public void populateUsingJSONObject(JSONObject obj) throws JSONException {
            AppMethodBeat.i(69663);
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1698, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(69663);
                return;
            }
            Gson gson = new Gson();
            // Keys "status" and "result" map by field name; each "result" element must match
            // UniversalBankEntity's id and name fields.
            UniversalBankListResponse response = (UniversalBankListResponse) NBSGsonInstrumentation.fromJson(gson, obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString(), UniversalBankListResponse.class);
            this.status = response.status;
            this.result = response.result;
            AppMethodBeat.o(69663);
        }

        @Override
        public boolean isStatusError() {
            // Any non-zero status counts as an error, matching the bank-list response.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        public ArrayList<UniversalBankEntity> getResult() {
            return result;
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * Mirrors PaymentBankListRequest with a different endpoint path and response type.
     */
    @Get("pub/v10/account/universal_banklist")
    public static class UniversalBankListRequest extends YmtRequest<UniversalBankListResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(69662);
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1697, new Class[0], JSONObject.class);
            if (proxyResult.isSupported) {
                AppMethodBeat.o(69662);
                return (JSONObject) proxyResult.result;
            }

            // No query or body fields are added, so every call sends the same empty object.
            JSONObject obj = new JSONObject();
            AppMethodBeat.o(69662);
            return obj;
        }


        @Override
        public byte[] getPostBlob() {
            return null;

        }

    }
}
