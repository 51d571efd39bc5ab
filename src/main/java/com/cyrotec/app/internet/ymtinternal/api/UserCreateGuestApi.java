/*
 * Defines the request and response types for two POST calls. The first sends a single uniq_id
 * string and has an empty response type. The second carries values set through setters and
 * serializes itself with Gson in toJSONObject. Its response is filled from the returned JSON by
 * populateUsingJSONObject, and isStatusError then reports any nonzero status. The response also
 * exposes the user id, the Base64 session key, channel, uuid and sid read from that JSON.
 */
package com.cyrotec.app.internet.ymtinternal.api;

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

import org.json.JSONException;
import org.json.JSONObject;

public class UserCreateGuestApi {

	@Post(value = "uc/common/user/UploadShumeiUniqId.json", background = false)
	public static class ShuMeiDeviceIdRequest extends YmtRequest<ShuMeiDeviceIdResponse> {
		/**
		 * Set only through the constructor, this is the one value the request declares in its own
		 * class.
		 */
		public String uniq_id;

		public ShuMeiDeviceIdRequest(String uniq_id) {
			this.uniq_id = uniq_id;
		}

	}

	public static class ShuMeiDeviceIdResponse extends YmtResponse {

	}

	@NBSInstrumented
	@Post(authenticationType = 2, background = false, xEncode = 4, value = "uc/ucenter/index/appsecurity.json")
	public static class UserCreateGuestRequest  extends YmtRequest<UserCreateGuestResponse> {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * toJSONObject writes each non-static field under its Java name, so renaming any of these
		 * fields changes the JSON key that is sent. Under Gson's default settings, string fields
		 * left null are omitted from the output.
		 */
		private String a;
		private String mac;
		private String md5;
		private String channel;
		private String code;
		private String u;
		private boolean no_sdcard; // 没有sd卡
		private String imei;

		public boolean getNo_sdcard() {
			return no_sdcard;
		}

		public void setNo_sdcard(boolean no_sdcard) {
			this.no_sdcard = no_sdcard;
		}

		public String getA() {
			return a;
		}

		public void setA(String a) {
			this.a = a;
		}
		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		/**
		 * 获取设备code
		 */
		public String getDeviceId() {
			// The value is stored in the field code, so Gson sends it under the JSON key code
			// rather than deviceId.
			return code;
		}

		/**
		 * 设置设备code
		 */
		public void setDeviceId(String code) {
			this.code = code;
		}

		public void setIMEI(String imei) {
			this.imei = imei;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			AppMethodBeat.i(68987);
			// When the installed patch reports isSupported, its result replaces this method's
			// body. Every return path closes the trace marker opened by AppMethodBeat.i.
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 661, new Class[0], JSONObject.class);
			if (result.isSupported) {
				JSONObject patched = (JSONObject) result.result;
				AppMethodBeat.o(68987);
				return patched;
			}
			// Serializes this object, with no_sdcard as a JSON boolean, and then reparses the
			// string into a JSONObject. The static changeQuickRedirect is skipped because Gson
			// ignores static fields.
			Gson gson = new Gson();
			String json = !(gson instanceof Gson)
					? gson.toJson(this, UserCreateGuestRequest.class)
					: NBSGsonInstrumentation.toJson((Gson) gson, this, UserCreateGuestRequest.class);
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			AppMethodBeat.o(68987);
			return jsonObject;
		}

		public String getU() {
			return u;
		}

		public void setU(String u) {
			this.u = u;
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}

	/**
	 * 返回response数据
	 */
	public static class UserCreateGuestResponse implements IAPIResponse {

		/**
		 * These constants are the JSON keys read in populateUsingJSONObject. Some keys differ from
		 * the field names: app_uid fills userId and secure_info fills sessionKeyBase64Enc.
		 */
		public static final String STATUS = "status";//0:成功,其他:失败
		public static final String USER_ID = "app_uid";
		public static final String SESSION_KEY_BASE64_ENC = "secure_info";//用户认证密钥
		public static final String CHANNEL = "channel";
		public static final String UUID = "uuid";
		public static final String SID = "sid";
		public static ChangeQuickRedirect changeQuickRedirect;

		private int status;
		private String userId;
		private String sessionKeyBase64Enc;
		private String channel;
		private String uuid;
		private String sid;

		public int getStatus() {
			return status;
		}

		public String getUuid() {
			return uuid;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUserId() {
			return userId;
		}

		public String getSessionKeyBase64Enc() {
			return sessionKeyBase64Enc;
		}

		public String getChannel(){
			return channel;
		}

		public String getSid() {
			return sid;
		}
		public void setChannel(String channel){
			this.channel = channel;
		}

		@Override
		public void populateUsingJSONObject(JSONObject userInfoJSONObject) throws JSONException {
			AppMethodBeat.i(68988);
			if (PatchProxy.proxy(new Object[]{userInfoJSONObject}, this, changeQuickRedirect, false, 662, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
				AppMethodBeat.o(68988);
				return;
			}

			// Each key is copied only when present, so an absent key keeps the field's earlier
			// value (null for the strings, 0 for status). getInt throws JSONException if status
			// cannot be read as a number.
			if (userInfoJSONObject.has(STATUS)) {
				status = userInfoJSONObject.getInt(STATUS);
			}
			if (userInfoJSONObject.has(USER_ID)) {
				userId = userInfoJSONObject.getString(USER_ID);
			}
			if (userInfoJSONObject.has(SESSION_KEY_BASE64_ENC)) {
				sessionKeyBase64Enc = userInfoJSONObject.getString(SESSION_KEY_BASE64_ENC);
			}
			if (userInfoJSONObject.has(CHANNEL)) {
				channel = userInfoJSONObject.getString(CHANNEL);
			}
			if (userInfoJSONObject.has(UUID)) {
				uuid = userInfoJSONObject.getString(UUID);
			}
			if (userInfoJSONObject.has(SID)) {
				sid = userInfoJSONObject.getString(SID);
			}
			AppMethodBeat.o(68988);
		}

		@Override
		public boolean isStatusError() {
			// Because status stays 0 when the key is missing, a reply without status counts as
			// success. For example, status 1 gives true, while 0 or an absent key gives false.
			return status != 0;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}
	}
}
