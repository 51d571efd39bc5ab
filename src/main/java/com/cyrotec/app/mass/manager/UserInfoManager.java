/*
 * Holds the signed-in user's profile as one shared instance, with AppPreferences, an MMKV store
 * and a SharedPreferences file behind it. Getters fall back to the stored value when a field is
 * empty or still holds its -1 or 0 marker. handleLogin saves the account, copies the response into
 * the setters, and then either opens the sub-account binding page, records the main customer id,
 * or finishes through onLoggedIn, which reopens the message database and broadcasts the login.
 * logout undoes this: it sends a server logout, closes the database, wipes account fields,
 * preferences, caches and cookies, and broadcasts LOGOUT_ACTION. checkPhoneLogin asks the server
 * for the session state and calls logout(false) when the server marks it invalid.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.AccountInfo;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.mass.manager.ymtinternal.entity.UserAccount;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 存储用户信息的管理类
 */

@SuppressWarnings("unchecked")
public class UserInfoManager {
    /**
     * Used twice in logout: as an RxEvents key and as the action of a local broadcast. notifyLogin
     * uses LOGIN_ACTION the same way.
     */
    public static final String LOGOUT_ACTION = "logout";
    public static final String CHANGE_BEHAVIOR_ACTION = "changebehavior";
    public static final String LOGIN_ACTION = "login";
    /**
     * A plain SharedPreferences file, separate from AppPreferences. Only the usertag-time and
     * introduce-limit accessors at the end of the class read or write it.
     */
    public static final String PREFS_NAME = "com.cyrotec.app.mass.prefs";
    private static final String LAST_MODIFY_USERTAG_KEY = "user_last_time_modify_usertag";
    private static final String MODIFY_USERTAG_TIME_CONF_KEY = "user_modify_usertag_time_conf";
    private static final String INTRODUCE_LIMIT_KEY = "user_introduce_limit";
    private static final String NAME_AUTH_KEY = "user_name_auth";
    public static final String MAIN_REFRESH_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";

    /**
     * Wrapped with Collections.synchronizedList, so single add, remove and get calls from
     * different threads are serialized. Iterating it still needs a manual lock on the list.
     */
    static List<long[]> longArrayList = Collections.synchronizedList(new ArrayList<long[]>());

    /**
     * 退出登录时的手机号
     */
    private static String lastMobile = "";

    private static final String INTRODUCTION_KEY = "user_introduction";
    private static final String INTRODUCTION_REASON_KEY = "user_introduction_reason";
    private static final String USER_IMAGE_KEY = "user_imag";
    private static final String USER_VIDEO_KEY = "user_video";
    /**
     * getUserType does not trust this cache. It rereads and parses the preference on every call
     * and overwrites the field.
     */
    private int userType;//是否是公司认证了
    private int unusedIntState;
    private IdentityVerifyEntity identityVerifyEntity;
    private String sessionId;
    private String nickname;
    private String realName;
    /**
     * accountLevel, bizRole and userRole start at -1 in the constructor. getBizRole reloads from
     * preferences while the value is below 0, and getUserRole reloads only while it is exactly -1.
     */
    private int accountLevel;
    private int bizRole;
    private List<City> cityList;
    private String mainCustomerId;
    private int userRole;
    private int sourceType;
    private List<String> tagList;
    private double longitude;
    private double latitude;
    private City province;
    private City city;
    private City district;

    /**
     * One shared Gson instance serves the identity-verify JSON. The account-list methods create
     * their own Gson instead.
     */
    private Gson gson = new Gson();

    public static interface IDVerifyInfoListener {
        void onVerifyInfo(IdentityVerifyEntity entity);
    }

    /**
     * Null until the first getInstance call builds it. Every static-style call in this class, such
     * as getInstance().setNickname, goes through this same object.
     */
    private static volatile UserInfoManager instance = null;
    private long lastUpdateTime;
    private long lastModifyTime;
    private ScheduledThreadPoolExecutor executor;

