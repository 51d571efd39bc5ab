/*
 * Stores app and account settings in two SharedPreferences stores: a private file opened by name
 * in the constructor, and the base preferences taken from BaseAppPreferences. A lazily built
 * singleton from getInstance wraps both stores, and almost every accessor reads or writes a single
 * key with apply, falling back to a fixed default when the key is absent. Sensitive values are
 * kept under names passed through SecurityUtil.sign and encrypted with SecurityUtil before
 * writing, and lists are kept as Gson JSON text. Most methods first offer their call to
 * PatchProxy.proxy and return its result whenever it reports isSupported, and they bracket their
 * body with AppMethodBeat.i and AppMethodBeat.o calls that carry the same number on every exit
 * path. The singleton can only be built once BaseYMTApp supplies a non-null context.
 */
package com.cyrotec.app.mass;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.SecurityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The constructor is private, so the single instance comes only from getInstance; all state sits
 * in the two preference stores held below.
 */
@NBSInstrumented
public class AppPreferences {
    /**
     * Passed as the redirect argument to each PatchProxy.proxy call in this class; each method
     * consults the proxy before its own body and returns the proxy result instead whenever
     * isSupported is true.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Name of the private file opened in the constructor with MODE_PRIVATE. Keys used through
     * sharedPrefs live in this file, while keys used through basePrefs live in the base store, so
     * a value written to one store is never seen by a read from the other.
     */
    public static final String prefsFileName = "com.cyrotec.app.mass.prefs";
    /**
     * Declared volatile so that the unlocked test in getInstance sees a fully constructed object
     * once another thread has published it.
     */
    private static volatile AppPreferences instance;
    /**
     * Static, yet assigned in the constructor, so the instance accessors rely on getInstance
     * having built the singleton first. removeKey is the only method that checks it for null.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Taken from BaseAppPreferences.getInstance().preferences at construction and also handed out
     * by getPreferences; writes made through either path land in the same base store.
     */
    private final SharedPreferences basePrefs;

    /**
     * Each key string is the name saved on disk. Changing a value, even to correct its spelling,
     * leaves data already saved under the old name unreachable, so the values are kept as they
     * stand.
     */
    public static final String userEditUrlKey = "key_user_edit_url";
    public static final String unuploadVideoKey = "unupload_video";
    private static final String clientConfigKey = "key_client_config";

    public static final String pluginResetVersionKey = "PLUGIN_RESET_VERSION";
    public static final String pluginDirKey = "key_plugin_dir";


    //user
    private static final String userCreditsKey = "key_user_credits";
    private static final String userTypeKey = "key_user_type";
    private static final String userVideoKey = "user_video";
    private static final String verifiedPhoneNumberKey = "verified_phone_number";
    private static final String avatarUrlKey = "avatar_url";
    private static final String nicknameKey = "nickname";
    private static final String realnameKey = "realname";
    private static final String locationAddressKey = "location_address";
    private static final String phoneBookStatusKey = "phone_book_status";

    private static final String mainTabFragmentsKey = "main_tab_fragments";

    private static final String userIntroductionKey = "user_introduction";
    private static final String userIntroductionReasonKey = "user_introduction_reason";
    private static final String userImagesKey = "user_imag";
    private static final String userLastModifyUsertagKey = "user_last_time_modify_usertag";
    private static final String userModifyUsertagTimeConfKey = "user_modify_usertag_time_conf";
    private static final String userIntroduceLimitKey = "user_introduce_limit";
    private static final String userNameAuthKey = "user_name_auth";

    //splash
    private static final String splashCheckWaitKey = "key_splash_check_wait";

    /**
     * These four keys are read and written through basePrefs by their accessors, not through the
     * private file that the profile keys above use.
     */
    private static final String userIdCategoriesKey = "user_id_categories";
    private static final String ymtTagsKey = "ymt_tags";

    private static final String tradingEvaluationQuestionsKey = "trading_evaluation_questions";
    private static final String chattingSystemHintsKey = "chatting_system_hints";


    private static final String commonComplainReasonsKey = "common_complain_reasons";
    private static final String companyAuthKey = "is_company_auth";

    private static final String businessCircleConfigKey = "business_circle_config";

    /**
     * yxInitedKey backs a boolean flag, separate from yxInitKey further down, which backs an int;
     * the two are independent entries.
     */
    private static final String yxInitedKey = "yx_inited";
    private static final String onlineTimeKey = "key_online_time";
    /**
     * Accessed through basePrefs by setPhotoPath and getPhotoPath.
     */
    private static final String photoPathKey = "PhotoPath";
    //购买历史数据
    public static final String purchaseHistoryKey = "key_purchase_history";

    /**
     * Read with a default of 5 when the key has never been written.
     */
    private static final String onlineStatIntervalKey = "online_stat_interval";
    public static final String locationInfoKey = "location_info";
    private static final String buyerLastUsedAddressKey = "key_buyer_last_used_adress";
    private static final String buyerLastUsedPayerInfoKey = "key_buyer_last_used_payer_info";
    //IM 已配置
    private final static String dialogInitedKey = "key_is_dialog_inited";
    /**
     * Used only through SecurityUtil.sign, like the other keys of the IM and daily recommendation
     * groups.
     */
    private final static String messageSequenceKey = "key_message_sequence";

    //每日推荐
    private final static String dailyRecommandKey = "key_dialy_recommand";//上次每日推荐类持久化storage的时间
    /**
     * Also only used in signed form, read with a default of false.
     */
    private final static String dailyRecommandHasNewKey = "key_dialy_recommand_has_new";//是否有新的每日推荐

    //=================== 相关配置======================
    private static final String supplyPurchaseConfigKey = "supply_purchase_config";

    /**
     * The string is the stored name; it is kept as it is so that saved data stays readable.
     */
    private static final String chatDialogsKey = "key_chat_dialogs";

    //================ 新用户引导 ===================
    private static final String userGuideConfigKey = "UserGuideConfig";

    //================ 买家首页改版 ===================
    private static final String buyerMainPageStructKey = "buyer_main_page_struct";

    private static final String buyerVerifyKey = "is_buyer_verify";

    private static final String sellerChooseTypeKey = "seller_choose_type";

    private static final String splashImgDataInitKey = "splash_img_data_init";
    /**
     * Splash keys are stored in basePrefs by their accessors below.
     */
    private static final String splashImgDataV2Key = "splash_img_data_v2";
    private static final String splashLastShowTimeKey = "splash_last_show_time";

    private static final String ymtTelKey = "ymt_tel";
    private static final String yxIdKey = "yx_id";
    private static final String yxKeyName = "yx_key";
    private static final String yxInitKey = "yx_init";


