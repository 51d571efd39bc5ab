/*
 * Declares the request and response types for several user-center POST calls: setting the current
 * identity type, uploading a push registration id, claiming share points, and reading real-name
 * verification status. Each request class carries its endpoint path in a @Post annotation and
 * names its response class through the YmtRequest type parameter, so a caller builds a request
 * from the constructor arguments and gets back that typed response. Only the verification response
 * adds fields of its own; the other responses add nothing to YmtResponse.
 */
package com.cyrotec.app.mass.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

public class UserInfoApi {

    /**
     * 设置用户身份类型
     */
    @Post("uc/ucenter/userinfo/identitytypeset.json")
    public static class SetUerBehaviorAndTypeRequest extends YmtRequest<SetUserBehaviorAndTypeResponse> {
        int curr_identity_type;

        public SetUerBehaviorAndTypeRequest(int curr_identity_type) {
            this.curr_identity_type = curr_identity_type;
        }
    }

    public static class SetUserBehaviorAndTypeResponse extends YmtResponse {

    }

    /**
     * 注册推送
     */
    @Post("uc/common/user/UploadRegistrationId")
    public static class BindPushRegIdRequest extends YmtRequest<BindPushRegIdResponse> {
        private String registration_id;
        private String type;

        /**
         * Maps pushId to registration_id and pushChannelType to type, keeping both as given, null
         * included.
         */
        public BindPushRegIdRequest(String pushId, String pushChannelType) {
            registration_id = pushId;
            type = pushChannelType;
        }
    }

    public static class BindPushRegIdResponse extends YmtResponse {

    }

    /**
     * App接口 分享有礼（领取分享积分）
     */
    @Post("uc/score/appmall/shared.json")
    public static class AppShareGetScoreRequest extends YmtRequest<AppShareGetScoreResponse> {
        public int share_type;
        public int share_target;

        /**
         * Stores both ints as given, with no range checks.
         */
        public AppShareGetScoreRequest(int shareType, int shareTarget) {
            share_type = shareType;
            share_target = shareTarget;
        }
    }

    public static class AppShareGetScoreResponse extends YmtResponse {

    }

    /**
     * 获取真实姓名身份证号码认证状态
     */
    @Post(value = "uc/ucenter/realname/appgetverify.json",background = false)
    public static class GetRealNameVerifyRequest extends YmtRequest<GetRealNameVerifyResponse> {

    }

    /**
     * The only response here with its own payload: a name, two id-number fields, a numeric
     * verification status code and its text; sfz_no has a getter but no setter in this class.
     */
    public static class GetRealNameVerifyResponse extends YmtResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String sfz_no;
        private String real_name;
        private String id_card_number;
        private int id_verify_status_code;
        private String id_verify_status_info;
        /**
         * Writes the status field inherited from YmtResponse, which getStatus below returns
         * directly.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setId_verify_status_code(int id_verify_status_code) {
            this.id_verify_status_code = id_verify_status_code;
        }

        public void setId_verify_status_info(String id_verify_status_info) {
            this.id_verify_status_info = id_verify_status_info;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setId_card_number(String id_card_number) {
            this.id_card_number = id_card_number;
        }

        @Override
        public int getStatus() {
            return status;
        }

        public int getId_verify_status_code() {
            return id_verify_status_code;
        }

        public String getId_verify_status_info() {
            return id_verify_status_info;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getId_card_number() {
            return id_card_number;
        }

        public String getSfz_no() {
            return sfz_no;
        }
    }
}