    /**
     * The string fields start as "" rather than null. That way the getters' isEmpty check loads
     * them from preferences on first read, and the setters' non-null checks let the first real
     * value be written. Province, city and district are restored from the saved location list.
     */
    private UserInfoManager() {
        sessionId = "";
        nickname = "";
        realName = "";
        accountLevel = -1;
        bizRole = -1;
        userRole = -1;
        mainCustomerId = "";
        setCityLevels(AppPreferences.getInstance().getLocationInfo());
    }

    /**
     * Builds the instance lazily on the first call; every later call returns that same object.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * Starts a location request and then a login-state check. Both only start background work, so
     * refresh returns before either one finishes.
     */
    public void refresh() {
        requestLocation();
        checkPhoneLogin();
    }

    public void handleLoginResponse(SmsVerifyApi.SmsVerifyResponse response) {
        handleLogin(response, true);
    }

    /**
     * isLoginfromOtherPage decides what a sub-account does next. If false, the binding page opens
     * and login is not finished. If true, the response's own customer id becomes the main cid and
     * login finishes at once.
     */
    public void handleLogin(SmsVerifyApi.SmsVerifyResponse response, boolean isLoginfromOtherPage) {
        Log.i("login", "login");
        // lastMobile is set only by logout, so the share task is cleared only when a different
        // number logs in after a logout in this process. With no earlier logout, lastMobile is ""
        // and the check is skipped.
        if (!TextUtils.isEmpty(lastMobile) && !lastMobile.equals(response.getMobile())) { //登录的手机号与上次退出时的不一致
            MainPluginWorkHelper.setShareTask("");
        }
        PhoneNumberManager phoneNumberManager = PhoneNumberManager.getInstance();
        phoneNumberManager.savePhoneNumber(response.getMobile());
        phoneNumberManager.cancelCountDown();

        UserAccount account = UserAccountManager.getInstance().getAccount();
        account.setSid(response.getSid());
        // Only sub_account == 1 marks the account as needing a bind; any other value clears the
        // flag.
        account.setNeed_bind(response.sub_account == 1);

        // 子账号登陆后，将保存的主账号信息也存一份
        if (account.isNeed_bind()) {
            // A non-empty account_info list is saved even when it holds a single entry, which is
            // also traced as an error. A null or empty list saves nothing, so the list already in
            // MMKV stays.
            if (response.account_info != null && response.account_info.size() != 0) {
                if (response.account_info.size() == 1) {
                    Trace.error("need bind but account_info size=1", account.getUserId());
                }
                saveAccountList(response.account_info);
            } else {
                Trace.error("need bind but empty account_info", account.getUserId());
            }
        }

        // The long customer id is stored as its decimal string; getCustomerId parses it back.
        account.setCustomer_id("" + response.getCustomerId());
        account.setChannel(response.getChannel());
        // The account is saved before LoginInfoManager.saveCurrentLoginInfo runs, so that call
        // comes after the new sid, customer id and channel are persisted.
        account.save();
        LoginInfoManager.saveCurrentLoginInfo();
        // Null or empty response values become "" before reaching the setters, which only write
        // when the current field differs.
        getInstance().setNickname(TextUtils.isEmpty(response.getNickname()) ? "" : response.getNickname());
        AppPreferences.getInstance().setUserIdentityTag(response.getUserTag());
        getInstance().setRealName(TextUtils.isEmpty(response.getRealname()) ? "" : response.getRealname());
        // The response's location_address goes into mainCustomerId. setMainCustomerId persists it
        // under the location-address preference.
        getInstance().setMainCustomerId(TextUtils.isEmpty(response.getLocation_address()) ? "" : response.getLocation_address());//位置的
        getInstance().setUserType(response.getIs_company_auth());
        // Three outcomes: a sub-account from this page opens the bind page, a sub-account from
        // another page binds immediately, and a normal account finishes login.
        if (account.isNeed_bind() && !isLoginfromOtherPage) {
            //needs to verify sub_account
            MainPluginWorkHelper.open("bind_sub_account");
        } else if (account.isNeed_bind()) {
            // Uses the response's own customer id as the main cid. needsRebind then sees the two
            // as equal and returns false.
            loginWithMainCid(response.getCustomerId() + "");
        } else {
            onLoggedIn();
        }
    }

