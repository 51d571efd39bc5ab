/*
 * Persists SDK settings as key/value rows in one SQLite table and mirrors them into the static
 * fields of IasConfig. The save methods write single rows, either passed through decrypt and
 * stored as byte arrays or stored as plain text. loadConfig takes a map of remote settings, writes
 * or deletes each row, and sets the matching IasConfig field, using a default when a setting is
 * absent or empty. loadAll reads every row back into IasConfig and, when no MAC or IMEI was
 * stored, fetches them from the device and saves them. Callers reach it through the single
 * instance from getInstance, and errors inside database calls are logged rather than thrown.
 */
package com.getui.gs.ias.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.getui.gs.ias.model.pageevent.PageEvent;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.device.DeviceInfo;
import com.getui.gs.ias.device.Logger2;

import java.util.Map;

/**
 * 动态配置缓存和本地配置缓存
 */
public class ConfigStore extends BaseTable {
    //local
    private static final int KEY_FIRST_TAG = 3001;
    /**
     * Each constant is the value of the key column s for one row. The first switch in loadAll
     * decides per key whether the row is read as a blob or as text, so a new key must be listed
     * there and in the second switch or it is skipped on load.
     */
    private static final int KEY_SECONDARY_TAG = 3002;
    private static final int KEY_TAG = 3003;
    private static final int KEY_TAG_TIMESTAMP = 3004;
    private static final int KEY_IMEI = 3006;
    private static final int KEY_MAC = 3007;
    private static final int KEY_FIRST_DEVICE = 3008;
    private static final int KEY_UPLOAD_EVENT_TIMESTAMP = 3009;
    private static final int KEY_TRAN_DATA_E2T_TIMESTAMP = 3011;
    private static final int KEY_DEFAULT_TAG = 3012;
    private static final int KEY_UPLOAD_PERIOD_MINUTES = 3013;
    private static final int KEY_LOCAL_TAG_NUMBER = 3014;
    private static final int KEY_LOCAL_TAG = 3015;
    private static final int KEY_LOCAL_SUB_TAG = 3016;
    private static final int KEY_LOCAL_TAG_ENABLED = 3017;
    private static final int KEY_BIND_INFO_TIMESTAMP = 3018;
    private static final int KEY_FIRST_BIND_DEVICE_NEW = 3019;
    private static final int KEY_BACKGROUND_START = 3020;

    //page info
    private static final int KEY_PAGE_CURRENT_NAME = 4001;
    private static final int KEY_PAGE_FROM_NAME = 4002;
    private static final int KEY_PAGE_EXIT_TIME = 4003;
    private static final int KEY_PAGE_ENTER_TIME = 4004;
    private static final int KEY_PAGE_TITLE = 4005;
    private static final int KEY_PAGE_WEBVIEW_TITLE = 4006;
    private static final int KEY_PAGE_IS_EXIT = 4007;

    /**
     * These 302x keys sit after the page keys but belong to the blob group in loadAll, so their
     * save methods must keep going through saveBytes.
     */
    private static final int KEY_BASE_CONFIGS = 3021;
    private static final int KEY_SDK_START_TIMESTAMP = 3022;
    private static final int KEY_SDK_END_TIMESTAMP = 3023;

    /**
     * dynamic config
     */
    private static final int KEY_DYNAMIC_TAG = 1002;
    /**
     * Dynamic keys are written with saveString as plain text and parsed from text in loadAll,
     * unlike the tag keys above.
     */
    private static final int KEY_DYNAMIC_TIMESTAMP = 1001;

    /**
     * Bi Upload Config
     */
    private static final int KEY_REQ_MAX_RECORD = 2003;           //maxRecord
    /**
     * Written only by loadConfig, always as plain text. The two active-time keys are stored
     * already multiplied to milliseconds, so loadAll parses them without scaling.
     */
    private static final int KEY_UPLOAD_BI_INTERVAL = 2006;       //uploadBIInterVal
    private static final int KEY_UPLOAD_BI_EVENT_LIMITED_MAX_COUNT = 2007;  //uploadBIEventLimitedMaxCount
    private static final int KEY_UPLOAD_BI_LIMITED_MAX_BYTE = 2008;         //uploadBILimitedMaxByte
    private static final int KEY_UPLOAD_BI_MAX_COUNT = 2009;               //uploadBIMaxCount
    private static final int KEY_UPLOAD_BI_STRATEGY_TYPE = 2010;         //dConfUploadBIStratType
    private static final int KEY_UPLOAD_BI_VALID_ACTIVE_MIN_TIME = 2011;     //uploadBIValidActiveMinTime
    private static final int KEY_UPLOAD_BI_VALID_ACTIVE_MAX_TIME = 2012;    //uploadBIValidActiveMaxTime
    private static final int KEY_UPLOAD_ALWAYS_COLLECT_ENABLE = 2013;    //alwaysCollectEnable
    private static final int KEY_UPLOAD_ALWAYS_HOOK_ENABLE = 2014;      //alwaysHookEnable
    private static final int KEY_INIT_GESHU_ENABLE = 2015;         //initGeshuEnable
    private static final int KEY_PAGE_EVENT_ENABLE = 2016;        //pageEventEnable
    private static final int KEY_UPLOAD_SDK_STAT_ENABLE = 2017; //dConfUploadSdkStatEnable
    private static final int KEY_UPLOAD_SDK_APPLIST_ENABLE = 2018; //dConfUploadSdkApplistEnable

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile ConfigStore instance;

