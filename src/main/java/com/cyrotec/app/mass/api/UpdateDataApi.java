/*
 * Requests and responses for pulling configuration at startup: tag definitions, fast and full
 * startup configuration, and blacklisted-account changes after a given version.
 * UpdateStartupConfigRequest reads the launch context from ProcessInfoManager when it is built.
 * UpdateBlacklistDBResponse parses its own JSON by deserializing into a temporary instance and
 * copying status and result across. The fast and full startup requests share
 * UpdateStartupConfigResponse.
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
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.apiEntity.UpdateConfigStartupEntity;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.pay.apiEntity.BlacklistAccountsUpdateEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取更新类
 */
public class UpdateDataApi {
    /**
     * The tag request declares no fields of its own.
     */
    @Post("uc/ucenter/index/appget_ymt_tags")
    public static class YmtTagsConfigRequest extends YmtRequest<YmtTagsConfigResponse> {

    }

    @Get(value = "pub/v10/update/fast")
    public static class UpdateFastConfigRequest extends YmtRequest<UpdateStartupConfigResponse> {
    }

    /**
     * 启动配置更新请求，携带启动来源信息
     */
    @Post("appop/opconf/conf_update/update")
    public static class UpdateStartupConfigRequest extends YmtRequest<UpdateStartupConfigResponse> {
        /**
         * source is the start type when functionCode is "default" and the function code otherwise;
         * for example, functionCode "share" gives source "share".
         */
        public String source;
        public String object;
        public String topic;

        /**
         * All three fields are read from ProcessInfoManager once, at construction, so a later
         * change to the launch context does not reach an instance that already exists.
         */
        public UpdateStartupConfigRequest() {
            super();
            AppMethodBeat.i(25875);

            if ("default".equals(ProcessInfoManager.getInstance().functionCode)) {
                source = ProcessInfoManager.getInstance().startType;
            } else {
                source = ProcessInfoManager.getInstance().functionCode;
            }

            object = ProcessInfoManager.getInstance().schemeData;
            topic = ProcessInfoManager.getInstance().entrySource;

            // Logs source, object and topic in that order, separated by four spaces.
            LogUtil.logDebugTransition("launch_type", source + "    " + object + "    " + topic);

            AppMethodBeat.o(25875);
        }
    }

    /**
     * 启动接口返回的资源更新数据
     */
    public static class UpdateStartupConfigResponse extends YmtResponse {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Filled by the response parser and read through getResult.
         */
        private UpdateConfigStartupEntity result;

        @Override
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public UpdateConfigStartupEntity getResult() {
            return result;
        }

        public void setResult(UpdateConfigStartupEntity result) {
            this.result = result;
        }

    }

    /**
     * 标签配置的返回数据
     */
    public static class YmtTagsConfigResponse extends YmtResponse {
        /**
         * Each tag group is its own list of YmtTagEntity, named after the group it holds.
         */
        public ArrayList<YmtTagEntity> dynamic_tags;
        public ArrayList<YmtTagEntity> user_medal_tags;
        public ArrayList<YmtTagEntity> user_cert_tags;
        public ArrayList<YmtTagEntity> business_feature_tags;
        public ArrayList<YmtTagEntity> user_privilege_tags;
        public ArrayList<YmtTagEntity> operation_tags;
        public ArrayList<YmtTagEntity> dynamic_ad_tags;
        public ArrayList<YmtTagEntity> other_tags;
        public ArrayList<YmtTagEntity> business_tags;
        public ArrayList<YmtTagEntity> logistics_tags;
    }

    /**
     * 按版本拉取黑名单账号的更新
     */
    @NBSInstrumented
    @Post("pub/v10/update/blacklist_accounts")
    public static class UpdateBlacklistDBRequest extends YmtRequest<UpdateBlacklistDBResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Sent as the version field in the body built by toJSONObject.
         */
        private long version;

        public UpdateBlacklistDBRequest(long pastBlackListDBVersion) {
            this.version = pastBlackListDBVersion;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        /**
         * Serializes the non-static fields, so the body carries version plus any fields inherited
         * from YmtRequest.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            AppMethodBeat.i(25867);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], JSONObject.class);
            if (proxy.isSupported) {
                JSONObject jsonObject = (JSONObject) proxy.result;
                AppMethodBeat.o(25867);
                return jsonObject;
            }
            Gson gson = new Gson();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
                    !(gson instanceof Gson) ? gson.toJson(this) :
                            NBSGsonInstrumentation.toJson(gson, this));
            AppMethodBeat.o(25867);
            return jsonObject;

        }
     }

    /**
     * Implements IAPIResponse directly instead of extending YmtResponse, so it keeps its own
     * status field and does its own parsing.
     */
    @NBSInstrumented
    public static class UpdateBlacklistDBResponse implements IAPIResponse {
        private int status;
        private ArrayList<BlacklistAccountsUpdateEntity> result;
        public static ChangeQuickRedirect changeQuickRedirect;

        public int getStatus() {
            return status;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ArrayList<BlacklistAccountsUpdateEntity> getResult() {
            return result;
        }


        @Override
        public void populateUsingJSONObject(JSONObject jsonObj) throws JSONException {
            AppMethodBeat.i(25868);
            if (PatchProxy.proxy(new Object[]{jsonObj}, this, changeQuickRedirect, false, 1297, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                AppMethodBeat.o(25868);
                return;
            }
            Gson gson = new Gson();
            String json = !(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString(jsonObj);
            // Only status and result are copied from the parsed instance onto this object.
            UpdateBlacklistDBResponse UpdateBlacklistDBResponse = (UpdateBlacklistDBResponse) (!(gson instanceof Gson) ? gson.fromJson(json, UpdateBlacklistDBResponse.class) : NBSGsonInstrumentation.fromJson(gson, json, UpdateBlacklistDBResponse.class));
            this.status = UpdateBlacklistDBResponse.status;
            this.result = UpdateBlacklistDBResponse.result;
            AppMethodBeat.o(25868);
        }

        /**
         * Any nonzero status is an error here, so only 0 counts as success.
         */
        @Override
        public boolean isStatusError() {
            return status != 0;
        }
    }
}