    /**
     * A completed login of an account that needs no binding stores an empty account list, while a
     * sub-account keeps the one saved by handleLogin. It also reopens the message database that
     * logout closed.
     */
    private void onLoggedIn() {
        if (!UserAccountManager.getInstance().getAccount().isNeed_bind()) {
            saveAccountList(null);
        }
        // Reopens the message database that logout closed.
        BaseMessageDBOp.reopenDatabase();
        MainEventManagerHelper.routeInitDialogAndSequence();
        Intent intent = new YMTIntent("action_login");
        intent.setPackage(BaseYMTApp.getApp().getPackageName());
        LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(intent);
        PushManager.getInstance().setJPushAlias();
        // Re-applies the cached role: the BRole header, the behavior broadcast, the stored
        // preference and the server sync. setUserRole ignores negative values, so nothing happens
        // while the role is still -1.
        setUserRole(userRole);
        // Runs last, after the action_login broadcast and the push alias, so login listeners see a
        // fully saved account.
        notifyLogin();
    }

    /**
     * Example: if the customer id is 42 and this receives "42", main_cid becomes "42", needsRebind
     * finds "42".equals("42") and returns false, and login completes.
     */
    public void loginWithMainCid(String customerId) {
        UserAccountManager.getInstance().getAccount().setMain_cid(customerId);
        UserAccountManager.getInstance().getAccount().save();
        LoginInfoManager.saveCurrentLoginInfo();
        onLoggedIn();
    }

    /**
     * 当子账号登陆时，保存主账号的主账号列表信息，用作切换主账号，
     * 当主账号登陆时，则为null，即清空主账号列表信息
     */
    public void saveAccountList(List<AccountInfo> accountInfos) {
        // Stored as one JSON string under "account_list" in the "account_info" MMKV instance. A
        // null argument is turned into an empty list, so the stored text is "[]". getAccountList
        // then returns an empty list, not null.
        MMKV kv = MMKV.mmkvWithID("account_info", MMKV.SINGLE_PROCESS_MODE, null);
        if (accountInfos == null) {
            accountInfos = new ArrayList<AccountInfo>();
        }
        kv.encode("account_list", new Gson().toJson(accountInfos));
    }

