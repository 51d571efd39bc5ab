/*
 * Request and response models for login-state calls: a GET logout request that sends a cause, a
 * POST login check that reads the verified phone number and device code when it is built, and the
 * response shapes for SMS verification and the login check. Requests turn their own fields into a
 * JSON body with Gson through the NBS instrumentation wrappers. PhoneLoginCheckResponse fills
 * itself by parsing the JSON into a fresh instance and copying fields across. The annotations give
 * each request its endpoint path and HTTP method.
 */
package com.cyrotec.app.mass.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.apiEntity.AccountInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证、登录检查与登出相关的api
 */
public class SmsVerifyApi {
    public SmsVerifyApi() {
    }

    /**
     * Carried in the login check response as dynamic and dynamic_hot; Gson matches field names to
     * JSON keys, so renaming a field changes which key it reads.
     */
    public static class FindItemNews implements Serializable {
        public int has_new;
        public String user_head;
    }


    public static class SmsVerifyResponse extends YmtResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Instances made with the constructor start with empty strings in these fields, while
         * location_id, location_address and user_tags start as null.
         */
        private String uid = "";
        private String session_id = "";
        private String mobile = "";
        private String sid = "";
        private String nickname = "";
        private String realname = "";
        private long customer_id;

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }

        public long getCustomerId() {
            return customer_id;
        }

        private String channel = "";
        private int[] user_tags;
        private String location_id;

        public String getUid() {
            return uid;
        }

        public String getSid() {
            return sid;
        }

        public String getSessionId() {
            return session_id;
        }

        public String getChannel() {
            return this.channel;
        }

        /**
         * Only the first tag counts, and a null or empty array yields 0: [3, 7] gives 3, and []
         * gives 0.
         */
        public int getUserTag() {
            if (user_tags != null && user_tags.length > 0) {
                return user_tags[0];
            } else {
                return 0;
            }
        }

        private int is_company_auth;
        private String location_address;
        public List<AccountInfo> account_info;
        public int sub_account;

        public String getLocation_id() {
            return location_id;
        }

        public int getIs_company_auth() {
            return is_company_auth;
        }

        public String getLocation_address() {
            return location_address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

    }

    public static class phoneLogoutResponse extends YmtResponse {

    }

    @NBSInstrumented
    @Get("uc/auth/logout/applogout.json")
    public static class phoneLogoutRequest extends YmtRequest<phoneLogoutResponse> {
        private String caused_by;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The cause is kept in caused_by, which becomes the key of the same name in the request
         * JSON.
         */
        public phoneLogoutRequest(String cause) {
            caused_by = cause;
        }

        /**
         * Gson serializes this object's non-static fields, including any inherited from
         * YmtRequest, so the body holds caused_by; the static changeQuickRedirect is left out by
         * Gson's defaults.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(25861);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], JSONObject.class);
            if (proxy.isSupported) {
                JSONObject jsonObject = (JSONObject) proxy.result;
                AppMethodBeat.o(25861);
                return jsonObject;
            }
            Gson gson = new Gson();
            // gson is a newly created Gson, so the instanceof test is true and
            // NBSGsonInstrumentation.toJson builds the string that
            // NBSJSONObjectInstrumentation.init parses into a JSONObject.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
                    !(gson instanceof Gson) ? gson.toJson(this) :
                            NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(25861);
            return jsonObject;

        }
    }

    @NBSInstrumented
    @Post(value = "uc/ucenter/index/appupdate.json", background = false)
    public static class PhoneLoginCheckRequest extends YmtRequest<PhoneLoginCheckResponse> {
        private String phone;
        private String code;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Phone and device code are captured at construction, so an instance built before a new
         * phone is verified keeps the old number.
         */
        public PhoneLoginCheckRequest() {
            AppMethodBeat.i(25858);
            phone = AppPreferences.getInstance().getVerifiedPhoneNumber();
            code = BaseYMTApp.getApp().getDeviceInfo().getDeviceCode();
            AppMethodBeat.o(25858);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // The body is built the same way as for the logout request and carries the phone and
            // code fields.
            AppMethodBeat.i(25859);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1292, new Class[0], JSONObject.class);
            if (proxy.isSupported) {
                JSONObject jsonObject = (JSONObject) proxy.result;
                AppMethodBeat.o(25859);
                return jsonObject;
            }
            Gson gson = new Gson();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
                    !(gson instanceof Gson) ? gson.toJson(this) :
                            NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(25859);
            return jsonObject;

        }
    }

    /**
     * Response to the login check; it overrides parsing instead of relying on a shared reader, and
     * it reads status with its own success rule.
     */
    @NBSInstrumented
    public static class PhoneLoginCheckResponse extends YmtResponse {
        private int[] user_tags;
        private FindItemNews dynamic;
        private FindItemNews dynamic_hot;
        private int is_buyer_verify;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Same rule as SmsVerifyResponse.getUserTag: the first tag, or 0 when the array is null or
         * empty.
         */
        public int getUserTag() {
            if (user_tags != null && user_tags.length > 0) {
                return user_tags[0];
            } else {
                return 0;
            }
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObj) throws JSONException {
            AppMethodBeat.i(25860);
            if (PatchProxy.proxy(new Object[]{jsonObj}, this, changeQuickRedirect, false, 1293, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(25860);
                return;
            }
            Gson gson = new Gson();
            // For a non-null JSONObject the NBS toString branch is taken; a null jsonObj fails the
            // instanceof test, and the toString call then throws NullPointerException.
            String json = !(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString(jsonObj);
            PhoneLoginCheckResponse PhoneLoginCheckResponse = (PhoneLoginCheckResponse) (!(gson instanceof Gson) ? gson.fromJson(json, PhoneLoginCheckResponse.class) : NBSGsonInstrumentation.fromJson(gson, json, PhoneLoginCheckResponse.class));
            this.status = PhoneLoginCheckResponse.status;
            this.user_tags = PhoneLoginCheckResponse.user_tags;
            this.dynamic = PhoneLoginCheckResponse.dynamic;
            this.dynamic_hot = PhoneLoginCheckResponse.dynamic_hot;
            this.is_buyer_verify = PhoneLoginCheckResponse.is_buyer_verify;
            AppMethodBeat.o(25860);
        }

        /**
         * Status 0 counts as an error here, while UpdateBlacklistDBResponse treats any nonzero
         * status as the error.
         */
        @Override
        public boolean isStatusError() {
            return status == 0;//返回非成功
        }

        /**
         * True exactly when status is 1; since 1 is nonzero, isStatusError is false in that case,
         * so callers must test both.
         */
        public boolean isInVaild() {
            return status == 1;
        }

        public FindItemNews getDynamic() {
            return dynamic;
        }

        public void setDynamic(FindItemNews dynamic) {
            this.dynamic = dynamic;
        }

        public FindItemNews getDynamic_hot() {
            return dynamic_hot;
        }

        public void setDynamic_hot(FindItemNews dynamic_hot) {
            this.dynamic_hot = dynamic_hot;
        }

        public int is_buyer_verify() {
            return is_buyer_verify;
        }

        public void setIs_buyer_verify(int is_buyer_verify) {
            this.is_buyer_verify = is_buyer_verify;
        }
    }
}
