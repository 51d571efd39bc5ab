/*
 * Holds a user's id, session key and profile fields, and persists them as one JSON string that is
 * encrypted and stored in BaseAppPreferences under a key made by signing USER_ACCOUNT. The no-arg
 * constructor loads that record through getUserAccountJSON and fromJSONString. save goes the other
 * way through toJSONString and setUserAccountJSON, then posts one NotificationCenter event.
 * resetUserIdAndSessionKey sets two change flags that save reads to choose the event, so it must
 * run before save for a change event to be posted. Several methods first call PatchProxy and, when
 * its result isSupported, return that result instead of running their own body.
 */
package com.cyrotec.app.mass.manager.ymtinternal.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserAccount {
	/**
	 * Event names posted by save: one for a new user id, one for a new session key only, one for
	 * any other save.
	 */
	public static final String USER_ACCOUNT_ID_CHANGED_EVENT = "UserAccountIdChangedEvent";
	public static final String USER_ACCOUNT_SESSION_KEY_CHANGED_EVENT = "UserAccountSessionKeyChangedEvent";
	public static final String USER_ACCOUNT_INFO_UPDATED_EVENT = "UserAccountInfoUpdatedEvent";
	/**
	 * JSON keys of the stored record; the channel key is the literal "channle", and reading and
	 * writing both use the same constant.
	 */
	private static final String USER_ID = "userId";
	private static final String SESSION_KEY = "sessionKey";
	private static final String IS_REGISTERED = "isRegistered";
	private static final String FAILED_CHG_PWD_COUNT = "failedChangePasswordCount";
	private static final String EMAIL = "email";
	private static final String PHONE_NUM = "phoneNumber";
	private static final String IS_PHONE_VERIFIED = "isPhoneVerified";
	private static final String ZIP_CODE = "zipCode";
	private static final String SID = "sid";
	private static final String UUID = "uuid";
	private static final String CUSTOMER_ID = "customer_id";
	private static final String MAIN_CID = "main_cid";
	private static final String NEED_BIND = "need_bind";
	private static final String CHANNEL = "channle";
	private static final int KEY_SIZE = 16;
	private static final int IV_SIZE = 16;
	private static final String AES_ALGORITHM = "AES/CBC/PKCS7Padding";
	private static final String AES_KEY_TYPE = "AES";
	/**
	 * Signed by SecurityUtil.sign to form the preference key of the stored record.
	 */
	public static final String USER_ACCOUNT = "user_account";
	public static ChangeQuickRedirect changeQuickRedirect;
	private String email;
	private int failedChangePasswordCount;
	/**
	 * Not written by toJSONString, so it is kept only in memory and is not restored by the
	 * constructor.
	 */
	private String forcedExperimentId;
	private boolean isPhoneVerified;
	private boolean isRegistered;
	private String phoneNumber;
	private String zipCode;
	private String sid;
	private String main_cid;
	private boolean need_bind;
	private String uuid = "";
	private String customer_id;
	private String channle;
	private NotificationCenter notificationCenter;
	/**
	 * Set by resetUserIdAndSessionKey and cleared by save once the matching event is posted.
	 */
	private boolean userIdHasChanged;
	private boolean sessionKeyHasChanged;
	private String userId;
	/**
	 * Raw bytes; toJSONString stores them as Base64 text and fromJSONString decodes that text.
	 */
	private byte[] sessionKey;

	/**
	 * String fields start as "" so they stay empty rather than null when no record is stored or it
	 * cannot be read.
	 */
	public UserAccount() {
		sid = "";
		uuid = "";
		customer_id = "";
		main_cid = "";
		need_bind = false;
		channle = "";
		notificationCenter = NotificationCenter.getInstance();
		fromJSONString(getUserAccountJSON());
		// Loading a stored record is not treated as a change, so the next save posts the
		// info-updated event.
		userIdHasChanged = false;
		sessionKeyHasChanged = false;
	}

	/**
	 * Builds an account from the given values without reading storage; sessionKey is decoded as
	 * plain Base64, unlike resetUserIdAndSessionKey, which decrypts it with YmtSessionUtil.
	 */
	public UserAccount(String userId, String sessionKey) {
		sid = "";
		uuid = "";
		customer_id = "";
		main_cid = "";
		need_bind = false;
		channle = "";
		notificationCenter = NotificationCenter.getInstance();
		this.userId = userId;
		// A null or empty key leaves sessionKey null, so accountExists returns false.
		if (sessionKey != null && sessionKey.length() > 0) {
			this.sessionKey = Base64.decode(sessionKey);
		} else {
			this.sessionKey = null;
		}
	}

	/**
	 * Gives each field the same default fromJSONString uses when its key is missing;
	 * forcedExperimentId and both change flags are left as they are.
	 */
	public void clear() {
		userId = null;
		sessionKey = null;
		isRegistered = false;
		email = null;
		phoneNumber = null;
		isPhoneVerified = false;
		zipCode = null;
		sid = "";
		uuid = "";
		customer_id = "";
		main_cid = "";
		need_bind = false;
		failedChangePasswordCount = 0;
		channle = "";
	}

	private void fromJSONString(String s) {
		if (PatchProxy.proxy(new Object[]{s}, this, UserAccount.changeQuickRedirect, false, 1558, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Null or empty input leaves every field as it is.
		if (s == null || s.length() == 0) {
			return;
		}
		try {
			// Parsing runs before clear, so malformed JSON throws here and the current fields are
			// kept.
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
			clear();
			// toJSONString puts null values, which removes their keys, so a null field is saved as
			// a missing key and read back as the null default here.
			userId = jsonObject.optString(USER_ID, null);
			String key = jsonObject.optString(SESSION_KEY, null);
			if (key != null && key.length() > 0) {
				this.sessionKey = Base64.decode(key);
			} else {
				this.sessionKey = null;
			}
			isRegistered = jsonObject.optBoolean(IS_REGISTERED, false);
			email = jsonObject.optString(EMAIL, null);
			phoneNumber = jsonObject.optString(PHONE_NUM, null);
			isPhoneVerified = jsonObject.optBoolean(IS_PHONE_VERIFIED, false);
			zipCode = jsonObject.optString(ZIP_CODE, null);
			sid = jsonObject.optString(SID, "");
			uuid = jsonObject.optString(UUID, "");
			customer_id = jsonObject.optString(CUSTOMER_ID, "");
			main_cid = jsonObject.optString(MAIN_CID, "");
			need_bind = jsonObject.optBoolean(NEED_BIND, false);
			channle = jsonObject.optString(CHANNEL, "");
			failedChangePasswordCount = jsonObject.optInt(FAILED_CHG_PWD_COUNT, 0);
		} catch (JSONException e) {
			LocalLog.log(e);
			LogUtil.logError(UserAccount.class.getName(), "JSONException inflating the UserAccount from json: " + e.getMessage());
		}
	}

	/**
	 * Returns null when building the JSON fails; setUserAccountJSON then stores nothing and the
	 * earlier record remains.
	 */
	private String toJSONString() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, UserAccount.changeQuickRedirect, false, 1559, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		try {
			JSONObject jsonObject;
			JSONObject json = jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			String sessionKeyStr = null;

			// An empty key array is stored like a null one, as a missing key.
			if (sessionKey != null && sessionKey.length > 0) {
				// Base64 output holds only ASCII characters, so this decoding keeps every
				// character.
				sessionKeyStr = new String(Base64.encode(this.sessionKey), "ASCII");
			}
			jsonObject.put(SESSION_KEY, sessionKeyStr);
			jsonObject.put(IS_REGISTERED, isRegistered);
			jsonObject.put(EMAIL, email);
			jsonObject.put(PHONE_NUM, phoneNumber);
			jsonObject.put(IS_PHONE_VERIFIED, isPhoneVerified);
			jsonObject.put(ZIP_CODE, zipCode);
			jsonObject.put(SID, sid);
			jsonObject.put(UUID, uuid);
			jsonObject.put(CUSTOMER_ID, customer_id);
			jsonObject.put(MAIN_CID, main_cid);
			jsonObject.put(NEED_BIND, need_bind);
			jsonObject.put(CHANNEL, channle);
			jsonObject.put(FAILED_CHG_PWD_COUNT, failedChangePasswordCount);
			String jsonStr =
				!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);
			return jsonStr;
		} catch (JSONException e) {
			LocalLog.log(e);
			LogUtil.logError(UserAccount.class.getName(), e.getMessage());
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e);
			LogUtil.logError(UserAccount.class.getName(), e.getMessage());
		}
		return null;
	}

	/**
	 * Both parts are required; an id without a session key does not count as an account.
	 */
	public boolean accountExists() {
		return userId != null && sessionKey != null;
	}

	public String getEmail() {
		return email;
	}

	public String getExperimentId() {
		return forcedExperimentId;
	}

	public void setExperimentId(String forcedExperimentId) {
		this.forcedExperimentId = forcedExperimentId;
	}

	public int getFailedChangePasswordCount() {
		return failedChangePasswordCount;
	}

	public void setFailedChangePasswordCount(int failedChangePasswordCount) {
		this.failedChangePasswordCount = failedChangePasswordCount;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public byte[] getSessionKey() {
		return sessionKey;
	}

	public String getUserId() {
		return userId;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public boolean isPhoneVerified() {
		return isPhoneVerified;
	}

	public void setPhoneVerified(boolean isPhoneVerified) {
		this.isPhoneVerified = isPhoneVerified;
	}

	public boolean isRegistered() {
		return isRegistered;
	}

	public String getChannel() {
		return channle;
	}


	public void setChannel(String channel) {
		this.channle = channel;
	}

	/**
	 * Returns true only when both arguments are non-null and the session key decrypts without
	 * throwing; changes stay in memory until save.
	 */
	public boolean resetUserIdAndSessionKey(String userId, String sessionKey) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, sessionKey}, this, UserAccount.changeQuickRedirect, false, 1560, new Class[]{String.class, String.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (userId != null && sessionKey != null) {
			try {
				// A new user id clears every profile field first so the previous user's data does
				// not carry over; for example, if the current id is "42" and the new id is also
				// "42", nothing is cleared.
				this.userIdHasChanged = (!userId.equals(this.userId));
				if (this.userIdHasChanged) {
					clear();
					this.userId = userId;
				}
				// If decryption throws, the method returns false. When the id had changed, clear
				// has already set sessionKey to null; otherwise the old key is kept.
				final byte[] newSessKeyBytes = YmtSessionUtil.decryptSession(sessionKey);
				// Arrays.equals treats a null old key against new bytes as a change, so the first
				// key after clear sets the flag.
				this.sessionKeyHasChanged = (!Arrays.equals(this.sessionKey, newSessKeyBytes));
				this.sessionKey = newSessKeyBytes;
			} catch (Exception e) {
				LocalLog.log(e);
				Trace.error("sessionkey encype error", "error:" + e.getMessage());
				LogUtil.logError(UserAccount.class.getName(), e.getMessage());
				return false;
			}
			return true;
		}
		// A null argument wipes the in-memory account; storage changes only if save is called
		// afterwards.
		clear();
		return false;
	}

	/**
	 * Exactly one event is posted per call, chosen in this order: id change, then key change, then
	 * info update. An id change also clears the key flag, because the id event covers both.
	 */
	public void save() {
		if (PatchProxy.proxy(new Object[0], this, UserAccount.changeQuickRedirect, false, 1561, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Writes the record on every call, even if nothing changed since the last save.
		setUserAccountJSON(toJSONString());
		if (userIdHasChanged) {
			notificationCenter.postNotification("UserAccountIdChangedEvent");
			userIdHasChanged = false;
			sessionKeyHasChanged = false;
		} else if (sessionKeyHasChanged) {
			notificationCenter.postNotification("UserAccountSessionKeyChangedEvent");
			sessionKeyHasChanged = false;
		} else {
			notificationCenter.postNotification("UserAccountInfoUpdatedEvent");
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getMain_cid() {
		return main_cid;
	}

	public void setMain_cid(String main_cid) {
		this.main_cid = main_cid;
	}

	public boolean isNeed_bind() {
		return need_bind;
	}

	public void setNeed_bind(boolean need_bind) {
		this.need_bind = need_bind;
	}

	/**
	 * Returns null when the key cannot be signed or nothing is stored; the constructor then keeps
	 * its defaults.
	 */
	private String getUserAccountJSON() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, UserAccount.changeQuickRedirect, false, 1562, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String uaId = SecurityUtil.sign(USER_ACCOUNT);
		String jStr = null;
		LogUtil.logDebugTransition("userAccount", "key " + uaId);
		if (uaId != null) {
			String secureValue = BaseAppPreferences.getInstance().getString(uaId, null);
			LogUtil.logDebugTransition("userAccount", "secureValue " + secureValue);
			// the decrypted account JSON holds the session key, so it is not logged
			jStr = SecurityUtil.decryptWithRandomKey(secureValue);
		}
		return jStr;
	}

	private void setUserAccountJSON(String userAccountJSON) {
		if (PatchProxy.proxy(new Object[]{userAccountJSON}, this, UserAccount.changeQuickRedirect, false, 1563, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// Null or empty JSON, or a failed signing or encryption, leaves the stored value
		// unchanged.
		if (userAccountJSON != null && userAccountJSON.length() > 0) {
			String uaId = SecurityUtil.sign(USER_ACCOUNT);
			String jStr = SecurityUtil.encryptWithRandomKey(userAccountJSON);
			if (uaId != null && jStr != null) {
				BaseAppPreferences.getInstance().putString(uaId, jStr);
			}
		}
	}
}