    /**
     * Returns null when nothing is stored, when the stored value is "", or when the JSON fails to
     * parse; parse errors are logged.
     */
    public List<AccountInfo> getAccountList() {
        MMKV kv = MMKV.mmkvWithID("account_info", MMKV.SINGLE_PROCESS_MODE, null);
        String accountList = kv.decodeString("account_list");
        if (accountList == null || accountList.equals("")) {
            return null;
        } else {
            try {
                return new Gson().fromJson(accountList, new TypeToken<List<AccountInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * @return 当前登录账号的customer_id，未登录时为0
     */
    public long getCustomerId() {
        // An empty customer id, as after logout, gives 0. A non-empty id must be numeric, or
        // Long.parseLong throws NumberFormatException.
        String cid = UserAccountManager.getInstance().getAccount().getCustomer_id();
        if (!TextUtils.isEmpty(cid)) {
            return Long.parseLong(cid);
        }
        return 0;
    }

    /**
     * @return 是否需要重新绑定主账号
     */
    public boolean needsRebind() {
        // All three must hold: the phone is verified, the account needs a bind, and the customer
        // id's decimal string differs from main_cid. Example: customer id 42 with main_cid ""
        // gives true; with main_cid "42" it gives false.
        return PhoneNumberManager.getInstance().isPhoneNumberVerified() &&
                (UserAccountManager.getInstance().getAccount().isNeed_bind()
                        && !(getInstance().getCustomerId() + "").equals(UserAccountManager.getInstance().getAccount().getMain_cid()));
    }

    /**
     * 检查登录状态
     */
    public void checkPhoneLogin() {
        // The AsyncTask only issues API.fetch from a background thread. The result comes back
        // later through the callback, not through doInBackground's null return.
        new AsyncTask() {
            @Override
            public Object doInBackground(Object... params) {
                API.fetch(new SmsVerifyApi.PhoneLoginCheckRequest(),
                        new APICallback<SmsVerifyApi.PhoneLoginCheckResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest request,
                                                          SmsVerifyApi.PhoneLoginCheckResponse response) {
                                // logout(false) itself returns early when the phone is no longer
                                // verified, so repeated invalid responses do not wipe data twice.
                                if (response.isInVaild()) {//用户在别处登陆，踢出
                                    logout(false);
                                } else {
                                    AppPreferences.getInstance().setUserIdentityTag(response.getUserTag());
                                    saveFindItemNews(response.getDynamic());
                                    saveFindItemHot(response.getDynamic_hot());
                                    saveUnreadCount(response.is_buyer_verify());
                                    // Posted after all the red-dot and unread preferences are
                                    // written, so subscribers that read them get the new values.
                                    RxEvents.getInstance().post(UserInfoManager.MAIN_REFRESH_RED_ACTION, new Object());
                                }
                            }
                        }, "");
                return null;
            }
        }.execute();
    }

    /**
     * 存储位置
     */
    public void setLocation(double longitude, double latitude) {
        // Kept only in memory; these coordinates are not persisted and start at 0.0.
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Level 1, 2 and 3 entries fill province, city and district. Null entries and other levels are
     * skipped. A later entry of the same level overwrites an earlier one. A null list, or a level
     * missing from the list, leaves the current field as it was.
     */
    public void setCityLevels(List<City> cityLevels) {
        if (cityLevels == null) {
            return;
        }
        Iterator<City> iterator = cityLevels.iterator();
        while (iterator.hasNext()) {
            City cityLevel = iterator.next();
            if (cityLevel != null) {
                if (cityLevel.getLevel() == 1) {
                    province = cityLevel;
                } else if (cityLevel.getLevel() == 2) {
                    this.city = cityLevel;
                } else if (cityLevel.getLevel() == 3) {
                    this.district = cityLevel;
                }
            }
        }
    }

    public City getProvince() {
        return province;
    }

    public City getCity() {
        return city;
    }

    public City getDistrict() {
        return district;
    }

    private void requestLocation() {
        // Fire-and-forget: no callback is passed, so nothing here receives the location result.
        new LocationProvider().requestLocation(BaseYMTApp.getApp(), null);
    }

    /**
     * 用户主动退出
     */
    public void logoutByUser() {
        logout(true);
    }

    /**
     * @param manual 是否是用户主动的
     */
    public void logout(boolean manual) {

        // Computed before the account is wiped. The wipe clears need_bind and main_cid, which
        // would always make needsRebind false afterwards.
        boolean needsRebind = needsRebind();

        // A manual logout always goes ahead. A kickoff logout stops here when the phone is not
        // verified, so a second kickoff after the wipe does nothing.
        if (manual) {
            Log.i("kickoff", "logout by user");
            API.fetch(new SmsVerifyApi.phoneLogoutRequest("user"), null, "");
            // Remembered so handleLogin can tell whether the next login uses a different number.
            lastMobile = PhoneNumberManager.getInstance().getPhoneNumber();
        } else {
            if (!PhoneNumberManager.getInstance().isPhoneNumberVerified()) {
                return;
            }
            Trace.warning("kickoff", "logout by kickoff");
            lastMobile = PhoneNumberManager.getInstance().getPhoneNumber();
            API.fetch(new SmsVerifyApi.phoneLogoutRequest("kickoff"), null, "");
        }
        // Closed here and reopened in onLoggedIn, so no message access is expected while logged
        // out.
        BaseMessageDBOp.closeDatabase();
        UserAccount account = UserAccountManager.getInstance().getAccount();
        account.setPhoneVerified(false);
        account.setPhoneNumber("");

        // Clearing need_bind, main_cid, sid and customer_id makes getCustomerId return 0 and
        // needsRebind return false after this point.
        account.setNeed_bind(false);
        account.setMain_cid("");
        account.setSid("");
        account.setCustomer_id("");
        account.save();

        PhoneNumberManager.getInstance().savePhoneNumber("");
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.clearUserInfo();
        CacheJsonManager.getInstance().clearAll();
        // A fresh entity rather than null, so the stored JSON is overwritten with an empty object.
        // getIdentityVerifyEntity then reports the user as not verified.
        getInstance().setIdentityVerifyEntity(new IdentityVerifyEntity());//清空实名认证信息
        getInstance().setSessionId("");
        getInstance().setNickname("");
        getInstance().setRealName("");
        // Null clears both the field and the stored city list. The bizRole of -1 makes getBizRole
        // read preferences again on its next call.
        getInstance().setCityList(null);
        getInstance().setBizRole(-1);
        getInstance().setTagList(null);
        // 0 matches what getUserType returns for an empty stored value.
        getInstance().setUserType(0);
        getInstance().setMainCustomerId("");
        RxEvents.getInstance().post(LOGOUT_ACTION, "logout");
        MainEventManagerHelper.routeChatOnLogout();
        // Written straight to preferences because setUserRole ignores negative roles.
        preferences.setUserBehavior(-1);
        preferences.setUserToken("");
        preferences.clearUserCache();
        preferences.setBuyerVerify(0);
        preferences.setLastContact(0);
        // Called again after the account fields are cleared, so the last call of this method runs
        // against the emptied account.
        LoginInfoManager.saveCurrentLoginInfo();
        Intent intent = new YMTIntent(LOGOUT_ACTION);
        intent.setPackage(BaseYMTApp.getApp().getPackageName());
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext().getApplicationContext()).sendBroadcast(intent);
        // The logged-in flag is cleared only after the logout broadcast has been sent.
        preferences.setLoggedIn(false);

        clearCookies();

        // Uses the value captured before the wipe; in that case the main page is opened.
        if (needsRebind)
            MainPluginWorkHelper.open("main_page");
    }

    private void clearCookies() {
        // CookieSyncManager.getInstance needs createInstance to have run first. sync then flushes
        // the cookie removal to storage.
        CookieSyncManager.createInstance(BaseYMTApp.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 通知有登录操作
     */
    public void notifyLogin() {
        // Sends both a local broadcast and an RxEvents post, so listeners on either channel hear
        // about the login.
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext().getApplicationContext()).sendBroadcast(new YMTIntent(LOGIN_ACTION));
        RxEvents.getInstance().post(LOGIN_ACTION, "");
    }

    public IdentityVerifyEntity getIdentityVerifyEntity() {
        // Loaded lazily from the stored JSON. A parse exception gives an empty entity. A null
        // stored string makes Gson return null, and the second check replaces that too, so this
        // method never returns null.
        if (identityVerifyEntity == null) {
            String verifyStr = AppPreferences.getInstance().getIdentityVerifyJson();
            Type type = new TypeToken<IdentityVerifyEntity>() {
            }.getType();
            try {
                identityVerifyEntity = gson.fromJson(verifyStr, type);
            } catch (Exception e) {
                LocalLog.log(e);
                identityVerifyEntity = new IdentityVerifyEntity();
            }
        }

        if (identityVerifyEntity == null) {
            identityVerifyEntity = new IdentityVerifyEntity();
        }
        return identityVerifyEntity;
    }

    public void setIdentityVerifyEntity(IdentityVerifyEntity verifyEntity) {
        // The entity is cached and its JSON persisted together, so a later process start reads the
        // same value back.
        this.identityVerifyEntity = verifyEntity;
        AppPreferences.getInstance().setIdentityVerifyJson(gson.toJson(this.identityVerifyEntity));
    }

    public void fetchIdentityVerify(final IDVerifyInfoListener listener) {
        IdentityVerifyEntity identityVerifyEntity = getIdentityVerifyEntity();

        // When the cache is not verified, the listener waits for the server result. When it is
        // verified, the listener gets the cached entity at once and a silent refresh follows.
        if (identityVerifyEntity == null || !identityVerifyEntity.isVerifySuccess()) { //如果是空，或者没有验证成功
            requestRealNameVerify(listener);
        } else {
            if (listener != null) {
                listener.onVerifyInfo(identityVerifyEntity);
            }

            requestRealNameVerify(null);
        }
    }

    private void requestRealNameVerify(final IDVerifyInfoListener listener) {
        // Starts empty. If the request fails or the status is not 0, the listener still receives
        // this empty entity and nothing is persisted.
        final IdentityVerifyEntity identityVerifyEntity = new IdentityVerifyEntity();
        API.fetchRaw(new UserInfoApi.GetRealNameVerifyRequest(), new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest api, final DataResponse response) {
                if (response.success) {
                    UserInfoApi.GetRealNameVerifyResponse responseData = (UserInfoApi.GetRealNameVerifyResponse) response.responseData;
                    // Only a successful response with status 0 fills the entity and replaces the
                    // cached and stored copy.
                    if (responseData != null && responseData.getStatus() == 0) {
                        String sfz_no = responseData.getSfz_no();
                        String real_name = responseData.getReal_name();
                        int id_verify_status_code = responseData.getId_verify_status_code();

                        identityVerifyEntity.setIdVerifyCode(id_verify_status_code);
                        identityVerifyEntity.setRealName(real_name);
                        identityVerifyEntity.setSfz_no(sfz_no);
                        setIdentityVerifyEntity(identityVerifyEntity);
                    }

                }

                if (listener != null) {
                    listener.onVerifyInfo(identityVerifyEntity);
                }
            }

            // Left empty; all handling happens in completedResponse.
            @Override
            public void receivedResponse(IAPIRequest api, final DataResponse response) {
            }
        }, "");
    }

    /**
     * 是否实名认证了
     */
    public boolean isRealNameVerified() {
        IdentityVerifyEntity identityVerifyEntity = getIdentityVerifyEntity();
        // Needs a non-empty real name as well as isVerifySuccess; a verified entity without a name
        // still counts as not verified.
        if (identityVerifyEntity == null || TextUtils.isEmpty(identityVerifyEntity.getRealName()) || !identityVerifyEntity.isVerifySuccess()) {
            return false;
        } else {
            return true;
        }
    }

    public void setSessionId(String sessionId) {
        // A null current value is always replaced. Otherwise preferences are written only when the
        // id actually changes.
        if (this.sessionId == null || !this.sessionId.equals(sessionId)) {
            this.sessionId = sessionId;
            AppPreferences.getInstance().setSessionId(sessionId);
        }
    }

    public String getSessionId() {
        // Reads preferences on every call while the id is empty, so a stored "" is looked up again
        // each time.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = AppPreferences.getInstance().getSessionId();
        }
        return sessionId;
    }