    public static AppPreferences getInstance() {
        // The matching AppMethodBeat.o call with the same number runs on every exit of this
        // method, including the rethrow in the catch block.
        AppMethodBeat.i(69355);
        // When PatchProxy reports isSupported, the redirected result is returned at once and the
        // singleton field is neither read nor created.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 998, new Class[0], AppPreferences.class);
        if (result.isSupported) {
            AppPreferences redirected = (AppPreferences) result.result;
            AppMethodBeat.o(69355);
            return redirected;
        }
        // Double-checked locking: the unlocked test skips the lock once an instance is published,
        // and the second test inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                try {
                    if (instance == null) {
                        // BaseYMTApp.getContext() must already return a context here. If it
                        // returns null, the constructor throws, instance stays null, and the next
                        // call tries to build it again.
                        instance = new AppPreferences(BaseYMTApp.getContext());
                    }
                } catch (Throwable e) {
                    AppMethodBeat.o(69355);
                    throw e;
                }
            }
        }
        // The volatile field is read once into a local, so the value returned is the one just
        // checked.
        AppPreferences current = instance;
        AppMethodBeat.o(69355);
        return current;
    }

    private AppPreferences(Context appContext) {
        AppMethodBeat.i(25348);
        // A null context is rejected before any store is opened; the o call is made before
        // throwing so the i call above stays paired.
        if (appContext == null) {
            IllegalArgumentException e = new IllegalArgumentException(
                    "The argument 'context' cannot be null");
            AppMethodBeat.o(25348);
            throw e;
        }

        // Assigns the static store that every accessor on the private file uses; basePrefs is set
        // in the same pass, so both are ready once construction returns.
        sharedPrefs = appContext.getSharedPreferences(
                AppPreferences.prefsFileName, Context.MODE_PRIVATE);
        // The base store comes from another singleton, so BaseAppPreferences must itself be usable
        // when this constructor runs.
        basePrefs = BaseAppPreferences.getInstance().preferences;
        AppMethodBeat.o(25348);
    }

    //========================================= YXT
    public void removeKey(String key) {
        AppMethodBeat.i(77811);
        // A redirect that reports isSupported replaces the whole method, so no key is removed in
        // that case.
        if (PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 999, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(77811);
            return;
        }
        // Only the private file is touched. A key kept in basePrefs, such as a splash or database
        // version key, is not removed by this call.
        if (sharedPrefs != null) {
            sharedPrefs.edit().remove(key).apply();
        }
        AppMethodBeat.o(77811);
    }

    public String getYmtTel() {
        AppMethodBeat.i(25349);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1000, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25349);
            return redirected;
        }
        // A missing key yields an empty string rather than null, so callers can test the result
        // with isEmpty without a null check.
        String value = sharedPrefs.getString(ymtTelKey, "");
        AppMethodBeat.o(25349);
        return value;
    }

    public String getYxId() {
        AppMethodBeat.i(25350);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1001, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25350);
            return redirected;
        }
        // Same empty-string default as getYmtTel.
        String value = sharedPrefs.getString(yxIdKey, "");
        AppMethodBeat.o(25350);
        return value;
    }

    public String getYxKey() {
        AppMethodBeat.i(25351);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1002, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25351);
            return redirected;
        }
        // The constant is named yxKeyName because the stored name is "yx_key"; the result is empty
        // when nothing was saved.
        String value = sharedPrefs.getString(yxKeyName, "");
        AppMethodBeat.o(25351);
        return value;
    }

    public int getYxInit() {
        AppMethodBeat.i(25352);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1003, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25352);
            return redirected;
        }
        // Defaults to 1 when never written, so a fresh install reads the same as after
        // setYxInit(1).
        int value = sharedPrefs.getInt(yxInitKey, 1);
        AppMethodBeat.o(25352);
        return value;
    }

    public long getOnlineStatInterval() {
        AppMethodBeat.i(25353);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1004, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25353);
            return redirected;
        }
        // Defaults to 5 when unset. Neither this getter nor setOnlineStatInterval checks the
        // range, so any long written is returned as it is.
        long value = sharedPrefs.getLong(onlineStatIntervalKey, 5);
        AppMethodBeat.o(25353);
        return value;
    }

    public void setYmtTel(String tel) {
        AppMethodBeat.i(25354);
        if (PatchProxy.proxy(new Object[]{tel}, this, patchRedirect, false, 1005, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25354);
            return;
        }
        // apply updates the in-memory map at once and writes the file in the background, so a
        // getYmtTel right after sees the new value. A null tel removes the entry, because
        // putString treats null as remove, and the getter then falls back to the empty default.
        sharedPrefs.edit().putString(ymtTelKey, tel).apply();
        AppMethodBeat.o(25354);
    }

    public void setYxId(String yxId) {
        AppMethodBeat.i(25355);
        if (PatchProxy.proxy(new Object[]{yxId}, this, patchRedirect, false, 1006, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25355);
            return;
        }
        // Null removes the entry, as in setYmtTel.
        sharedPrefs.edit().putString(yxIdKey, yxId).apply();
        AppMethodBeat.o(25355);
    }

    public void setYxKey(String yxKey) {
        AppMethodBeat.i(25356);
        if (PatchProxy.proxy(new Object[]{yxKey}, this, patchRedirect, false, 1007, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25356);
            return;
        }
        sharedPrefs.edit().putString(yxKeyName, yxKey).apply();
        AppMethodBeat.o(25356);
    }


    public void setYxInit(int yxInit) {
        AppMethodBeat.i(25357);
        if (PatchProxy.proxy(new Object[]{yxInit}, this, patchRedirect, false, 1008, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25357);
            return;
        }
        // Any int is stored, including values other than the default 1.
        sharedPrefs.edit().putInt(yxInitKey, yxInit).apply();
        AppMethodBeat.o(25357);
    }

    public void setOnlineStatInterval(long interval) {
        AppMethodBeat.i(25358);
        if (PatchProxy.proxy(new Object[]{interval}, this, patchRedirect, false, 1009, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25358);
            return;
        }
        // Overwrites the interval read by getOnlineStatInterval.
        sharedPrefs.edit().putLong(onlineStatIntervalKey, interval).apply();
        AppMethodBeat.o(25358);
    }
    //========================================= YXT

    public String getClientConfig() {
        AppMethodBeat.i(25359);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1010, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25359);
            return redirected;
        }
        // Empty string when no config was stored; the config is kept as raw text and not parsed
        // here.
        String value = sharedPrefs.getString(clientConfigKey, "");
        AppMethodBeat.o(25359);
        return value;
    }

    public void setClientConfig(String config) {
        AppMethodBeat.i(25360);
        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, 1011, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25360);
            return;
        }
        // A null config removes the entry, and the getter then returns its empty default.
        sharedPrefs.edit().putString(clientConfigKey, config).apply();
        AppMethodBeat.o(25360);
    }

    public String getUnuploadVideo() {
        AppMethodBeat.i(25361);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1012, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25361);
            return redirected;
        }
        // Unlike most string getters here, absence reads as null, so callers must null-check the
        // path before use.
        String value = sharedPrefs.getString(unuploadVideoKey, null);
        AppMethodBeat.o(25361);
        return value;
    }

    public void setUnuploadVideo(String path) {
        AppMethodBeat.i(25362);
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 1013, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25362);
            return;
        }
        // Passing null removes the entry, which makes getUnuploadVideo return null again.
        sharedPrefs.edit().putString(unuploadVideoKey, path).apply();
        AppMethodBeat.o(25362);
    }

    /**
     * The entry is absent on a fresh install and is read with a default of true;
     * isUploadContextInfo writes false the first time it answers true.
     */
    private static final String uploadContextInfoKey = "IS_UPLOAD_CONTEXTINFO_V1";

    /**
     * 首次调用（且非调试包）时返回 true，之后返回 false。
     */
    public boolean isUploadContextInfo() {
        AppMethodBeat.i(25363);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1014, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25363);
            return redirected;
        }
        // With the default of true, a fresh install answers true unless the app is a debug build;
        // on a debug build the result is false and the stored flag is left untouched.
        boolean isUploadContextInfo = sharedPrefs.getBoolean(uploadContextInfoKey, true) && !BaseYMTApp.getApp().isDebug();
        if (isUploadContextInfo) {
            // The flag is written only when the answer is true, so a true answer is handed out
            // once; apply makes a second call in the same process already read false.
            sharedPrefs.edit().putBoolean(uploadContextInfoKey, false).apply();
        }
        AppMethodBeat.o(25363);
        return isUploadContextInfo;
    }

    private static final String jpushAliasKey = "key_jpush_is_setalias";
    private static final String jpushTagsKey = "key_jpush_is_settags";
    /**
     * Holds a tag set flattened to one string by JpushMessage.
     */
    private static final String jpushErrorTagsKey = "key_jpush_error_tags";

    private static final String mipushAliasKey = "key_mipush_is_setalias";
    private static final String mipushTagsKey = "key_mipush_is_settags";

    public boolean isJpushAlias() {
        AppMethodBeat.i(25366);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1015, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25366);
            return redirected;
        }
        // Defaults to false, so an alias counts as not set until setJpushAlias(true) is stored.
        boolean value = sharedPrefs.getBoolean(jpushAliasKey, false);
        AppMethodBeat.o(25366);
        return value;
    }

    public void setJpushAlias(boolean b) {
        AppMethodBeat.i(25367);
        // The boolean reaches PatchProxy as a Byte of 1 or 0 while the type array names
        // boolean.class; every boolean setter in this class passes its flag the same way.
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1016, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25367);
            return;
        }
        sharedPrefs.edit().putBoolean(jpushAliasKey, b).apply();
        AppMethodBeat.o(25367);
    }

    public void setMipushAlias(boolean b) {
        AppMethodBeat.i(25368);
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1017, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25368);
            return;
        }
        // Kept under its own key, independent of the flag set by setJpushAlias.
        sharedPrefs.edit().putBoolean(mipushAliasKey, b).apply();
        AppMethodBeat.o(25368);
    }

    public boolean isMipushAlias() {
        AppMethodBeat.i(25369);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1018, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25369);
            return redirected;
        }
        // Defaults to false, like isJpushAlias.
        boolean value = sharedPrefs.getBoolean(mipushAliasKey, false);
        AppMethodBeat.o(25369);
        return value;
    }

    public String getMainTabFragments() {
        AppMethodBeat.i(25370);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1019, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25370);
            return redirected;
        }
        // Null when nothing was stored; the value is kept as opaque text and not parsed here.
        String value = sharedPrefs.getString(mainTabFragmentsKey, null);
        AppMethodBeat.o(25370);
        return value;
    }

    public void setMainTabFragments(String fragments) {
        AppMethodBeat.i(25371);
        if (PatchProxy.proxy(new Object[]{fragments}, this, patchRedirect, false, 1020, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25371);
            return;
        }
        // A null argument removes the entry, which makes the getter return null again.
        sharedPrefs.edit().putString(mainTabFragmentsKey, fragments).apply();
        AppMethodBeat.o(25371);
    }

    public boolean isJpushTags() {
        AppMethodBeat.i(25372);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1021, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25372);
            return redirected;
        }
        // Defaults to true, the opposite of the alias flags, so tags count as set until
        // setJpushTags(false) is stored.
        boolean value = sharedPrefs.getBoolean(jpushTagsKey, true);
        AppMethodBeat.o(25372);
        return value;
    }

    public void setJpushTags(boolean tags) {
        AppMethodBeat.i(25373);
        if (PatchProxy.proxy(new Object[]{new Byte(tags ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1022, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25373);
            return;
        }
        sharedPrefs.edit().putBoolean(jpushTagsKey, tags).apply();
        AppMethodBeat.o(25373);
    }

    public boolean isMipushTags() {
        AppMethodBeat.i(25374);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1023, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25374);
            return redirected;
        }
        // Also defaults to true.
        boolean value = sharedPrefs.getBoolean(mipushTagsKey, true);
        AppMethodBeat.o(25374);
        return value;
    }

    @SuppressWarnings("unchecked")
    public Set<String> getJpushErrorTags() {
        AppMethodBeat.i(25375);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1024, new Class[0], Set.class);
        if (result.isSupported) {
            Set<String> redirected = (Set<String>) result.result;
            AppMethodBeat.o(25375);
            return redirected;
        }
        // The stored form is one string made by JpushMessage.toString4Tags in setJpushErrorTags;
        // turning it back into a set is left to JpushMessage.formString2Tags, which receives null
        // when nothing was saved.
        Set<String> tags = JpushMessage.formString2Tags(sharedPrefs.getString(jpushErrorTagsKey, null));
        AppMethodBeat.o(25375);
        return tags;
    }

    public void setJpushErrorTags(Set<String> tags) {
        AppMethodBeat.i(25376);
        if (PatchProxy.proxy(new Object[]{tags}, this, patchRedirect, false, 1025, new Class[]{Set.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25376);
            return;
        }
        // The whole set replaces the previous string; there is no merge with tags stored earlier.
        sharedPrefs.edit().putString(jpushErrorTagsKey, JpushMessage.toString4Tags(tags)).apply();
        AppMethodBeat.o(25376);
    }

    /**
     * Holds a JSON array written by setCityList and read by getCityList; locationInfoKey holds a
     * separate city list with its own accessors.
     */
    private static final String cityListKey = "key_city_list";

    public void setCityList(List<City> cities) {
        AppMethodBeat.i(25377);
        if (PatchProxy.proxy(new Object[]{cities}, this, patchRedirect, false, 1026, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25377);
            return;
        }
        // A fresh Gson is built per call; no Gson instance is kept in a field.
        Gson gson = new Gson();
        // gson is declared as Gson, so the instanceof test is always true and the
        // NBSGsonInstrumentation.toJson branch is the one that runs; every Gson call in this class
        // has this shape except the one in setTagList.
        String json = !(gson instanceof Gson) ? gson.toJson(cities) : NBSGsonInstrumentation.toJson((Gson) gson, cities);
        sharedPrefs.edit().putString(cityListKey, json).apply();
        AppMethodBeat.o(25377);
    }

    public void clearCityList() {
        AppMethodBeat.i(25378);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1027, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25378);
            return;
        }
        // Removes only the city list; locationInfoKey is left as it is.
        sharedPrefs.edit().remove(cityListKey).apply();
        AppMethodBeat.o(25378);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<City> getCityList() {
        AppMethodBeat.i(25379);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1028, new Class[0], ArrayList.class);
        if (result.isSupported) {
            ArrayList<City> redirected = (ArrayList<City>) result.result;
            AppMethodBeat.o(25379);
            return redirected;
        }
        // Absent data is read as an empty string and passed to Gson. Unlike getUserImages and
        // getLocationInfo, nothing is caught here, so a parse exception reaches the caller.
        String json = sharedPrefs.getString(cityListKey, "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<City> at runtime, so
        // Gson builds City objects rather than maps.
        Type type = new TypeToken<ArrayList<City>>() {
        }.getType();
        ArrayList<City> cities = (ArrayList<City>) (!(gson instanceof Gson) ? gson.fromJson(json, type)
                : NBSGsonInstrumentation.fromJson((Gson) gson, json, type));
        AppMethodBeat.o(25379);
        return cities;
    }

    //===================================  IM
    public boolean isDialogInited() {
        AppMethodBeat.i(25385);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1029, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25385);
            return redirected;
        }
        // The key is the SecurityUtil.sign form of dialogInitedKey. setDialogInited signs the same
        // constant, so reader and writer must keep signing identically for the flag to round-trip.
        boolean value = sharedPrefs.getBoolean(SecurityUtil.sign(dialogInitedKey), false);
        AppMethodBeat.o(25385);
        return value;
    }

    public void setDialogInited(boolean inited) {
        AppMethodBeat.i(25386);
        if (PatchProxy.proxy(new Object[]{new Byte(inited ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1030, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25386);
            return;
        }
        // Written under the same signed key that isDialogInited reads.
        sharedPrefs.edit().putBoolean(SecurityUtil.sign(dialogInitedKey), inited).apply();
        AppMethodBeat.o(25386);
    }

    public long getMessageSequence() {
        AppMethodBeat.i(25387);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1031, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25387);
            return redirected;
        }
        // Returns 0 when no sequence was stored under the signed key.
        long value = sharedPrefs.getLong(SecurityUtil.sign(messageSequenceKey), 0);
        AppMethodBeat.o(25387);
        return value;
    }

    public void setMessageSequence(long sequence) {
        AppMethodBeat.i(25388);
        if (PatchProxy.proxy(new Object[]{sequence}, this, patchRedirect, false, 1032, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25388);
            return;
        }
        // Overwrites the stored sequence with any value, without comparing it to the previous one.
        sharedPrefs.edit().putLong(SecurityUtil.sign(messageSequenceKey), sequence).apply();
        AppMethodBeat.o(25388);
    }

    public long getDailyRecommand() {
        AppMethodBeat.i(25389);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1033, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25389);
            return redirected;
        }
        // Returns the time last passed to setDailyRecommand, or 0 when none was stored.
        long value = sharedPrefs.getLong(SecurityUtil.sign(dailyRecommandKey), 0);
        AppMethodBeat.o(25389);
        return value;
    }

    public void setDailyRecommand(long timeMills) {
        AppMethodBeat.i(25390);
        if (PatchProxy.proxy(new Object[]{timeMills}, this, patchRedirect, false, 1034, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25390);
            return;
        }
        // The time is stored under the signed key that getDailyRecommand reads.
        sharedPrefs.edit().putLong(SecurityUtil.sign(dailyRecommandKey), timeMills).apply();
        AppMethodBeat.o(25390);
    }

    public void setDailyRecommandHasNew(boolean hasNew) {
        AppMethodBeat.i(25391);
        if (PatchProxy.proxy(new Object[]{new Byte(hasNew ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1035, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25391);
            return;
        }
        // Stored under the signed form of dailyRecommandHasNewKey.
        sharedPrefs.edit().putBoolean(SecurityUtil.sign(dailyRecommandHasNewKey), hasNew).apply();
        AppMethodBeat.o(25391);
    }

    public boolean isDailyRecommandHasNew() {
        AppMethodBeat.i(25392);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1036, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25392);
            return redirected;
        }
        // Defaults to false when no flag was stored.
        boolean value = sharedPrefs.getBoolean(SecurityUtil.sign(dailyRecommandHasNewKey), false);
        AppMethodBeat.o(25392);
        return value;
    }

    public static final String callLogOutStartKey = "call_log_out_start";
    public static final String callLogInStartKey = "call_log_int_start";
    public static final String hasOpenedMyShareKey = "has_opened_my_share";


    public void setOnlineTime(String time) {
        AppMethodBeat.i(25397);
        if (PatchProxy.proxy(new Object[]{time}, this, patchRedirect, false, 1037, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25397);
            return;
        }
        // Stored in the private file as the string given; a null time removes the entry.
        sharedPrefs.edit().putString(onlineTimeKey, time).apply();
        AppMethodBeat.o(25397);
    }

    private final static String categoryProductDbVersionKey = "key_category_product_local_db_file_version";

    public long getCategoryProductDbVersion() {
        AppMethodBeat.i(25398);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1038, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25398);
            return redirected;
        }
        // Held in basePrefs, so removeKey, which only edits the private file, cannot clear it; 0
        // when no version was recorded.
        long value = basePrefs.getLong(categoryProductDbVersionKey, 0);
        AppMethodBeat.o(25398);
        return value;
    }

    public void setCategoryProductDbVersion(long version) {
        AppMethodBeat.i(25399);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1039, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25399);
            return;
        }
        // Any long replaces the stored version; no ordering against the old value is checked.
        basePrefs.edit().putLong(categoryProductDbVersionKey, version).apply();
        AppMethodBeat.o(25399);
    }

    private final static String localityDbVersionKey = "key_locality_local_db_file_version";

    public long getLocalityDbVersion() {
        AppMethodBeat.i(25400);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1040, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25400);
            return redirected;
        }
        // Also in basePrefs, defaulting to 0.
        long value = basePrefs.getLong(localityDbVersionKey, 0);
        AppMethodBeat.o(25400);
        return value;
    }

    public void setLocalityDbVersion(long version) {
        AppMethodBeat.i(25401);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1041, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25401);
            return;
        }
        basePrefs.edit().putLong(localityDbVersionKey, version).apply();
        AppMethodBeat.o(25401);
    }

    private static final String blacklistDbVersionKey = "key_blacklist_local_db_file_version";

    private static final String startupConfigUpdateVersionKey = "local_startup_config_update_file_version";

    /**
     * 启动配置文件 版本号
     */
    public long getStartupConfigUpdateVersion() {
        AppMethodBeat.i(25402);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1042, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25402);
            return redirected;
        }
        // Read from basePrefs, with 0 when unset.
        long value = basePrefs.getLong(startupConfigUpdateVersionKey, 0);
        AppMethodBeat.o(25402);
        return value;
    }

    /**
     * 启动配置文件 版本号
     */
    public void setStartupConfigUpdateVersion(long version) {
        AppMethodBeat.i(25403);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1043, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25403);
            return;
        }
        // Written to basePrefs, where getStartupConfigUpdateVersion reads it.
        basePrefs.edit().putLong(startupConfigUpdateVersionKey, version).apply();
        AppMethodBeat.o(25403);
    }

    private static final String blacklistTableUpdateVersionKey = "key_blacklist_table_update_version";

    /**
     * 黑名单表 版本号
     */
    public long getBlacklistTableUpdateVersion() {
        AppMethodBeat.i(25404);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1044, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25404);
            return redirected;
        }
        // Defaults to 1 rather than 0, unlike the other version getters, so an unset table version
        // reads as 1.
        long value = basePrefs.getLong(blacklistTableUpdateVersionKey, 1);
        AppMethodBeat.o(25404);
        return value;
    }

    /**
     * 黑名单表 版本号
     */
    public void setBlacklistTableUpdateVersion(long version) {
        AppMethodBeat.i(25405);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1045, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25405);
            return;
        }
        // Written to basePrefs next to the blacklist file version.
        basePrefs.edit().putLong(blacklistTableUpdateVersionKey, version).apply();
        AppMethodBeat.o(25405);
    }


    /**
     * 黑名单文件 版本号
     */
    public long getBlacklistDbVersion() {
        AppMethodBeat.i(25406);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1046, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25406);
            return redirected;
        }
        // Separate from the table version above and defaults to 0.
        long value = basePrefs.getLong(blacklistDbVersionKey, 0);
        AppMethodBeat.o(25406);
        return value;
    }

    /**
     * 黑名单文件 版本号
     */
    public void setBlacklistDbVersion(long version) {
        AppMethodBeat.i(25407);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1047, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25407);
            return;
        }
        // Written to basePrefs under blacklistDbVersionKey.
        basePrefs.edit().putLong(blacklistDbVersionKey, version).apply();
        AppMethodBeat.o(25407);
    }


    public String getVerifiedPhoneNumber() {
        AppMethodBeat.i(25412);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1048, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25412);
            return redirected;
        }
        // When sign returns null there is no name to look up, and null is returned without reading
        // the store.
        String key = SecurityUtil.sign(AppPreferences.verifiedPhoneNumberKey);
        if (key == null) {
            AppMethodBeat.o(25412);
            return null;
        }
        // The stored value is the encryptWithRandomKey output written by setVerifiedPhoneNumber;
        // when the entry is absent, null is what decryptWithRandomKey receives.
        String value = SecurityUtil.decryptWithRandomKey(sharedPrefs.getString(key, null));
        AppMethodBeat.o(25412);
        return value;
    }

    /**
     * 设置一次认证通过的手机号
     */
    public void setVerifiedPhoneNumber(String phoneNumber) {
        AppMethodBeat.i(25413);
        if (PatchProxy.proxy(new Object[]{phoneNumber}, this, patchRedirect, false, 1049, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25413);
            return;
        }
        // One editor covers every branch, and apply runs at the end even when nothing was put or
        // removed.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = SecurityUtil.sign(AppPreferences.verifiedPhoneNumberKey);
        // Null or empty input clears the stored number instead of writing an encrypted empty
        // string.
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            if (key != null) {
                editor.remove(key);
            }
        } else {
            String encryPhoneNumber = SecurityUtil.encryptWithRandomKey(phoneNumber);
            // If either signing or encryption returns null, nothing is put and the previous number
            // stays in place.
            if (key != null && encryPhoneNumber != null) {
                editor.putString(key, encryPhoneNumber);
            }
        }
        editor.apply();
        AppMethodBeat.o(25413);
    }

    public boolean isIntroduceVersionDifferent() {
        AppMethodBeat.i(25414);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1050, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25414);
            return redirected;
        }
        // A missing entry reads as null, and String.equals(null) is false, so a first launch
        // counts as different.
        String triplet_recommend_version_isshow = sharedPrefs.getString(introduceVersionIsShownKey, null);
        // Example: stored "3.2" with app version "3.3" gives true; once saveIntroduceVersion
        // writes "3.3", the result is false until the version name changes again.
        boolean different = !BaseYMTApp.getApp().getAppInfo().getVersionName().equals(triplet_recommend_version_isshow);
        AppMethodBeat.o(25414);
        return different;
    }

    @TargetApi(9)
    public void saveIntroduceVersion() {
        AppMethodBeat.i(25415);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1051, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25415);
            return;
        }
        // Records the running version name, which makes isIntroduceVersionDifferent return false
        // for this version.
        sharedPrefs.edit().putString(introduceVersionIsShownKey, BaseYMTApp.getApp().getAppInfo().getVersionName()).apply();
        AppMethodBeat.o(25415);
    }

    private static final String introduceVersionIsShownKey = "introduce_version_isshow";


    public String getMyIdInfo() {
        AppMethodBeat.i(25416);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1052, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25416);
            return redirected;
        }
        // The name mixes in the phone number from PhoneNumberManager, so each number has its own
        // entry; with number "100" the signed name comes from "my_id_info_100". After a number
        // change, the earlier info can no longer be reached through this getter, though it is not
        // deleted.
        String key = SecurityUtil.sign(myIdInfoKey + "_" + PhoneNumberManager.getInstance().getPhoneNumber());
        // A null from sign yields null without a store read, as in getVerifiedPhoneNumber.
        if (key == null) {
            AppMethodBeat.o(25416);
            return null;
        }
        String value = SecurityUtil.decryptWithRandomKey(sharedPrefs.getString(key, null));
        AppMethodBeat.o(25416);
        return value;
    }

    private static final String myIdInfoKey = "my_id_info";

    /**
     * 设置我的工作证
     */
    public void setMyIdInfo(String curInfo) {
        AppMethodBeat.i(25417);
        if (PatchProxy.proxy(new Object[]{curInfo}, this, patchRedirect, false, 1053, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25417);
            return;
        }
        // Empty or null input is ignored, so this setter never clears a saved entry, unlike
        // setVerifiedPhoneNumber.
        if (!TextUtils.isEmpty(curInfo)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Must build the name exactly as getMyIdInfo does, using the phone number current at
            // the time of the call.
            String key = SecurityUtil.sign(myIdInfoKey + "_" + PhoneNumberManager.getInstance().getPhoneNumber());
            String encrypt = SecurityUtil.encryptWithRandomKey(curInfo);
            // If signing or encryption fails, the old value stays in place.
            if (key != null && encrypt != null) {
                editor.putString(key, encrypt);
            }
            editor.apply();
        }
        AppMethodBeat.o(25417);
    }

    public void setUserCredits(int count) {
        AppMethodBeat.i(25418);
        if (PatchProxy.proxy(new Object[]{count}, this, patchRedirect, false, 1054, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25418);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = SecurityUtil.sign(userCreditsKey);
        // The count is stored as decimal text, so 42 becomes "42" before encryption;
        // getUserCredits reverses this with Integer.parseInt.
        String countInStr = "" + count;
        String encryptedCount = SecurityUtil.encryptWithRandomKey(countInStr);
        // A null signed name or ciphertext writes nothing, leaving the previous credits in place.
        if (key != null && encryptedCount != null) {
            editor.putString(key, encryptedCount);
        }
        editor.apply();
        AppMethodBeat.o(25418);
    }

    public void setAvatarUrl(String avatarUrl) {
        AppMethodBeat.i(25419);
        if (PatchProxy.proxy(new Object[]{avatarUrl}, this, patchRedirect, false, 1055, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25419);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Null leaves the previous avatar in place, while an empty string is stored and replaces
        // it.
        if (avatarUrl != null) {
            editor.putString(avatarUrlKey, avatarUrl);
        }
        editor.apply();
        AppMethodBeat.o(25419);
    }

    public void setNickname(String nickname) {
        AppMethodBeat.i(25420);
        if (PatchProxy.proxy(new Object[]{nickname}, this, patchRedirect, false, 1056, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25420);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Same null rule as setAvatarUrl: null keeps the old nickname.
        if (nickname != null) {
            editor.putString(nicknameKey, nickname);
        }
        editor.apply();
        AppMethodBeat.o(25420);
    }

    public void setRealname(String realname) {
        AppMethodBeat.i(25421);
        if (PatchProxy.proxy(new Object[]{realname}, this, patchRedirect, false, 1057, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25421);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Same null rule: null keeps the old real name.
        if (realname != null) {
            editor.putString(realnameKey, realname);
        }
        editor.apply();
        AppMethodBeat.o(25421);
    }

    public void setLocationAddress(String address) {
        AppMethodBeat.i(25422);
        if (PatchProxy.proxy(new Object[]{address}, this, patchRedirect, false, 1058, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25422);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Null keeps the old address, while an empty string overwrites it.
        if (address != null) {
            editor.putString(locationAddressKey, address);
        }
        editor.apply();
        AppMethodBeat.o(25422);
    }

    public void setCompanyAuth(String companyAuth) {
        AppMethodBeat.i(25423);
        if (PatchProxy.proxy(new Object[]{companyAuth}, this, patchRedirect, false, 1059, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25423);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The company auth state is kept as a string; null keeps the old value.
        if (companyAuth != null) {
            editor.putString(companyAuthKey, companyAuth);
        }
        editor.apply();
        AppMethodBeat.o(25423);
    }

    public String getAvatarUrl() {
        AppMethodBeat.i(25424);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1060, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25424);
            return redirected;
        }
        // Empty string when absent; clearUserInfo removes this key, after which the getter returns
        // the empty default again.
        String value = sharedPrefs.getString(avatarUrlKey, "");
        AppMethodBeat.o(25424);
        return value;
    }

    public String getNickname() {
        AppMethodBeat.i(25425);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1061, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25425);
            return redirected;
        }
        // Empty string when no nickname was stored.
        String value = sharedPrefs.getString(nicknameKey, "");
        AppMethodBeat.o(25425);
        return value;
    }

    public String getRealname() {
        AppMethodBeat.i(25426);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1062, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25426);
            return redirected;
        }
        String value = sharedPrefs.getString(realnameKey, "");
        AppMethodBeat.o(25426);
        return value;
    }

    public String getLocationAddress() {
        AppMethodBeat.i(25427);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1063, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25427);
            return redirected;
        }
        // Empty string when no address was stored.
        String value = sharedPrefs.getString(locationAddressKey, "");
        AppMethodBeat.o(25427);
        return value;
    }

    public String getCompanyAuth() {
        AppMethodBeat.i(25428);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1064, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25428);
            return redirected;
        }
        // Empty string when the company auth state was never stored or was removed by
        // clearUserInfo.
        String value = sharedPrefs.getString(companyAuthKey, "");
        AppMethodBeat.o(25428);
        return value;
    }

    public void setUserIntroduction(String introduction) {
        AppMethodBeat.i(25429);
        if (PatchProxy.proxy(new Object[]{introduction}, this, patchRedirect, false, 1065, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25429);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Null keeps the previous introduction.
        if (introduction != null) {
            editor.putString(userIntroductionKey, introduction);
        }
        editor.apply();
        AppMethodBeat.o(25429);
    }

    public void setUserIntroductionReason(String reason) {
        AppMethodBeat.i(25430);
        if (PatchProxy.proxy(new Object[]{reason}, this, patchRedirect, false, 1066, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25430);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Null keeps the previous reason.
        if (reason != null) {
            editor.putString(userIntroductionReasonKey, reason);
        }
        editor.apply();
        AppMethodBeat.o(25430);
    }

    public String getUserIntroductionReason() {
        AppMethodBeat.i(25431);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1067, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25431);
            return redirected;
        }
        // Defaults to null, whereas getUserIntroduction defaults to an empty string; callers must
        // treat the two differently.
        String value = sharedPrefs.getString(userIntroductionReasonKey, null);
        AppMethodBeat.o(25431);
        return value;
    }

    public String getUserIntroduction() {
        AppMethodBeat.i(25432);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1068, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25432);
            return redirected;
        }
        // Empty string when no introduction was stored.
        String value = sharedPrefs.getString(userIntroductionKey, "");
        AppMethodBeat.o(25432);
        return value;
    }

    public void setUserImages(List<String> images) {
        AppMethodBeat.i(25433);
        if (PatchProxy.proxy(new Object[]{images}, this, patchRedirect, false, 1069, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25433);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Null removes the entry; any list, even an empty one, is stored as JSON.
        if (images != null) {
            Gson gson = new Gson();
            // An empty list is stored as "[]", which reads back as an empty list rather than null.
            editor.putString(userImagesKey,
                    !(gson instanceof Gson) ? gson.toJson(images) : NBSGsonInstrumentation.toJson((Gson) gson, images));
        } else {
            editor.remove(userImagesKey);
        }
        editor.apply();
        AppMethodBeat.o(25433);
    }

    @SuppressWarnings("unchecked")
    public List<String> getUserImages() {
        AppMethodBeat.i(25434);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1070, new Class[0], List.class);
        if (result.isSupported) {
            List<String> redirected = (List<String>) result.result;
            AppMethodBeat.o(25434);
            return redirected;
        }
        Gson gson = new Gson();
        // The TypeToken keeps List<String> at runtime so Gson returns a list of strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> images;
        // Any failure while reading or parsing is logged through LocalLog and yields null, so
        // broken data never reaches the caller as an exception.
        try {
            String json = sharedPrefs.getString(userImagesKey, "");
            images = (List<String>) (!(gson instanceof Gson) ? gson.fromJson(json, type)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, json, type));
        } catch (Exception e) {
            LocalLog.log(e);
            images = null;
        }
        AppMethodBeat.o(25434);
        return images;
    }

    @SuppressWarnings("unchecked")
    public List<City> getLocationInfo() {
        AppMethodBeat.i(25435);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1071, new Class[0], List.class);
        if (result.isSupported) {
            List<City> redirected = (List<City>) result.result;
            AppMethodBeat.o(25435);
            return redirected;
        }
        Gson gson = new Gson();
        // The TypeToken keeps List<City> at runtime so the elements are City objects.
        Type type = new TypeToken<List<City>>() {
        }.getType();
        List<City> cities;
        // As in getUserImages, a failure is logged and turned into a null result.
        try {
            String json = sharedPrefs.getString(locationInfoKey, "");
            cities = (List<City>) (!(gson instanceof Gson) ? gson.fromJson(json, type)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, json, type));
        } catch (Exception e) {
            LocalLog.log(e);
            cities = null;
        }
        AppMethodBeat.o(25435);
        return cities;
    }

    public void setLocationInfo(List<City> cities) {
        AppMethodBeat.i(25436);
        if (PatchProxy.proxy(new Object[]{cities}, this, patchRedirect, false, 1072, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25436);
            return;
        }
        // A null list removes locationInfoKey; a non-null list is serialized and written in a
        // single edit.
        if (cities != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            Gson gson = new Gson();
            editor.putString(locationInfoKey,
                    !(gson instanceof Gson) ? gson.toJson(cities) : NBSGsonInstrumentation.toJson((Gson) gson, cities))
                    .apply();
        } else {
            sharedPrefs.edit().remove(locationInfoKey).apply();
        }
        AppMethodBeat.o(25436);
    }

    public int getUserCredits() {
        AppMethodBeat.i(25437);
        // Set before the redirect check so the fallback paths below can return it as 0.
        int creditsInInt = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1073, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25437);
            return redirected;
        }
        String key = SecurityUtil.sign(userCreditsKey);
        // Without a signed name there is nothing to read, so 0 is returned.
        if (key == null) {
            AppMethodBeat.o(25437);
            return 0;
        }
        // A missing entry and text that Integer.parseInt rejects, null included, both land in the
        // catch and leave the result at 0; decrypted "15" returns 15.
        try {
            String countInStr = sharedPrefs.getString(key, null);
            creditsInInt = Integer.parseInt(SecurityUtil.decryptWithRandomKey(countInStr));
        } catch (Exception e) {
            LocalLog.log(e);
        }
        AppMethodBeat.o(25437);
        return creditsInInt;
    }

    public void setUserType(int type) {
        AppMethodBeat.i(25438);
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 1074, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25438);
            return;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String key = SecurityUtil.sign(userTypeKey);
        // Stored the way setUserCredits stores credits: decimal text, encrypted, under the signed
        // name. getUserType reads this same entry through getSecret and returns the text, so 3
        // comes back as "3".
        String typeStr = "" + type;
        String encryptedType = SecurityUtil.encryptWithRandomKey(typeStr);
        if (key != null && encryptedType != null) {
            editor.putString(key, encryptedType);
        }
        editor.apply();
        AppMethodBeat.o(25438);
    }

    //视图资讯模块
    private static final String newsColumnModulesKey = "news_column_modules";

    private static final String userFindItemsKey = "user_find_items";
    private static final String splashVersionKey = "key_splash_version";
    private static final String splashEndTimeKey = "key_splash_endtime";
    private static final String splashDurationKey = "key_splash_durition";
    private static final String splashSpaceKey = "key_splash_space";

    public long getSplashVersion() {
        AppMethodBeat.i(25439);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1075, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25439);
            return redirected;
        }
        // Splash values live in basePrefs and default to 0.
        long value = basePrefs.getLong(splashVersionKey, 0);
        AppMethodBeat.o(25439);
        return value;
    }

    public void setSplashVersion(long version) {
        AppMethodBeat.i(25440);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1076, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25440);
            return;
        }
        // Written to basePrefs, where getSplashVersion reads it.
        basePrefs.edit().putLong(splashVersionKey, version).apply();
        AppMethodBeat.o(25440);
    }

    public void setSplashEndTime(long time) {
        AppMethodBeat.i(25441);
        if (PatchProxy.proxy(new Object[]{time}, this, patchRedirect, false, 1077, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25441);
            return;
        }
        // Any long is stored; the value is not compared with the current time here.
        basePrefs.edit().putLong(splashEndTimeKey, time).apply();
        AppMethodBeat.o(25441);
    }

    public long getSplashEndTime() {
        AppMethodBeat.i(25442);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1078, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25442);
            return redirected;
        }
        long value = basePrefs.getLong(splashEndTimeKey, 0);
        AppMethodBeat.o(25442);
        return value;
    }

    public void setSplashDuration(int durition) {
        AppMethodBeat.i(25443);
        if (PatchProxy.proxy(new Object[]{durition}, this, patchRedirect, false, 1079, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25443);
            return;
        }
        // The parameter is stored as given, with no range check.
        basePrefs.edit().putInt(splashDurationKey, durition).apply();
        AppMethodBeat.o(25443);
    }

    public int getSplashDuration() {
        AppMethodBeat.i(25444);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1080, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25444);
            return redirected;
        }
        // 0 when no duration was stored.
        int value = basePrefs.getInt(splashDurationKey, 0);
        AppMethodBeat.o(25444);
        return value;
    }

    public int getSplashCheckWait() {
        AppMethodBeat.i(25445);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1081, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25445);
            return redirected;
        }
        // Read from basePrefs through getPreferences, with 1000 when the key is absent.
        int value = getPreferences().getInt(splashCheckWaitKey, 1000);
        AppMethodBeat.o(25445);
        return value;
    }

    public SharedPreferences getPreferences() {
        // Hands out the base store itself, so callers can read or edit any key in it, including
        // the keys this class manages.
        return basePrefs;
    }

    public void setSplashSpace(int spaceId) {
        AppMethodBeat.i(25446);
        if (PatchProxy.proxy(new Object[]{spaceId}, this, patchRedirect, false, 1082, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25446);
            return;
        }
        // Stored in basePrefs with getSplashSpace as its reader.
        basePrefs.edit().putInt(splashSpaceKey, spaceId).apply();
        AppMethodBeat.o(25446);
    }

    public int getSplashSpace() {
        AppMethodBeat.i(25447);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1083, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25447);
            return redirected;
        }
        // 0 when no space id was stored.
        int value = basePrefs.getInt(splashSpaceKey, 0);
        AppMethodBeat.o(25447);
        return value;
    }

    public String getUserIdCategories() {
        AppMethodBeat.i(25448);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1084, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25448);
            return redirected;
        }
        // A null default tells callers that nothing was stored, as opposed to an empty string.
        String value = basePrefs.getString(userIdCategoriesKey, null);
        AppMethodBeat.o(25448);
        return value;
    }

    public void setUserIdCategories(String categories) {
        AppMethodBeat.i(25449);
        if (PatchProxy.proxy(new Object[]{categories}, this, patchRedirect, false, 1085, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25449);
            return;
        }
        // Null removes the entry from basePrefs.
        basePrefs.edit().putString(userIdCategoriesKey, categories).apply();
        AppMethodBeat.o(25449);
    }

    public String getYmtTags() {
        AppMethodBeat.i(25450);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1086, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25450);
            return redirected;
        }
        // Null when no tags were stored.
        String value = basePrefs.getString(ymtTagsKey, null);
        AppMethodBeat.o(25450);
        return value;
    }

    public void setYmtTags(String ymtTags) {
        AppMethodBeat.i(25451);
        if (PatchProxy.proxy(new Object[]{ymtTags}, this, patchRedirect, false, 1087, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25451);
            return;
        }
        basePrefs.edit().putString(ymtTagsKey, ymtTags).apply();
        AppMethodBeat.o(25451);
    }

    public String getTradingEvaluationQuestions() {
        AppMethodBeat.i(25452);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1088, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25452);
            return redirected;
        }
        // Stored as raw text in basePrefs, null when absent.
        String value = basePrefs.getString(tradingEvaluationQuestionsKey, null);
        AppMethodBeat.o(25452);
        return value;
    }

    public void setTradingEvaluationQuestions(String tradingEvaluationQuestions) {
        AppMethodBeat.i(25453);
        if (PatchProxy.proxy(new Object[]{tradingEvaluationQuestions}, this, patchRedirect, false, 1089, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25453);
            return;
        }
        basePrefs.edit().putString(tradingEvaluationQuestionsKey, tradingEvaluationQuestions).apply();
        AppMethodBeat.o(25453);
    }

    public String getChattingSystemHints() {
        AppMethodBeat.i(25454);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1090, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25454);
            return redirected;
        }
        // Null when no hints were stored.
        String value = basePrefs.getString(chattingSystemHintsKey, null);
        AppMethodBeat.o(25454);
        return value;
    }

    public void setChattingSystemHints(String chattingSystemHints) {
        AppMethodBeat.i(25455);
        if (PatchProxy.proxy(new Object[]{chattingSystemHints}, this, patchRedirect, false, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25455);
            return;
        }
        basePrefs.edit().putString(chattingSystemHintsKey, chattingSystemHints).apply();
        AppMethodBeat.o(25455);
    }

    /**
     * 创建目标类的实例，并用配置文件中与其公有字段同名的字符串值为这些字段赋值。
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> T newInstanceFromPrefs(Class<T> clazz) {
        AppMethodBeat.i(25456);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, patchRedirect, false, 1092, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            Object redirected = result.result;
            AppMethodBeat.o(25456);
            return (T) redirected;
        }
        // Stays null if newInstance fails, for example for a class without a public no-argument
        // constructor.
        T object = null;
        // getFields returns only public fields, inherited ones included, which is why only public
        // fields get filled.
        Field[] fields = clazz.getFields();
        try {
            // The object is assigned before the loop, so a failure inside the loop still returns
            // it partly filled.
            object = clazz.newInstance();
            for (int i = 0; i < fields.length; i++) {
                // Each field gets the string stored under its own name, "" when absent. A field
                // that is not a String or is final makes set throw, and the loop stops there,
                // leaving later fields as the constructor set them.
                fields[i].set(object, sharedPrefs.getString(fields[i].getName(), ""));
            }
        } catch (Exception e) {
            // The failure is logged both to LocalLog and to the standard error stream.
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(25456);
        return object;
    }

    /**
     * 快速存储字符串
     */
    public void putString4(String key, String value) {
        AppMethodBeat.i(25457);
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 1093, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25457);
            return;
        }
        // Writes any key to the private file; a key chosen here can match one of the named
        // constants above and overwrite its data.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
        AppMethodBeat.o(25457);
    }


    /**
     * 快速获取字符串
     */
    public String getStringValue(String key) {
        AppMethodBeat.i(25458);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 1094, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25458);
            return redirected;
        }
        // An empty string when absent; a key holding a non-string value makes getString throw
        // ClassCastException.
        String value = sharedPrefs.getString(key, "");
        AppMethodBeat.o(25458);
        return value;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        AppMethodBeat.i(77812);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, patchRedirect, false, 1095, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(77812);
            return redirected;
        }
        // The caller's default, null included, is returned when the key is absent.
        String value = sharedPrefs.getString(key, defaultValue);
        AppMethodBeat.o(77812);
        return value;
    }


    /**
     * 快速存储字符串到base preferences
     */
    public void putStringToBase(String key, String value) {
        AppMethodBeat.i(25459);
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 1096, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25459);
            return;
        }
        // Same as putString4, but the key goes to basePrefs instead of the private file.
        SharedPreferences.Editor editor = basePrefs.edit();
        editor.putString(key, value);
        editor.apply();
        AppMethodBeat.o(25459);
    }


    /**
     * 从base preferences快速获取字符串
     */
    public String getBaseString(String key) {
        AppMethodBeat.i(25460);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 1097, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25460);
            return redirected;
        }
        // Reads basePrefs with an empty-string default.
        String value = basePrefs.getString(key, "");
        AppMethodBeat.o(25460);
        return value;
    }

    public void setPhotoPath(String photoPath) {
        AppMethodBeat.i(25461);
        if (PatchProxy.proxy(new Object[]{photoPath}, this, patchRedirect, false, 1098, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25461);
            return;
        }
        // Stored in basePrefs; null removes the entry.
        basePrefs.edit().putString(photoPathKey, photoPath).apply();
        AppMethodBeat.o(25461);
    }

    public String getPhotoPath() {
        AppMethodBeat.i(25462);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1099, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25462);
            return redirected;
        }
        // Empty string when no photo path was stored.
        String value = basePrefs.getString(photoPathKey, "");
        AppMethodBeat.o(25462);
        return value;
    }

    public void setPurchaseHistory(String json) {
        AppMethodBeat.i(25463);
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 1100, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25463);
            return;
        }
        // Stored as raw JSON text; clearUserCache removes this key from basePrefs.
        basePrefs.edit().putString(purchaseHistoryKey, json).apply();
        AppMethodBeat.o(25463);
    }

    public String getPurchaseHistory() {
        AppMethodBeat.i(25464);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1101, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25464);
            return redirected;
        }
        // Empty string when absent or after clearUserCache.
        String value = basePrefs.getString(purchaseHistoryKey, "");
        AppMethodBeat.o(25464);
        return value;
    }

    private static final String userBehaviorKey = "user_behavior";

    public void setUserBehavior(int behavior) {
        AppMethodBeat.i(25465);
        if (PatchProxy.proxy(new Object[]{behavior}, this, patchRedirect, false, 1102, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25465);
            return;
        }
        // The name appends the decrypted verified phone number, so each number keeps its own
        // value; when getVerifiedPhoneNumber returns null, concatenation gives
        // "user_behaviornull".
        sharedPrefs.edit().putInt(userBehaviorKey + getVerifiedPhoneNumber(), behavior).apply();
        AppMethodBeat.o(25465);
    }

    public int getUserBehavior() {
        AppMethodBeat.i(25466);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1103, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25466);
            return redirected;
        }
        // Reads the entry for the current verified number, -1 when that number has no stored
        // behavior.
        int value = sharedPrefs.getInt(userBehaviorKey + getVerifiedPhoneNumber(), -1);
        AppMethodBeat.o(25466);
        return value;
    }
    //==========================================================================

    private static final String sellerMainPageFunctionsKey = "seller_main_page_functions";
    private static final String buyerMainPageFunctionsKey = "buyer_main_page_functions";


    public void setSellerMainPageFunctions(String json) {
        AppMethodBeat.i(25467);
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 1104, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25467);
            return;
        }
        // Kept in basePrefs as raw JSON, not parsed here.
        basePrefs.edit().putString(sellerMainPageFunctionsKey, json).apply();
        AppMethodBeat.o(25467);
    }

    public String getSellerMainPageFunctions() {
        AppMethodBeat.i(25468);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1105, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25468);
            return redirected;
        }
        // Null when no seller functions were stored.
        String value = basePrefs.getString(sellerMainPageFunctionsKey, null);
        AppMethodBeat.o(25468);
        return value;
    }

    public void setBuyerMainPageFunctions(String json) {
        AppMethodBeat.i(25469);
        if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 1106, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25469);
            return;
        }
        // Kept in basePrefs next to the seller functions.
        basePrefs.edit().putString(buyerMainPageFunctionsKey, json).apply();
        AppMethodBeat.o(25469);
    }

    public String getBuyerMainPageFunctions() {
        AppMethodBeat.i(25470);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1107, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25470);
            return redirected;
        }
        // Null when no buyer functions were stored.
        String value = basePrefs.getString(buyerMainPageFunctionsKey, null);
        AppMethodBeat.o(25470);
        return value;
    }


    private static final String MovableX = "MovableX";
    private static final String MovableY = "MovableY";

    public void setMovableX(int movableX) {
        AppMethodBeat.i(25471);
        if (PatchProxy.proxy(new Object[]{movableX}, this, patchRedirect, false, 1108, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25471);
            return;
        }
        // Stored in the private file as given, with no bounds check against the screen.
        sharedPrefs.edit().putInt(MovableX, movableX).apply();
        AppMethodBeat.o(25471);
    }

    public int getMovableX() {
        AppMethodBeat.i(25472);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1109, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25472);
            return redirected;
        }
        // The default is computed at read time from DisplayUtil.getScreenWidth, so an unsaved
        // position starts at the screen width.
        int value = sharedPrefs.getInt(MovableX, DisplayUtil.getScreenWidth());
        AppMethodBeat.o(25472);
        return value;
    }

    public void setMovableY(int movableY) {
        AppMethodBeat.i(25473);
        if (PatchProxy.proxy(new Object[]{movableY}, this, patchRedirect, false, 1110, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25473);
            return;
        }
        // Stored as given, without clamping.
        sharedPrefs.edit().putInt(MovableY, movableY).apply();
        AppMethodBeat.o(25473);
    }

    public int getMovableY() {
        AppMethodBeat.i(25474);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1111, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25474);
            return redirected;
        }
        // Defaults to 100 when no position was saved.
        int value = sharedPrefs.getInt(MovableY, 100);
        AppMethodBeat.o(25474);
        return value;
    }

    private static final String buyHintDialogKey = "IS_SHOW_BUY_HINT_DIALOG";

    public boolean isBuyHintDialogShown(String errror) {
        AppMethodBeat.i(25475);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errror}, this, patchRedirect, false, 1112, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25475);
            return redirected;
        }
        // Each error string has its own flag: "E1" reads key "IS_SHOW_BUY_HINT_DIALOGE1", and a
        // null error becomes "IS_SHOW_BUY_HINT_DIALOGnull" through string concatenation.
        boolean value = sharedPrefs.getBoolean(buyHintDialogKey + errror, false);
        AppMethodBeat.o(25475);
        return value;
    }

    public void setBuyHintDialogShown(String errror) {
        AppMethodBeat.i(25476);
        if (PatchProxy.proxy(new Object[]{errror}, this, patchRedirect, false, 1113, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25476);
            return;
        }
        // Only ever writes true; no method here resets a flag once it is set.
        sharedPrefs.edit().putBoolean(buyHintDialogKey + errror, true).apply();
        AppMethodBeat.o(25476);
    }

    private static final String isFirstInKey = "isFirstIn";

    /**
     * 返回是否首次进入，并记录为已进入。
     */
    public boolean isFirstIn(int index) {
        AppMethodBeat.i(25477);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, patchRedirect, false, 1114, new Class[]{int.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25477);
            return redirected;
        }
        // Each index has its own key, such as "isFirstIn2" for index 2.
        boolean oldIsFirst = sharedPrefs.getBoolean(isFirstInKey + index, true);
        // false is written on every call, even when it already is false, so only the first call
        // for an index returns true.
        sharedPrefs.edit().putBoolean(isFirstInKey + index, false).apply();
        AppMethodBeat.o(25477);
        return oldIsFirst;
    }

    private static final String prallaxHeaderHeightKey = "PrallaxHeaderHeight";

    public void setPrallaxHeaderHeight(int height) {
        AppMethodBeat.i(25478);
        if (PatchProxy.proxy(new Object[]{height}, this, patchRedirect, false, 1115, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25478);
            return;
        }
        // Stored as given, with 0 as the read default.
        sharedPrefs.edit().putInt(prallaxHeaderHeightKey, height).apply();
        AppMethodBeat.o(25478);
    }

    public int getPrallaxHeaderHeight() {
        AppMethodBeat.i(25479);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1116, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25479);
            return redirected;
        }
        // 0 when no height has been saved.
        int value = sharedPrefs.getInt(prallaxHeaderHeightKey, 0);
        AppMethodBeat.o(25479);
        return value;
    }

    private static final String softInputHeightKey = "soft_input_height";

    public void setSoftInputHeight(int height) {
        AppMethodBeat.i(25480);
        if (PatchProxy.proxy(new Object[]{height}, this, patchRedirect, false, 1117, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25480);
            return;
        }
        // Overwrites any earlier height.
        sharedPrefs.edit().putInt(softInputHeightKey, height).apply();
        AppMethodBeat.o(25480);
    }

    public int getSoftInputHeight() {
        AppMethodBeat.i(25481);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1118, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25481);
            return redirected;
        }
        // The default is computed at read time as DisplayUtil.dp2px(259), so it follows the
        // current screen density.
        int value = sharedPrefs.getInt(softInputHeightKey, DisplayUtil.dp2px(259.0F));
        AppMethodBeat.o(25481);
        return value;
    }

    private static final String ymtChatQuickMessageKey = "chat_quick_message";

    private static final String orderConfigKey = "order_config";


    public void setOrderConfig(String orderConfig) {
        AppMethodBeat.i(25482);
        if (PatchProxy.proxy(new Object[]{orderConfig}, this, patchRedirect, false, 1119, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25482);
            return;
        }
        // Empty or null config is ignored, keeping whatever config was stored before.
        if (!TextUtils.isEmpty(orderConfig)) {
            sharedPrefs.edit().putString(orderConfigKey, orderConfig).apply();
        }
        AppMethodBeat.o(25482);
    }


    private static final String userIdentityTagKey = "user_identity_tag";

    public int getUserIdentityTag() {
        AppMethodBeat.i(25483);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1120, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25483);
            return redirected;
        }
        // 0 when unset; clearUserInfo removes this key, bringing the default back.
        int value = sharedPrefs.getInt(userIdentityTagKey, 0);
        AppMethodBeat.o(25483);
        return value;
    }

    public void setUserIdentityTag(int tag) {
        AppMethodBeat.i(25484);
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 1121, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25484);
            return;
        }
        // Stored in the private file, where clearUserInfo can remove it.
        sharedPrefs.edit().putInt(userIdentityTagKey, tag).apply();
        AppMethodBeat.o(25484);
    }

    private static final String userPublishSupplyLocationKey = "user_publish_supply_location_entity";

    //是否已清理旧版本保存的发布地址
    private final static String clearOldPublishLocationKey = "clear_old_version_publish_supply_location";

    public boolean isOldPublishLocationCleared() {
        AppMethodBeat.i(25485);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1122, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25485);
            return redirected;
        }
        // false until setClearOldVersionPublishSupplyLocation(true) is stored.
        boolean value = sharedPrefs.getBoolean(clearOldPublishLocationKey, false);
        AppMethodBeat.o(25485);
        return value;
    }

    public void setClearOldVersionPublishSupplyLocation(boolean isClearOldVersionBug) {
        AppMethodBeat.i(25486);
        if (PatchProxy.proxy(new Object[]{new Byte(isClearOldVersionBug ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1123, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25486);
            return;
        }
        // The flag is stored as passed, so false can also be written back.
        sharedPrefs.edit().putBoolean(clearOldPublishLocationKey, isClearOldVersionBug).apply();
        AppMethodBeat.o(25486);
    }


    public String getNewsColumnModules() {
        AppMethodBeat.i(25487);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1124, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25487);
            return redirected;
        }
        // Read from basePrefs, null when nothing was stored.
        String value = basePrefs.getString(newsColumnModulesKey, null);
        AppMethodBeat.o(25487);
        return value;
    }

    /**
     * 视图资讯模块
     */
    public void setNewsColumnModules(String newsColumnModules) {
        AppMethodBeat.i(25488);
        if (PatchProxy.proxy(new Object[]{newsColumnModules}, this, patchRedirect, false, 1125, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25488);
            return;
        }
        // Null removes the entry from basePrefs.
        basePrefs.edit().putString(newsColumnModulesKey, newsColumnModules).apply();
        AppMethodBeat.o(25488);
    }

    /**
     * 设置用户最后一次修改标签的时间
     */
    public void setUserLastModifyUsertagTime(long lastModifyUsertagTimeMillis) {
        AppMethodBeat.i(25489);
        if (PatchProxy.proxy(new Object[]{lastModifyUsertagTimeMillis}, this, patchRedirect, false, 1126, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25489);
            return;
        }
        // The time is stored as a long in the private file, with no getter for it in this class.
        sharedPrefs.edit().putLong(userLastModifyUsertagKey, lastModifyUsertagTimeMillis).apply();
        AppMethodBeat.o(25489);
    }

    /**
     * 设置用户修改标签时间限制
     */
    public void setUserModifyUsertagTimeConf(int timeConfMillis) {
        AppMethodBeat.i(25490);
        if (PatchProxy.proxy(new Object[]{timeConfMillis}, this, patchRedirect, false, 1127, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25490);
            return;
        }
        // The int is stored as given, without unit conversion.
        sharedPrefs.edit().putInt(userModifyUsertagTimeConfKey, timeConfMillis).apply();
        AppMethodBeat.o(25490);
    }

    /**
     * 设置用户介绍限制
     */
    public void setUserIntroduceLimit(int max) {
        AppMethodBeat.i(25491);
        if (PatchProxy.proxy(new Object[]{max}, this, patchRedirect, false, 1128, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25491);
            return;
        }
        // Any int is stored, zero and negative values included.
        sharedPrefs.edit().putInt(userIntroduceLimitKey, max).apply();
        AppMethodBeat.o(25491);
    }

    /**
     * 设置供需配置
     */
    public void setSupplyPurchaseConfig(String string) {
        AppMethodBeat.i(25492);
        if (PatchProxy.proxy(new Object[]{string}, this, patchRedirect, false, 1129, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25492);
            return;
        }
        // Stored in basePrefs; getSupplyPurchaseConfig returns "" when absent.
        basePrefs.edit().putString(supplyPurchaseConfigKey, string).apply();
        AppMethodBeat.o(25492);
    }

    /**
     * 获取供需配置
     */
    public String getSupplyPurchaseConfig() {
        AppMethodBeat.i(25493);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1130, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25493);
            return redirected;
        }
        // Empty string rather than null when no config was stored.
        String value = basePrefs.getString(supplyPurchaseConfigKey, "");
        AppMethodBeat.o(25493);
        return value;
    }


    /**
     * 商圈配置
     */
    public void setBusinessCircleConfig(String businessCircleConfig) {
        AppMethodBeat.i(25494);
        if (PatchProxy.proxy(new Object[]{businessCircleConfig}, this, patchRedirect, false, 1131, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25494);
            return;
        }
        // Written to basePrefs as raw text.
        basePrefs.edit().putString(businessCircleConfigKey, businessCircleConfig).apply();
        AppMethodBeat.o(25494);
    }


    public void setUserNameAuth(boolean isAuth) {
        AppMethodBeat.i(25495);
        if (PatchProxy.proxy(new Object[]{new Byte(isAuth ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1132, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25495);
            return;
        }
        // Kept in the private file; clearUserInfo removes this key.
        sharedPrefs.edit().putBoolean(userNameAuthKey, isAuth).apply();
        AppMethodBeat.o(25495);
    }

    public boolean isUserNameAuth() {
        AppMethodBeat.i(25496);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1133, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25496);
            return redirected;
        }
        // false when unset or after clearUserInfo.
        boolean value = sharedPrefs.getBoolean(userNameAuthKey, false);
        AppMethodBeat.o(25496);
        return value;
    }

    private static final String lastPatchSuccessMd5Key = "lastpatchsuccessmd5";

    public void setLastPatchSuccessMd5(String lastpatchsuccessmd5) {
        AppMethodBeat.i(25497);
        if (PatchProxy.proxy(new Object[]{lastpatchsuccessmd5}, this, patchRedirect, false, 1134, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25497);
            return;
        }
        // Kept in basePrefs, so removeKey on the private file does not clear it.
        basePrefs.edit().putString(lastPatchSuccessMd5Key, lastpatchsuccessmd5).apply();
        AppMethodBeat.o(25497);
    }

    public String getLastPatchSuccessMd5() {
        AppMethodBeat.i(25498);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1135, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25498);
            return redirected;
        }
        // Empty string when nothing was recorded.
        String value = basePrefs.getString(lastPatchSuccessMd5Key, "");
        AppMethodBeat.o(25498);
        return value;
    }


    private static final String userFindNewsNumKey = "user_find_news_num";
    private static final String userFindNewsHeadKey = "user_find_news_head";

    public void setUserFindNews(int num, String head) {
        AppMethodBeat.i(25507);
        if (PatchProxy.proxy(new Object[]{num, head}, this, patchRedirect, false, 1136, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25507);
            return;
        }
        // The number and the head are written by two separate apply calls; a null head leaves the
        // earlier head next to the new number.
        sharedPrefs.edit().putInt(userFindNewsNumKey, num).apply();
        if (head != null) {
            sharedPrefs.edit().putString(userFindNewsHeadKey, head).apply();
        }
        AppMethodBeat.o(25507);
    }

    public int getUserFindNewsNum() {
        AppMethodBeat.i(25508);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1137, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25508);
            return redirected;
        }
        // 0 when unset or after clearUserFindNews.
        int value = sharedPrefs.getInt(userFindNewsNumKey, 0);
        AppMethodBeat.o(25508);
        return value;
    }

    private static final String userHotNewsNumKey = "user_hot_news_num";
    private static final String userHotNewsHeadKey = "user_hot_news_head";

    public void setUserHotNews(int num, String head) {
        AppMethodBeat.i(25509);
        if (PatchProxy.proxy(new Object[]{num, head}, this, patchRedirect, false, 1138, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25509);
            return;
        }
        // Same two-step write as setUserFindNews, so a null head keeps the previous one.
        sharedPrefs.edit().putInt(userHotNewsNumKey, num).apply();
        if (head != null) {
            sharedPrefs.edit().putString(userHotNewsHeadKey, head).apply();
        }
        AppMethodBeat.o(25509);
    }

    public int getUserHotNewsNum() {
        AppMethodBeat.i(25510);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1139, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25510);
            return redirected;
        }
        // 0 when unset or after clearUserHotNews.
        int value = sharedPrefs.getInt(userHotNewsNumKey, 0);
        AppMethodBeat.o(25510);
        return value;
    }


    public void clearUserFindNews() {
        AppMethodBeat.i(25511);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1140, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25511);
            return;
        }
        // Resets to 0 and an empty head instead of removing the keys, so the getter returns 0
        // either way.
        sharedPrefs.edit().putInt(userFindNewsNumKey, 0).apply();
        sharedPrefs.edit().putString(userFindNewsHeadKey, "").apply();
        AppMethodBeat.o(25511);
    }

    public void clearUserHotNews() {
        AppMethodBeat.i(25512);
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1141, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25512);
            return;
        }
        // Same reset for the hot news pair.
        sharedPrefs.edit().putInt(userHotNewsNumKey, 0).apply();
        sharedPrefs.edit().putString(userHotNewsHeadKey, "").apply();
        AppMethodBeat.o(25512);
    }


    public String getPluginResetVersion() {
        AppMethodBeat.i(25517);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1142, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25517);
            return redirected;
        }
        // Null when no reset version was stored.
        String value = sharedPrefs.getString(pluginResetVersionKey, null);
        AppMethodBeat.o(25517);
        return value;
    }

    public void setPluginResetVersion(String version) {
        AppMethodBeat.i(25518);
        if (PatchProxy.proxy(new Object[]{version}, this, patchRedirect, false, 1143, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25518);
            return;
        }
        // A null version removes the entry, so the getter returns null again.
        sharedPrefs.edit().putString(pluginResetVersionKey, version).apply();
        AppMethodBeat.o(25518);
    }


    public boolean isYxInited() {
        AppMethodBeat.i(25519);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1144, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean redirected = (Boolean) result.result;
            AppMethodBeat.o(25519);
            return redirected;
        }
        // false when unset, independent of the int read by getYxInit.
        boolean value = sharedPrefs.getBoolean(yxInitedKey, false);
        AppMethodBeat.o(25519);
        return value;
    }


    public void setYxInited(boolean inited) {
        AppMethodBeat.i(25520);
        if (PatchProxy.proxy(new Object[]{new Byte(inited ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1145, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25520);
            return;
        }
        // Stored under yxInitedKey, not under yxInitKey.
        sharedPrefs.edit().putBoolean(yxInitedKey, inited).apply();
        AppMethodBeat.o(25520);
    }


    public void setUserEditUrl(String userEditUrl) {
        AppMethodBeat.i(25521);
        if (PatchProxy.proxy(new Object[]{userEditUrl}, this, patchRedirect, false, 1146, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25521);
            return;
        }
        // Null removes the entry, which makes getUserEditUrl return null.
        sharedPrefs.edit().putString(userEditUrlKey, userEditUrl).apply();
        AppMethodBeat.o(25521);
    }

    public String getUserEditUrl() {
        AppMethodBeat.i(25522);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1147, new Class[0], String.class);
        if (result.isSupported) {
            String redirected = (String) result.result;
            AppMethodBeat.o(25522);
            return redirected;
        }
        // Null when no URL was stored.
        String value = sharedPrefs.getString(userEditUrlKey, null);
        AppMethodBeat.o(25522);
        return value;
    }

    /**
     * 买家首页类型
     */
    public void setBuyerMainPageStruct(String buyerMainPageStruct) {
        AppMethodBeat.i(25525);
        if (PatchProxy.proxy(new Object[]{buyerMainPageStruct}, this, patchRedirect, false, 1148, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25525);
            return;
        }
        // Written to basePrefs as given.
        basePrefs.edit().putString(buyerMainPageStructKey, buyerMainPageStruct).apply();
        AppMethodBeat.o(25525);
    }

    /**
     * 买家是否认证
     */
    public void setBuyerVerify(int buyerVerify) {
        AppMethodBeat.i(25526);
        if (PatchProxy.proxy(new Object[]{buyerVerify}, this, patchRedirect, false, 1149, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25526);
            return;
        }
        // Stored in basePrefs as an int, with 0 as the read default.
        basePrefs.edit().putInt(buyerVerifyKey, buyerVerify).apply();
        AppMethodBeat.o(25526);
    }

    /**
     * 获取买家是否认证
     */
    public int getBuyerVerify() {
        AppMethodBeat.i(25527);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1150, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25527);
            return redirected;
        }
        int value = basePrefs.getInt(buyerVerifyKey, 0);
        AppMethodBeat.o(25527);
        return value;
    }


    /**
     * 获取卖家身份类型
     */
    public int getSellerChooseType() {
        AppMethodBeat.i(25528);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1151, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25528);
            return redirected;
        }
        // 0 when no type was stored.
        int value = basePrefs.getInt(sellerChooseTypeKey, 0);
        AppMethodBeat.o(25528);
        return value;
    }

    /**
     * 设置卖家身份类型
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void setSellerChooseType(int sellerChooseType) {
        AppMethodBeat.i(25529);
        if (PatchProxy.proxy(new Object[]{sellerChooseType}, this, patchRedirect, false, 1152, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25529);
            return;
        }
        // Written to basePrefs, where getSellerChooseType reads it.
        basePrefs.edit().putInt(sellerChooseTypeKey, sellerChooseType).apply();
        AppMethodBeat.o(25529);
    }

    public void setSplashLastShowTime(long currentTimeMillis) {
        AppMethodBeat.i(25532);
        if (PatchProxy.proxy(new Object[]{currentTimeMillis}, this, patchRedirect, false, 1153, new Class[]{long.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25532);
            return;
        }
        // The time is logged before it is written.
        LogUtil.logDebugTagFive("splashSave>>" + currentTimeMillis);
        // The time is kept in basePrefs; getSplashLastShowTime returns 0 until this runs once.
        basePrefs.edit().putLong(splashLastShowTimeKey, currentTimeMillis).apply();
        AppMethodBeat.o(25532);
    }

    public long getSplashLastShowTime() {
        AppMethodBeat.i(25533);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1154, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long redirected = (Long) result.result;
            AppMethodBeat.o(25533);
            return redirected;
        }
        // 0 when no show time was recorded.
        long value = basePrefs.getLong(splashLastShowTimeKey, 0);
        AppMethodBeat.o(25533);
        return value;
    }

    public static final String sellerLoginTypeKey = "seller_login_type";

    public void setSellerLoginType(int sellerLoginType) {
        AppMethodBeat.i(25534);
        if (PatchProxy.proxy(new Object[]{sellerLoginType}, this, patchRedirect, false, 1155, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25534);
            return;
        }
        // getPreferences returns basePrefs, so this setter and the seller test-type setters below
        // all write to the base store.
        getPreferences().edit().putInt(sellerLoginTypeKey, sellerLoginType).apply();
        AppMethodBeat.o(25534);
    }


    public static final String sellerMainLoginTypeKey = "seller_main_login_type";

    public void setSellerMainLoginType(int type) {
        AppMethodBeat.i(25535);
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 1156, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25535);
            return;
        }
        // Written to basePrefs under a key separate from sellerLoginTypeKey.
        getPreferences().edit().putInt(sellerMainLoginTypeKey, type).apply();
        AppMethodBeat.o(25535);
    }


    public static final String sellerCallLoginTypeKey = "seller_call_login_type";

    public void setSellerCallLoginType(int type) {
        AppMethodBeat.i(25536);
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 1157, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25536);
            return;
        }
        // Written to basePrefs with its own key.
        getPreferences().edit().putInt(sellerCallLoginTypeKey, type).apply();
        AppMethodBeat.o(25536);
    }

    public static final String sellerLaunchTestTypeKey = "seller_launch_test_type";

    public void setSellerLaunchTestType(int type) {
        AppMethodBeat.i(25537);
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 1158, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25537);
            return;
        }
        // Written to basePrefs with its own key.
        getPreferences().edit().putInt(sellerLaunchTestTypeKey, type).apply();
        AppMethodBeat.o(25537);
    }

    public static final String launchTimeKey = "launch_time";

    public void setLaunchTime(long time) {
        // Unlike most methods here, this one and the user-profile accessors below are not routed
        // through PatchProxy.proxy and have no AppMethodBeat bracket.
        getPreferences().edit().putLong(launchTimeKey, time).apply();
    }

    public static final String sellerRingtoneTestTypeKey = "seller_ringtone_test_type";

    public void setSellerRingtoneTestType(int type) {
        AppMethodBeat.i(25538);
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 1159, new Class[]{int.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25538);
            return;
        }
        // Written to basePrefs; getSellerRingtoneTestType reads it back.
        getPreferences().edit().putInt(sellerRingtoneTestTypeKey, type).apply();
        AppMethodBeat.o(25538);
    }

    public int getSellerRingtoneTestType() {
        AppMethodBeat.i(25539);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1160, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int redirected = (Integer) result.result;
            AppMethodBeat.o(25539);
            return redirected;
        }
        // 0 when no type was stored.
        int value = getPreferences().getInt(sellerRingtoneTestTypeKey, 0);
        AppMethodBeat.o(25539);
        return value;
    }


    //========================= user profile kept for UserInfoManager
    private static final String userTokenKey = "user_token";
    /**
     * These keys are stored in the private file. The token, session id, identity verify record and
     * the local and extra keys go through putSecret, so they are kept under signed names with
     * encrypted values.
     */
    private static final String sessionIdKey = "session_id";
    private static final String identityVerifyKey = "identity_verify";
    private static final String localKeyKey = "local_key";
    private static final String extraKeyKey = "extra_key";
    private static final String tagListKey = "user_tag_list";
    private static final String sourceTypeKey = "user_source_type";
    private static final String accountLevelKey = "user_account_level";
    private static final String bizRoleKey = "user_biz_role";
    private static final String lastSyncTimeKey = "last_sync_time";
    private static final String prefIntKey = "pref_int";
    private static final String prefStatusKey = "pref_status";
    private static final String autoLoginKey = "auto_login_enabled";
    private static final String lastContactKey = "last_contact";
    private static final String loggedInKey = "logged_in";

    /**
     * Secret values are kept like the verified phone number: under the signed key, encrypted. An
     * empty or null value removes the entry.
     */
    private void putSecret(String name, String value) {
        // When sign returns null, the method returns without writing or removing anything.
        String key = SecurityUtil.sign(name);
        if (key == null) return;
        // putSecret(sessionIdKey, "") removes the signed session entry, just as a null value does.
        if (TextUtils.isEmpty(value)) {
            sharedPrefs.edit().remove(key).apply();
        } else {
            // Each call opens and applies its own editor, so several putSecret calls are separate
            // writes.
            String encrypted = SecurityUtil.encryptWithRandomKey(value);
            // A null from encryption keeps whatever was stored before.
            if (encrypted != null) sharedPrefs.edit().putString(key, encrypted).apply();
        }
    }

    private String getSecret(String name) {
        String key = SecurityUtil.sign(name);
        // A null signed name yields null without a read; otherwise the stored ciphertext, or null
        // when absent, is passed to decryptWithRandomKey.
        return key == null ? null : SecurityUtil.decryptWithRandomKey(sharedPrefs.getString(key, null));
    }

    /**
     * The user type as setUserType stored it, as decimal text; null when unset.
     */
    public String getUserType() {
        return getSecret(userTypeKey);
    }

    public void setUserToken(String token) {
        // An empty or null token removes the stored entry.
        putSecret(userTokenKey, token);
    }

    public void setSessionId(String sessionId) {
        // Cleared by clearUserInfo through putSecret with null.
        putSecret(sessionIdKey, sessionId);
    }

    public String getSessionId() {
        return getSecret(sessionIdKey);
    }

    public void setIdentityVerifyJson(String json) {
        // The JSON is encrypted as a whole string; it is not parsed here.
        putSecret(identityVerifyKey, json);
    }

    public String getIdentityVerifyJson() {
        return getSecret(identityVerifyKey);
    }

    public void saveLocalKey(String key) {
        // Stored encrypted under the signed form of localKeyKey; clearUserInfo does not remove it.
        putSecret(localKeyKey, key);
    }

    public void saveExtraKey(String key) {
        // Same handling as saveLocalKey, under extraKeyKey.
        putSecret(extraKeyKey, key);
    }

    /**
     * A null list removes the entry.
     */
    public void setTagList(List<String> tags) {
        if (tags == null) {
            sharedPrefs.edit().remove(tagListKey).apply();
        } else {
            // Uses a plain Gson rather than NBSGsonInstrumentation; ["a","b"] is stored as that
            // JSON text, and an empty list as "[]".
            sharedPrefs.edit().putString(tagListKey, new Gson().toJson(tags)).apply();
        }
    }

    public void setSourceType(int sourceType) {
        // Stored in the private file; getSourceType reads it back.
        sharedPrefs.edit().putInt(sourceTypeKey, sourceType).apply();
    }

    public int getSourceType() {
        // 0 when no source type was stored.
        return sharedPrefs.getInt(sourceTypeKey, 0);
    }

    public void setAccountLevel(int level) {
        sharedPrefs.edit().putInt(accountLevelKey, level).apply();
    }

    public void setBizRole(int bizRole) {
        // Any int is stored, -1 included, which getBizRole would then return like an unset value.
        sharedPrefs.edit().putInt(bizRoleKey, bizRole).apply();
    }

    /**
     * -1 when unset, the value UserInfoManager treats as not loaded.
     */
    public int getBizRole() {
        return sharedPrefs.getInt(bizRoleKey, -1);
    }

    public void setLastSyncTime(long time) {
        // Stored as a long in the private file.
        sharedPrefs.edit().putLong(lastSyncTimeKey, time).apply();
    }

    public void setPrefInt(int value) {
        sharedPrefs.edit().putInt(prefIntKey, value).apply();
    }

    public void setPrefStatus(int value) {
        sharedPrefs.edit().putInt(prefStatusKey, value).apply();
    }

    public void setAutoLoginEnabled(boolean enabled) {
        // Read back by isAutoLoginEnabled with a default of false.
        sharedPrefs.edit().putBoolean(autoLoginKey, enabled).apply();
    }

    public boolean isAutoLoginEnabled() {
        // false when the flag was never written.
        return sharedPrefs.getBoolean(autoLoginKey, false);
    }

    public void setLastContact(int lastContact) {
        sharedPrefs.edit().putInt(lastContactKey, lastContact).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        // Stored in the private file; clearUserInfo leaves it as it is.
        sharedPrefs.edit().putBoolean(loggedInKey, loggedIn).apply();
    }

    /**
     * Drops the profile of the account that logs out: names, avatar, address, company and identity
     * flags, credits, type, introduction, images, tags, the session id and the identity verify
     * record.
     */
    public void clearUserInfo() {
        // The plain keys go through one editor and one apply. The verified phone number, user
        // token, local and extra keys, biz role and the logged-in flag are not touched by this
        // method.
        sharedPrefs.edit().remove(avatarUrlKey).remove(nicknameKey).remove(realnameKey)
                .remove(locationAddressKey).remove(companyAuthKey).remove(userIntroductionKey)
                .remove(userIntroductionReasonKey).remove(userImagesKey).remove(userIdentityTagKey)
                .remove(tagListKey).remove(userNameAuthKey).apply();
        // The secret entries are stored under names that SecurityUtil.sign returns, so they are
        // cleared through putSecret with null, which signs the name before removing it.
        putSecret(userCreditsKey, null);
        putSecret(userTypeKey, null);
        putSecret(sessionIdKey, null);
        putSecret(identityVerifyKey, null);
    }

    /**
     * Drops what was cached for the account: the find and hot news red dots and the purchase
     * history.
     */
    public void clearUserCache() {
        // The news counters live in the private file and are reset to 0 with empty heads rather
        // than removed.
        clearUserFindNews();
        clearUserHotNews();
        // Purchase history is kept in basePrefs, so it is removed there and not from the private
        // file.
        basePrefs.edit().remove(purchaseHistoryKey).apply();
    }
}