    private ConfigStore() {
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each building one.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public void saveTimestamp(long timestamp) {
        // Stored as decimal text passed through decrypt; loadAll restores it into
        // IasConfig.tagTimestamp with Long.parseLong.
        this.saveBytes(KEY_TAG_TIMESTAMP, this.decrypt(String.valueOf(timestamp).getBytes()));
    }

    public void saveDynamicTimestamp() {
        // Reads IasConfig.dConfBaseTimestamp at call time, so the caller must set that field
        // first; loadAll parses it back with Long.parseLong.
        this.saveString(KEY_DYNAMIC_TIMESTAMP, String.valueOf(IasConfig.dConfBaseTimestamp));
    }

    public void saveDynamicTag() {
        // Stores the current IasConfig.dConfTag as text; if it is empty, loadAll's emptiness check
        // skips the row and leaves IasConfig.dConfTag as it was.
        this.saveString(KEY_DYNAMIC_TAG, IasConfig.dConfTag);
    }

    public void saveTag(String tag) {
        // tag must be non-null: getBytes runs before saveBytes and outside its try, so a null
        // value throws to the caller instead of being logged.
        this.saveBytes(KEY_TAG, this.decrypt(tag.getBytes()));
    }

    public void saveSecondaryTag(String tag) {
        this.saveBytes(KEY_SECONDARY_TAG, this.decrypt(tag.getBytes()));
    }

    public void saveFirstTag(String tag) {
        this.saveBytes(KEY_FIRST_TAG, this.decrypt(tag.getBytes()));
    }

    public void saveUploadEventTimestamp(long currentTimeMillis) {
        // loadAll restores this value into IasConfig.lastConfigTime, not into a field named after
        // upload events.
        this.saveBytes(KEY_UPLOAD_EVENT_TIMESTAMP, this.decrypt(String.valueOf(currentTimeMillis).getBytes()));
    }

    public void savePageInfo(PageEvent pageEvent) {
        // Each page field is its own row. The optional fields below are skipped when empty, so
        // their rows keep the previous page's values and loadAll will restore those.
        this.saveBytes(KEY_PAGE_CURRENT_NAME, this.decrypt(pageEvent.getPageClass().getBytes()));
        if(!TextUtils.isEmpty(pageEvent.getReferrer()))
            this.saveBytes(KEY_PAGE_FROM_NAME, this.decrypt(pageEvent.getReferrer().getBytes()));
        // loadAll restores the end time into IasConfig.pageEnterTime and the duration into
        // IasConfig.pageExitTime. Both must stay decimal long text for that parse.
        this.saveBytes(KEY_PAGE_ENTER_TIME, this.decrypt(String.valueOf(pageEvent.getEndTime()).getBytes()));
        this.saveBytes(KEY_PAGE_EXIT_TIME, this.decrypt(String.valueOf(pageEvent.getDuration()).getBytes()));
        if(!TextUtils.isEmpty(pageEvent.getExtra()))
            this.saveBytes(KEY_PAGE_TITLE, this.decrypt(pageEvent.getExtra().getBytes()));
        if(!TextUtils.isEmpty(pageEvent.getSessionId()))
            this.saveBytes(KEY_PAGE_WEBVIEW_TITLE, this.decrypt(pageEvent.getSessionId().getBytes()));
        // loadAll restores this value into IasConfig.pageIsExit.
        this.saveBytes(KEY_PAGE_IS_EXIT, this.decrypt(pageEvent.getUserId().getBytes()));
        Logger2.logDebug("page... setPageInfo pageName:" + pageEvent.getPageClass()
                + ",from:" + pageEvent.getReferrer() + ",enterTime:" + pageEvent.getEndTime() + ",exitTime:" + pageEvent.getDuration()
                + ",title:" + pageEvent.getExtra() + ",wvTitle:" + pageEvent.getSessionId()+",isExit:"+pageEvent.getUserId());
    }

    /**
     * loadAll restores this value into IasConfig.baseConfigsJson.
     */
    public void saveBaseConfigs(String s) {
        // s must be non-null, since getBytes runs before the logged try in saveBytes.
        this.saveBytes(KEY_BASE_CONFIGS, this.decrypt(s.getBytes()));
    }
    public void saveSdkStartTimestamp(long timestamp) {
        // loadAll restores this value into IasConfig.lastLoginTime with Long.parseLong.
        this.saveBytes(KEY_SDK_START_TIMESTAMP, this.decrypt(String.valueOf(timestamp).getBytes()));
    }

    public void saveSdkEndTimestamp(long timestamp) {
        // loadAll restores this value into IasConfig.lastTokenTime with Long.parseLong.
        this.saveBytes(KEY_SDK_END_TIMESTAMP, this.decrypt(String.valueOf(timestamp).getBytes()));
    }
    public void saveBindInfoTimestamp(long timestamp) {
        // loadAll restores this value into IasConfig.lastPageTime with Long.parseLong.
        this.saveBytes(KEY_BIND_INFO_TIMESTAMP, this.decrypt(String.valueOf(timestamp).getBytes()));
    }

    public void saveImei(String imei) {
        // Also called by loadAll when no IMEI row was found and the device returns one.
        this.saveBytes(KEY_IMEI, this.decrypt(imei.getBytes()));
    }

    public void saveMac(String mac) {
        // Also called by loadAll when no MAC row was found and the device returns one.
        this.saveBytes(KEY_MAC, this.decrypt(mac.getBytes()));
    }

    public void saveFirstBindDevice(String firstTimeStamp) {
        // Plain text; loadAll restores it into IasConfig.bindFlag.
        this.saveString(KEY_FIRST_DEVICE, firstTimeStamp);
    }

    public void saveBackgroundStart(String isBackgroundStart) {
        // Plain text; loadAll restores it into IasConfig.backgroundStart.
        this.saveString(KEY_BACKGROUND_START, isBackgroundStart);
    }

    public void saveFirstBindDeviceNew(String firstTimeStamp) {
        // Plain text; loadAll restores it into IasConfig.deviceToken.
        this.saveString(KEY_FIRST_BIND_DEVICE_NEW, firstTimeStamp);
    }

    /**
     * Reads every row in one pass and assigns each known key to its IasConfig field. Row order
     * does not matter, because each key maps to one field, with one exception: KEY_DEFAULT_TAG and
     * KEY_UPLOAD_BI_STRATEGY_TYPE both set dConfUploadBIStratType, so the row read last wins.
     */
    public void loadAll() {
        Cursor cursor = null;
        try {
            // No where clause: every row is visited, and rows with unknown keys are dropped by the
            // default branch below.
            cursor = helper.getReadableDatabase().rawQuery("select *from " + getTableName(), new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if the column is missing; the outer catch logs
                    // it and ends the load.
                    int key = cursor.getInt(cursor.getColumnIndexOrThrow("s"));
                    String s = null;
                    byte[] bytes = null;
                    // encrypted values are stored as blobs, plain settings as text
                    switch (key) {
                        case KEY_PAGE_CURRENT_NAME:
                        case KEY_PAGE_FROM_NAME:
                        case KEY_PAGE_ENTER_TIME:
                        case KEY_PAGE_EXIT_TIME:
                        case KEY_PAGE_TITLE:
                        case KEY_PAGE_WEBVIEW_TITLE:
                        case KEY_PAGE_IS_EXIT:
                        case KEY_FIRST_TAG:
                        case KEY_SECONDARY_TAG:
                        case KEY_TAG:
                        case KEY_TAG_TIMESTAMP:
                        case KEY_IMEI:
                        case KEY_MAC:
                        case KEY_UPLOAD_EVENT_TIMESTAMP:
                        case KEY_DEFAULT_TAG:
                        case KEY_TRAN_DATA_E2T_TIMESTAMP:
                        case KEY_UPLOAD_PERIOD_MINUTES:
                        case KEY_LOCAL_TAG_NUMBER:
                        case KEY_LOCAL_TAG:
                        case KEY_LOCAL_SUB_TAG:
                        case KEY_LOCAL_TAG_ENABLED:
                        case KEY_BIND_INFO_TIMESTAMP:
                        case KEY_SDK_START_TIMESTAMP:
                        case KEY_SDK_END_TIMESTAMP:
                        case KEY_BASE_CONFIGS:
                            // Blob rows are decoded later with decryptToString, so s stays null
                            // for these keys.
                            bytes = cursor.getBlob(cursor.getColumnIndexOrThrow("b"));
                            break;
                        case KEY_DYNAMIC_TAG:
                        case KEY_DYNAMIC_TIMESTAMP:
                        case KEY_FIRST_DEVICE:
                        case KEY_FIRST_BIND_DEVICE_NEW:
                        case KEY_BACKGROUND_START:
                        case KEY_REQ_MAX_RECORD:
                        case KEY_UPLOAD_BI_INTERVAL:
                        case KEY_UPLOAD_BI_EVENT_LIMITED_MAX_COUNT:
                        case KEY_UPLOAD_BI_LIMITED_MAX_BYTE:
                        case KEY_UPLOAD_BI_MAX_COUNT:
                        case KEY_UPLOAD_BI_STRATEGY_TYPE:
                        case KEY_UPLOAD_BI_VALID_ACTIVE_MIN_TIME:
                        case KEY_UPLOAD_BI_VALID_ACTIVE_MAX_TIME:
                        case KEY_UPLOAD_ALWAYS_COLLECT_ENABLE:
                        case KEY_UPLOAD_ALWAYS_HOOK_ENABLE:
                        case KEY_INIT_GESHU_ENABLE:
                        case KEY_PAGE_EVENT_ENABLE:
                        case KEY_UPLOAD_SDK_STAT_ENABLE:
                        case KEY_UPLOAD_SDK_APPLIST_ENABLE:
                            // Text rows leave bytes null, so the second switch must read s and
                            // never call decryptToString for these keys.
                            s = cursor.getString(cursor.getColumnIndexOrThrow("b"));
                            break;
                        default:
                            // Inside a do-while, continue jumps to the cursor.moveToNext()
                            // condition, so a row with an unknown key is skipped and the loop goes
                            // on.
                            continue;

                    }
                    // Skips rows whose text is empty or whose blob is null, so the field keeps its
                    // in-memory value.
                    if (!TextUtils.isEmpty(s) || bytes != null) {
                        // Per-row try: a value that fails to parse is logged, and the loop
                        // continues with the next row.
                        try {
                            switch (key) {
                                case KEY_DYNAMIC_TIMESTAMP:
                                    // Long.parseLong throws NumberFormatException on non-numeric
                                    // text, which the per-row catch logs.
                                    IasConfig.dConfBaseTimestamp = Long.parseLong(s);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic config timestamp, value:" + IasConfig.dConfBaseTimestamp);
                                    break;
                                case KEY_DYNAMIC_TAG:
                                    IasConfig.dConfTag = s;
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.dConfTag);
                                    break;
                                case KEY_PAGE_CURRENT_NAME:
                                    IasConfig.pageCurrentName = this.decryptToString(bytes);
                                    Logger2.logDebug("read pageCurrentName from db :" + IasConfig.pageCurrentName);
                                    break;
                                case KEY_PAGE_FROM_NAME:
                                    IasConfig.pageFromName = this.decryptToString(bytes);
                                    Logger2.logDebug("read pageFromName from db :" + IasConfig.pageFromName);
                                    break;
                                case KEY_PAGE_EXIT_TIME:
                                    // Holds the page duration, because savePageInfo writes
                                    // getDuration into KEY_PAGE_EXIT_TIME.
                                    IasConfig.pageExitTime = Long.valueOf(this.decryptToString(bytes));
                                    Logger2.logDebug("read pageExitTime from db :" + IasConfig.pageExitTime);
                                    break;
                                case KEY_PAGE_ENTER_TIME:
                                    // Holds the page end time, because savePageInfo writes
                                    // getEndTime into KEY_PAGE_ENTER_TIME.
                                    IasConfig.pageEnterTime = Long.valueOf(this.decryptToString(bytes));
                                    Logger2.logDebug("read pageEnterTime from db :" + IasConfig.pageEnterTime);
                                    break;
                                case KEY_PAGE_TITLE:
                                    IasConfig.pageTitle = this.decryptToString(bytes);
                                    Logger2.logDebug("read pageTitle from db :" + IasConfig.pageTitle);
                                    break;
                                case KEY_PAGE_WEBVIEW_TITLE:
                                    IasConfig.pageWebviewTitle = this.decryptToString(bytes);
                                    Logger2.logDebug("read pageWebviewTitle from db :" + IasConfig.pageWebviewTitle);
                                    break;
                                case KEY_PAGE_IS_EXIT:
                                    IasConfig.pageIsExit = this.decryptToString(bytes);
                                    Logger2.logDebug("read pageIsExit from db :" + IasConfig.pageIsExit);
                                    break;
                                case KEY_FIRST_TAG:
                                    IasConfig.firstTag = this.decryptToString(bytes);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.firstTag);
                                    break;
                                case KEY_SECONDARY_TAG:
                                    IasConfig.secondaryTag = this.decryptToString(bytes);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.secondaryTag);
                                    break;
                                case KEY_TAG:
                                    IasConfig.tag = this.decryptToString(bytes);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.tag);
                                    break;
                                case KEY_TAG_TIMESTAMP:
                                    // The decoded text must be decimal, as written by
                                    // saveTimestamp.
                                    IasConfig.tagTimestamp = Long.parseLong(this.decryptToString(bytes));
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.tagTimestamp);
                                    break;
                                case KEY_DEFAULT_TAG:
                                    IasConfig.dConfUploadBIStratType = Integer.parseInt(this.decryptToString(bytes));
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.dConfUploadBIStratType);
                                    break;
                                case KEY_TRAN_DATA_E2T_TIMESTAMP:
                                    IasConfig.lastEventTime = Long.parseLong(this.decryptToString(bytes));
                                    Logger2.logDebug("read tranDataE2TTimestamp from db : " + IasConfig.lastEventTime);
                                    break;
                                case KEY_UPLOAD_PERIOD_MINUTES:
                                    IasConfig.uploadPeriodMinutes = Integer.parseInt(this.decryptToString(bytes));
                                    Logger2.logDebug("read upload period minutes from db : " + IasConfig.uploadPeriodMinutes);
                                    break;
                                case KEY_LOCAL_TAG_NUMBER:
                                    IasConfig.localTagNumber = Integer.parseInt(this.decryptToString(bytes));
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.localTagNumber);
                                    break;
                                case KEY_LOCAL_TAG:
                                    IasConfig.localTag = this.decryptToString(bytes);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.localTag);
                                    break;
                                case KEY_LOCAL_SUB_TAG:
                                    IasConfig.localSubTag = this.decryptToString(bytes);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.localSubTag);
                                    break;
                                case KEY_LOCAL_TAG_ENABLED:
                                    // Boolean.parseBoolean gives true only for "true", ignoring
                                    // case; any other text gives false.
                                    IasConfig.localTagEnabled = Boolean.parseBoolean(this.decryptToString(bytes));
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.localTagEnabled);
                                    break;
                                case KEY_IMEI:
                                    IasConfig.imei = this.decryptToString(bytes);
                                    Logger2.logDebug("read imei from db : " + IasConfig.imei);
                                    break;
                                case KEY_MAC:
                                    IasConfig.macAddress = this.decryptToString(bytes);
                                    Logger2.logDebug("read mac from db :" + IasConfig.macAddress);
                                    break;
                                case KEY_FIRST_DEVICE:
                                    IasConfig.bindFlag = TextUtils.isEmpty(s) ? "1" : s;
                                    Logger2.logDebug("read isFirstBindDevice from db : " + IasConfig.bindFlag);
                                    break;
                                case KEY_FIRST_BIND_DEVICE_NEW:
                                    IasConfig.deviceToken = TextUtils.isEmpty(s) ? String.valueOf(System.currentTimeMillis()) : s;
                                    Logger2.logDebug("read isFirstBindDevice_new from db : " + IasConfig.deviceToken);
                                    break;
                                case KEY_BACKGROUND_START:
                                    IasConfig.backgroundStart = TextUtils.isEmpty(s) ? "0" : s;
                                    Logger2.logDebug("read KEY_ISBACKGROUND_START from db : " + IasConfig.backgroundStart);
                                    break;
                                case KEY_BASE_CONFIGS:
                                    IasConfig.baseConfigsJson = this.decryptToString(bytes);
                                    Logger2.logDebug("read baseConfigs from db : " + IasConfig.baseConfigsJson);
                                    break;
                                case KEY_UPLOAD_EVENT_TIMESTAMP:
                                    IasConfig.lastConfigTime = Long.parseLong(this.decryptToString(bytes));
                                    Logger2.logDebug("read uploadEventTimestamp from db : " + IasConfig.lastConfigTime);
                                    break;
                                case KEY_SDK_START_TIMESTAMP:
                                    IasConfig.lastLoginTime = Long.parseLong(this.decryptToString(bytes));
                                    Logger2.logDebug("read sdkStartTimestamp from db : " + IasConfig.lastLoginTime);
                                    break;
                                case KEY_SDK_END_TIMESTAMP:
                                    IasConfig.lastTokenTime = Long.parseLong(this.decryptToString(bytes));
                                    Logger2.logDebug("read sdkEndTimestamp from db : " + IasConfig.lastTokenTime);
                                    break;
                                case KEY_BIND_INFO_TIMESTAMP:
                                    IasConfig.lastPageTime = Long.parseLong(this.decryptToString(bytes));
                                    Logger2.logDebug("read bindInfoTimestamp from db : " + IasConfig.lastPageTime);
                                    break;
                                case KEY_UPLOAD_BI_INTERVAL:
                                    // Stored by loadConfig as normalized integer text, e.g. "010"
                                    // saved as "10".
                                    IasConfig.uploadBIInterval = Integer.parseInt(s);
                                    Logger2.logDebug("read upload bi interval from db : " + IasConfig.uploadBIInterval);
                                    break;
                                case KEY_UPLOAD_BI_EVENT_LIMITED_MAX_COUNT:
                                    IasConfig.uploadBIEventLimitedMaxCount = Integer.parseInt(s);
                                    Logger2.logDebug("read upload bi event limited max count from db : " + IasConfig.uploadBIEventLimitedMaxCount);
                                    break;
                                case KEY_UPLOAD_BI_LIMITED_MAX_BYTE:
                                    IasConfig.uploadBILimitedMaxByte = Integer.parseInt(s);
                                    Logger2.logDebug("read upload bi limited max byte from db : " + IasConfig.uploadBILimitedMaxByte);
                                    break;
                                case KEY_UPLOAD_BI_MAX_COUNT:
                                    IasConfig.uploadBIMaxCount = Integer.parseInt(s);
                                    Logger2.logDebug("read upload bi limited max count from db : " + IasConfig.uploadBIMaxCount);
                                    break;
                                case KEY_UPLOAD_BI_STRATEGY_TYPE:
                                    // Same field as KEY_DEFAULT_TAG above; whichever row the
                                    // cursor returns later overwrites the other.
                                    IasConfig.dConfUploadBIStratType = Integer.parseInt(s);
                                    Logger2.logDebug("read upload bi strategy type from db : " + IasConfig.dConfUploadBIStratType);
                                    break;
                                case KEY_UPLOAD_BI_VALID_ACTIVE_MIN_TIME:
                                    // Already in milliseconds: a remote value of "5" was stored as
                                    // "5000" by loadConfig and is restored here as 5000.
                                    IasConfig.uploadBIValidActiveMinTime = Long.parseLong(s);
                                    Logger2.logDebug("read upload bi valid active min time from db : " + IasConfig.uploadBIValidActiveMinTime);
                                    break;
                                case KEY_UPLOAD_BI_VALID_ACTIVE_MAX_TIME:
                                    IasConfig.uploadBIValidActiveMaxTime = Long.parseLong(s);
                                    Logger2.logDebug("read upload bi valid active time max from db : " + IasConfig.uploadBIValidActiveMaxTime);
                                    break;
                                case KEY_UPLOAD_ALWAYS_COLLECT_ENABLE:
                                    // Stored as "true" or "false" by loadConfig, so parseBoolean
                                    // round-trips it.
                                    IasConfig.alwaysCollectEnable = Boolean.parseBoolean(s);
                                    Logger2.logDebug("read upload always collect enable from db : " + IasConfig.alwaysCollectEnable);
                                    break;
                                case KEY_UPLOAD_ALWAYS_HOOK_ENABLE:
                                    IasConfig.alwaysHookEnable = Boolean.parseBoolean(s);
                                    Logger2.logDebug("read upload always hook enable from db : " + IasConfig.alwaysHookEnable);
                                    break;
                                case KEY_INIT_GESHU_ENABLE:
                                    IasConfig.initGeshuEnable = Boolean.parseBoolean(s);
                                    Logger2.logDebug("read init geshu enable from db : " + IasConfig.initGeshuEnable);
                                    break;
                                case KEY_PAGE_EVENT_ENABLE:
                                    IasConfig.pageEventEnable = Boolean.parseBoolean(s);
                                    Logger2.logDebug("read page event enable from db : " + IasConfig.pageEventEnable);
                                    break;
                                case KEY_UPLOAD_SDK_STAT_ENABLE:
                                    IasConfig.dConfUploadSdkStatEnable = Boolean.parseBoolean(s);
                                    Logger2.logDebug("read sdk stat enable from db : " + IasConfig.dConfUploadSdkStatEnable);
                                    break;
                                case KEY_UPLOAD_SDK_APPLIST_ENABLE:
                                    IasConfig.dConfUploadSdkApplistEnable = Boolean.parseBoolean(s);
                                    Logger2.logDebug("read sdk applist enable from db : " + IasConfig.dConfUploadSdkApplistEnable);
                                    break;
                                case KEY_REQ_MAX_RECORD:
                                    // The raw remote text is stored before parsing in loadConfig,
                                    // so non-numeric text can reach this parse and be logged here.
                                    IasConfig.reqMaxRecord = Integer.parseInt(s);
                                    Logger2.logDebug("read config from db --- key:" + key + "#dynamic tag, value:" + IasConfig.reqMaxRecord);
                            }
                        } catch (Throwable throwable) {
                            Logger2.logError(throwable);
                        }
                    }
                } while (cursor.moveToNext());
            }
            // Runs even when the table is empty, because moveToFirst returning false only skips
            // the loop; it is skipped if the query itself threw.
            if (TextUtils.isEmpty(IasConfig.macAddress)) {
                String mac = DeviceInfo.getMacAddress(IasConfig.appContext);
                if (!TextUtils.isEmpty(mac)) {
                    Logger2.logDebug("db mac is null,read new mac : " + mac);
                    IasConfig.macAddress = mac;
                    this.saveMac(mac);
                }
            }
            // Has its own try, so a failure reading the device IMEI is logged here with
            // IasConfig.imei left unchanged.
            if (TextUtils.isEmpty(IasConfig.imei)) {
                try {
                    String imei = DeviceInfo.getImei(IasConfig.appContext);

                    if (!TextUtils.isEmpty(imei)) {
                        IasConfig.imei = imei;
                        this.saveImei(imei);
                        Logger2.logDebug("db imei is null,read new imei : " + imei);
                    }
                } catch (Throwable throwable) {
                    Logger2.logError(throwable);
                }
            }
        } catch (Throwable throwable) {
            Logger2.logError(throwable);
        } finally {
            // Closes the cursor on every path, including after a failed query or parse; a close
            // failure is only logged.
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                    Logger2.logError(throwable);
                }
        }
    }

    /**
     * Applies each remote setting in a fixed order. A non-empty value is saved and applied; a
     * missing or empty one deletes the row and applies a default, so loadAll later keeps that
     * default. Every get casts to String, so a non-String value throws ClassCastException.
     */
    public void loadConfig(Map map) {
        try {
            String tmpReqMaxRecord = (String) map.get("sdk.ias.one.req.max.records");
            if (!TextUtils.isEmpty(tmpReqMaxRecord)) {
                // The raw text is saved before Integer.parseInt, so text that fails to parse is
                // already stored when the exception leaves the method.
                saveString(KEY_REQ_MAX_RECORD, tmpReqMaxRecord);
                IasConfig.reqMaxRecord = Integer.parseInt(tmpReqMaxRecord);
            } else {
                deleteByKey(KEY_REQ_MAX_RECORD);
                // Default when the key is absent or empty; the deleted row keeps loadAll from
                // bringing back an older value.
                IasConfig.reqMaxRecord = 100;
            }

            String tmpUploadBIInterval = (String) map.get("sdk.ias.upload.bi.interval");
            if (!TextUtils.isEmpty(tmpUploadBIInterval)) {
                // Parsed before saving, so only valid integers are stored, in normalized form such
                // as "007" becoming "7"; invalid text throws before anything is written.
                saveString(KEY_UPLOAD_BI_INTERVAL, String.valueOf(Integer.parseInt(tmpUploadBIInterval)));
                IasConfig.uploadBIInterval = Integer.parseInt(tmpUploadBIInterval);
            } else {
                deleteByKey(KEY_UPLOAD_BI_INTERVAL);
                IasConfig.uploadBIInterval = 10;
            }

            String tmpUploadBIEventLimitedMaxCount = (String) map.get("sdk.ias.upload.bi.event.limited.max.count");
            if (!TextUtils.isEmpty(tmpUploadBIEventLimitedMaxCount)) {
                // Like reqMaxRecord, the raw text is saved before it is parsed.
                saveString(KEY_UPLOAD_BI_EVENT_LIMITED_MAX_COUNT, tmpUploadBIEventLimitedMaxCount);
                IasConfig.uploadBIEventLimitedMaxCount = Integer.parseInt(tmpUploadBIEventLimitedMaxCount);
            } else {
                deleteByKey(KEY_UPLOAD_BI_EVENT_LIMITED_MAX_COUNT);
                IasConfig.uploadBIEventLimitedMaxCount = 10;
            }

            String tmpUploadBILimitedMaxByte = (String) map.get("sdk.ias.upload.bi.limited.max.byte");
            if (!TextUtils.isEmpty(tmpUploadBILimitedMaxByte)) {
                // Parsed before saving, like the interval above; the default below is 5120.
                saveString(KEY_UPLOAD_BI_LIMITED_MAX_BYTE, String.valueOf(Integer.parseInt(tmpUploadBILimitedMaxByte)));
                IasConfig.uploadBILimitedMaxByte = Integer.parseInt(tmpUploadBILimitedMaxByte);
            } else {
                deleteByKey(KEY_UPLOAD_BI_LIMITED_MAX_BYTE);
                IasConfig.uploadBILimitedMaxByte = 5120;
            }

            String tmpUploadBIMaxCount = (String) map.get("sdk.ias.upload.bi.max.count");
            if (!TextUtils.isEmpty(tmpUploadBIMaxCount)) {
                // Raw text saved before parsing, as above.
                saveString(KEY_UPLOAD_BI_MAX_COUNT, tmpUploadBIMaxCount);
                IasConfig.uploadBIMaxCount = Integer.parseInt(tmpUploadBIMaxCount);
            } else {
                deleteByKey(KEY_UPLOAD_BI_MAX_COUNT);
                IasConfig.uploadBIMaxCount = 10;
            }

            String tmpUploadBIStrategyType = (String) map.get("sdk.ias.upload.strat.type");
            if (!TextUtils.isEmpty(tmpUploadBIStrategyType)) {
                // Raw text saved before parsing; the default below is 0.
                saveString(KEY_UPLOAD_BI_STRATEGY_TYPE, tmpUploadBIStrategyType);
                IasConfig.dConfUploadBIStratType = Integer.parseInt(tmpUploadBIStrategyType);
            } else {
                deleteByKey(KEY_UPLOAD_BI_STRATEGY_TYPE);
                IasConfig.dConfUploadBIStratType = 0;
            }

            String tmpUploadBIValidActiveMinTime = (String) map.get("sdk.ias.upload.bi.valid.active.min.time");
            if (!TextUtils.isEmpty(tmpUploadBIValidActiveMinTime)) {
                // Seconds from the map are stored and applied as milliseconds, e.g. "30" becomes
                // 30000.
                saveString(KEY_UPLOAD_BI_VALID_ACTIVE_MIN_TIME, String.valueOf(Long.parseLong(tmpUploadBIValidActiveMinTime) * 1000L));
                IasConfig.uploadBIValidActiveMinTime = Long.parseLong(tmpUploadBIValidActiveMinTime) * 1000L;
            } else {
                deleteByKey(KEY_UPLOAD_BI_VALID_ACTIVE_MIN_TIME);
                // Default is 1000 ms, i.e. one second, matching the seconds-to-milliseconds
                // scaling above.
                IasConfig.uploadBIValidActiveMinTime = 1000L;
            }

            String tmpUploadBIValidActiveMaxTime = (String) map.get("sdk.ias.upload.bi.valid.active.max.time");
            if (!TextUtils.isEmpty(tmpUploadBIValidActiveMaxTime)) {
                saveString(KEY_UPLOAD_BI_VALID_ACTIVE_MAX_TIME, String.valueOf(Long.parseLong(tmpUploadBIValidActiveMaxTime) * 1000L));
                IasConfig.uploadBIValidActiveMaxTime = Long.parseLong(tmpUploadBIValidActiveMaxTime) * 1000L;
            } else {
                deleteByKey(KEY_UPLOAD_BI_VALID_ACTIVE_MAX_TIME);
                // Default is 10800000 ms, which is 10800 seconds or three hours.
                IasConfig.uploadBIValidActiveMaxTime = 10800000L;
            }

            String tmpAlwaysCollectEnabe = (String) map.get("sdk.component.always.collect.enable");
            if (!TextUtils.isEmpty(tmpAlwaysCollectEnabe)) {
                // Stores the parsed result, so any text other than "true" (ignoring case) is saved
                // and applied as false.
                saveString(KEY_UPLOAD_ALWAYS_COLLECT_ENABLE, String.valueOf(Boolean.parseBoolean(tmpAlwaysCollectEnabe)));
                IasConfig.alwaysCollectEnable = Boolean.parseBoolean(tmpAlwaysCollectEnabe);
            } else {
                deleteByKey(KEY_UPLOAD_ALWAYS_COLLECT_ENABLE);
                IasConfig.alwaysCollectEnable = false;
            }

            String tmpAlwaysHookEnabe = (String) map.get("sdk.component.always.hook.enable");
            if (!TextUtils.isEmpty(tmpAlwaysHookEnabe)) {
                saveString(KEY_UPLOAD_ALWAYS_HOOK_ENABLE, String.valueOf(Boolean.parseBoolean(tmpAlwaysHookEnabe)));
                IasConfig.alwaysHookEnable = Boolean.parseBoolean(tmpAlwaysHookEnabe);
            } else {
                deleteByKey(KEY_UPLOAD_ALWAYS_HOOK_ENABLE);
                // Unlike alwaysCollectEnable, this flag defaults to true when the setting is
                // absent.
                IasConfig.alwaysHookEnable = true;
            }

            String tmpInitGeShuEnable = (String) map.get("sdk.ias.init.geshu.enable");
            if (!TextUtils.isEmpty(tmpInitGeShuEnable)) {
                // Boolean.valueOf(String) parses the same way as parseBoolean, so the stored text
                // and the applied field always agree.
                saveString(KEY_INIT_GESHU_ENABLE, String.valueOf(Boolean.valueOf(tmpInitGeShuEnable)));
                IasConfig.initGeshuEnable = Boolean.parseBoolean(tmpInitGeShuEnable);
            } else {
                deleteByKey(KEY_INIT_GESHU_ENABLE);
                IasConfig.initGeshuEnable = true;
            }

            String tmpPageEventEnable = (String) map.get("sdk.ias.page.event.enable");
            if (!TextUtils.isEmpty(tmpPageEventEnable)) {
                saveString(KEY_PAGE_EVENT_ENABLE, String.valueOf(Boolean.valueOf(tmpPageEventEnable)));
                IasConfig.pageEventEnable = Boolean.parseBoolean(tmpPageEventEnable);
            } else {
                deleteByKey(KEY_PAGE_EVENT_ENABLE);
                IasConfig.pageEventEnable = true;
            }

            String tmpUploadSdkStatEnable = (String) map.get("sdk.ias.upload.sdk.stat.enable");
            if (!TextUtils.isEmpty(tmpUploadSdkStatEnable)) {
                saveString(KEY_UPLOAD_SDK_STAT_ENABLE, String.valueOf(Boolean.valueOf(tmpUploadSdkStatEnable)));
                IasConfig.dConfUploadSdkStatEnable = Boolean.parseBoolean(tmpUploadSdkStatEnable);
            } else {
                deleteByKey(KEY_UPLOAD_SDK_STAT_ENABLE);
                IasConfig.dConfUploadSdkStatEnable = true;
            }

            String tmpUploadSdkApplistEnable = (String) map.get("sdk.ias.upload.sdk.applist.enable");
            if (!TextUtils.isEmpty(tmpUploadSdkApplistEnable)) {
                saveString(KEY_UPLOAD_SDK_APPLIST_ENABLE, String.valueOf(Boolean.valueOf(tmpUploadSdkApplistEnable)));
                IasConfig.dConfUploadSdkApplistEnable = Boolean.parseBoolean(tmpUploadSdkApplistEnable);
            } else {
                deleteByKey(KEY_UPLOAD_SDK_APPLIST_ENABLE);
                IasConfig.dConfUploadSdkApplistEnable = true;
            }

        } catch (Throwable throwable) {
            // One try covers all keys: the first exception stops processing. Settings before it
            // keep their new values, and later ones keep their previous in-memory values and rows.
            Logger2.logError(throwable);
        }

        Logger2.logDebug("reqMaxRecord:" + IasConfig.reqMaxRecord + ",uploadBIInterval" + IasConfig.uploadBIInterval + ",uploadBILimitedMacCount" + IasConfig.uploadBIMaxCount + ",uploadBIEventLimitedMaxCount" + IasConfig.uploadBIEventLimitedMaxCount + ",uploadBILimitedMaxByte" + IasConfig.uploadBILimitedMaxByte + ",uploadBILimitedMaxCount" + IasConfig.uploadBIMaxCount + ",dConfUploadBIStratType" + IasConfig.dConfUploadBIStratType);
    }

    /**
     * Removes the row for one key; errors are logged, not thrown, so loadConfig goes on to set the
     * default.
     */
    private void deleteByKey(int key) {
        try {
            // The key is passed as text to fill the s=? placeholder.
            helper.getWritableDatabase().delete(getTableName(), "s=?", new String[]{key + ""});
        } catch (Throwable throwable) {
            Logger2.logError(throwable);
        }
    }

    @Override
    String getCreateSql() {
        // s is the primary key, so each key has at most one row and replace overwrites it. Column
        // b is declared text but also holds the byte arrays from saveBytes, which SQLite keeps as
        // blobs.
        String createTableSql = "create table if not exists " + getTableName() + "(s integer primary key, b text)";
        return createTableSql;
    }

    @Override
    String getTableName() {
        // saveString and saveBytes name this table with a literal "r" instead of calling this
        // method, so a rename must change all three.
        return "r";
    }

    /**
     * Writes one text value under the key; failures are logged and the earlier row stays in place.
     */
    private void saveString(int key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("s", key);
            values.put("b", value);
            // replace inserts the row or, when the key already exists, deletes the old row and
            // inserts the new one, so each save overwrites the earlier value.
            helper.getWritableDatabase().replace("r", null, values);
        } catch (Throwable throwable) {
            Logger2.logError(throwable);
        }
    }

    /**
     * Same as saveString but stores a byte array, which loadAll reads back with getBlob for the
     * keys in its blob group.
     */
    private void saveBytes(int key, byte[] value) {
        try {
            ContentValues values = new ContentValues();
            values.put("s", key);
            values.put("b", value);
            helper.getWritableDatabase().replace("r", null, values);
        } catch (Throwable throwable) {
            Logger2.logError(throwable);
        }
    }
}