    public void setNickname(String nickname) {
        // Nothing is written when the current field is null or already equal to the new value.
        if (this.nickname != null && !this.nickname.equals(nickname)) {
            this.nickname = nickname;
            AppPreferences.getInstance().setNickname(nickname);
        }
    }

    public void setRealName(String realName) {
        if (this.realName != null && !this.realName.equals(realName)) {
            this.realName = realName;
            AppPreferences.getInstance().setRealname(realName);
        }
    }

    public void setMainCustomerId(String mainCustomerId) {
        // Persisted under the location-address key. getMainCustomerId and getStoredAddress read
        // that same key.
        if (UserInfoManager.this.mainCustomerId != null && !UserInfoManager.this.mainCustomerId.equals(mainCustomerId)) {
            UserInfoManager.this.mainCustomerId = mainCustomerId;
            AppPreferences.getInstance().setLocationAddress(mainCustomerId);
        }
    }

    public void setUserType(int userType) {
        // Written only on change; getUserType rereads the stored value anyway.
        if (this.userType != userType) {
            this.userType = userType;
            AppPreferences.getInstance().setUserType(userType);
        }
    }

    public List<City> getCityList() {
        // Loaded once from preferences and then kept until setCityList changes it.
        if (cityList == null) {
            cityList = AppPreferences.getInstance().getCityList();
        }
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        if (cityList != null) {
            // The lists are compared as sets through containsAll in both directions, so [A, B] and
            // [B, A, A] count as equal and cause no write. Equality comes from City.equals.
            if (this.cityList == null ||
                    !this.cityList.containsAll(cityList) || !cityList.containsAll(this.cityList)) {
                this.cityList = cityList;
                AppPreferences.getInstance().setCityList(cityList);
            }
        } else {
            // Null clears both the cached list and the stored copy.
            this.cityList = null;
            AppPreferences.getInstance().setCityList(null);
        }
    }

    public void setLocalKey(String localKey) {
        // Null is ignored and the stored key is kept.
        if (localKey != null) {
            AppPreferences.getInstance().saveLocalKey(localKey);
        }
    }

    public void setExtraKey(String extraKey) {
        // Null is ignored, as in setLocalKey.
        if (extraKey != null) {
            AppPreferences.getInstance().saveExtraKey(extraKey);
        }
    }

    public String getStoredAddress() {
        return AppPreferences.getInstance().getLocationAddress();
    }

    public void setStoredAddress(String address) {
        // Shares its key with mainCustomerId, so this also changes what getMainCustomerId returns
        // once its cache is empty.
        if (address != null) {
            AppPreferences.getInstance().setLocationAddress(address);
        }
    }

    public void setTagList(List<String> tagList) {
        // Both branches replace the cache and the stored value; null clears the stored tags.
        if (tagList != null) {
            this.tagList = tagList;
            AppPreferences.getInstance().setTagList(tagList);
        } else {
            this.tagList = null;
            AppPreferences.getInstance().setTagList(null);
        }
    }

    public String getNickname() {
        // Loads from preferences while the field is empty, as getSessionId does.
        if (TextUtils.isEmpty(nickname)) {
            nickname = AppPreferences.getInstance().getNickname();
        }
        return nickname;
    }

    public String getRealName() {
        if (TextUtils.isEmpty(realName)) {
            realName = AppPreferences.getInstance().getRealname();
        }
        return realName;
    }

    public String getMainCustomerId() {
        // Reads the location-address preference that setMainCustomerId and setStoredAddress write.
        if (TextUtils.isEmpty(mainCustomerId)) {
            mainCustomerId = AppPreferences.getInstance().getLocationAddress();
        }
        return mainCustomerId;
    }

    public int getUserType() {
        // Parsed on every call; an empty stored value gives 0. A non-numeric stored value makes
        // Integer.parseInt throw.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserType())) {
            userType = Integer.parseInt(AppPreferences.getInstance().getUserType());
        } else {
            userType = 0;
        }
        return userType;
    }

    public void setSourceType(int sourceType) {
        // If the preference write throws NumberFormatException, the field falls back to 0.
        // getSourceType treats 0 as not loaded.
        if (this.sourceType != sourceType) {
            this.sourceType = sourceType;
            try {
                AppPreferences.getInstance().setSourceType(sourceType);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                this.sourceType = 0;
            }
        }
    }

    public int getSourceType() {
        // 0 is the not-loaded marker, so a real source type of 0 is read from preferences on every
        // call.
        if (sourceType == 0) {
            sourceType = AppPreferences.getInstance().getSourceType();
        }
        return sourceType;
    }

    public void setAccountLevel(int accountLevel) {
        // Same pattern as setSourceType, except the fallback after a NumberFormatException is 0,
        // not the -1 marker.
        if (this.accountLevel != accountLevel) {
            this.accountLevel = accountLevel;
            try {
                AppPreferences.getInstance().setAccountLevel(accountLevel);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                this.accountLevel = 0;
            }
        }

    }

    public void setBizRole(int bizRole) {
        // The constructor's -1 is a change from any real role, so the first real value is always
        // written.
        if (this.bizRole != bizRole) {
            this.bizRole = bizRole;
            try {
                AppPreferences.getInstance().setBizRole(bizRole);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                this.bizRole = 0;
            }
        }

    }

    public int getBizRole() {
        // Any negative value, including the -1 set by logout, reloads from preferences.
        if (bizRole < 0) {
            bizRole = AppPreferences.getInstance().getBizRole();
        }
        return bizRole;
    }

    public void setLastSyncTime(long time) {
        AppPreferences.getInstance().setLastSyncTime(time);
    }

    public void setPrefInt(int value) {
        AppPreferences.getInstance().setPrefInt(value);
    }

    public void setPrefStatus(int value) {
        AppPreferences.getInstance().setPrefStatus(value);
    }

    public void setAutoLoginEnabled(boolean enabled) {
        AppPreferences.getInstance().setAutoLoginEnabled(enabled);
    }

    public boolean isAutoLoginEnabled() {
        return AppPreferences.getInstance().isAutoLoginEnabled();
    }

    public void setUserRole(int role) {
        // Negative roles are ignored. Otherwise the API header, the behavior broadcast, the stored
        // value and the server sync are all updated in that order.
        if (role < 0) {
            return;
        }
        userRole = role;
        API.setHeader("BRole", role + "");
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).
                sendBroadcast(new YMTIntent(CHANGE_BEHAVIOR_ACTION));
        saveUserRole(role);
    }

    public int getUserRole() {
        // Only -1 triggers a load; any other value, even another negative one, is returned as it
        // is.
        if (userRole == -1) {
            userRole = AppPreferences.getInstance().getUserBehavior();
        }
        return userRole;
    }

    public boolean isSellerRole() {
        // Goes through getUserRole, so an unloaded role is read from preferences before the
        // comparison with 2.
        return getUserRole() == 2;
    }

    public void toggleUserRole(Activity activity) {
        // Uses getUserRole(), so an unloaded field is read from preferences first: 2 becomes 1,
        // and any other value becomes 2.
        setUserRole(getUserRole() == 2 ? 1 : 2);
    }

    private void saveUserRole(int role) {
        // The local write always happens. The server request is sent only when the phone is
        // verified, so a logged-out change stays on the device only.
        AppPreferences.getInstance().setUserBehavior(role);

        if (PhoneNumberManager.getInstance().isPhoneNumberVerified()) {
            API.fetch(new UserInfoApi.SetUerBehaviorAndTypeRequest(role), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    // On a status error the server's message is shown as a short toast, and the
                    // local value already written stays as it is.
                    if (response.isStatusError()) {
                        ToastUtil.showShortToast(((UserInfoApi.SetUserBehaviorAndTypeResponse) response).getMsg());
                    }
                }

            }, "");
        }
    }

    public void setRemoteKey(String remoteKey) {
        AppPreferences.getInstance().saveLocalKey(remoteKey);
    }

    public String getStoredMobile() {
        return AppPreferences.getInstance().getVerifiedPhoneNumber();
    }

    public String getStoredEmail() {
        return UserAccountManager.getInstance().getAccount().getEmail();
    }

    public void setLastModifyUsertagTime(long time) {
        // apply writes to disk in the background, but the new value is visible at once to reads in
        // this process.
        BaseYMTApp.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(LAST_MODIFY_USERTAG_KEY, time).apply();
    }

    public int getIntroduceLimit() {
        // Returns 120 when nothing has been stored under the limit key.
        return BaseYMTApp.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(INTRODUCE_LIMIT_KEY, 120);
    }

    public long getLastModifyUsertagTime() {
        // 0 when no modification time has been stored.
        return BaseYMTApp.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(LAST_MODIFY_USERTAG_KEY, 0);
    }

    public int getModifyUsertagTimeConf() {
        // 0 when no configuration value has been stored.
        return BaseYMTApp.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(MODIFY_USERTAG_TIME_CONF_KEY, 0);
    }

    public boolean isAutoLoginSet() {
        // Another name for isAutoLoginEnabled; both read the same preference.
        return isAutoLoginEnabled();
    }

    /**
     * 存储 找货 的头像和红点
     */
    private void saveFindItemNews(SmsVerifyApi.FindItemNews findItemNews) {
        // A missing block in the response leaves the stored flag and avatar as they were.
        if (findItemNews == null) {
            return;
        }
        AppPreferences.getInstance().setUserFindNews(findItemNews.has_new, findItemNews.user_head);
    }

    private void saveUnreadCount(int unread_count) {
        // The check response's is_buyer_verify value is stored through setBuyerVerify. logout
        // resets the same preference to 0.
        AppPreferences.getInstance().setBuyerVerify(unread_count);
    }

    /**
     * 存储 找货热门 的头像和红点
     */
    private void saveFindItemHot(SmsVerifyApi.FindItemNews findItemNews) {
        // Same as saveFindItemNews, but writes the hot-news preference.
        if (findItemNews == null) {
            return;
        }
        AppPreferences.getInstance().setUserHotNews(findItemNews.has_new, findItemNews.user_head);
    }
}
