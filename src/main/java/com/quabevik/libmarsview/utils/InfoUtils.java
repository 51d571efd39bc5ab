/*
 * Collects device and environment facts for an Android app: target SDK, ROM family, Android
 * version, model, Wi‑Fi IP, SSID and BSSID, data-partition size, root status and a device
 * identifier. All methods are static. The only state they keep is in getDeviceId, which stores a
 * generated identifier in a private SharedPreferences file. Private helpers read system properties
 * through reflection, format packed IPv4 integers and run shell commands, and the public methods
 * build on them. Most methods pair AppMethodBeat.i with AppMethodBeat.o under the same id, so
 * every return path, including early returns and catch blocks, reaches the exit marker.
 */
package com.quabevik.libmarsview.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.quabevik.libmarsview.utils.encryption.MD5Util;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;

/**
 * 获取设备信息
 */
public class InfoUtils {

    /**
     * 获取appTargetSDK
     */
    public static int getTargetSdkVersion(Context context) {
        AppMethodBeat.i(46140);
        // Stays 0 when the package manager cannot find the app's own package, so callers get 0
        // instead of an exception.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(46140);
        return targetSdkVersion;
    }

    /**
     * 获取rom系列
     * 1、sys_miui
     * 2、sys_emui
     * 3、sys_flyme
     */
    public static String getRomName() {
        AppMethodBeat.i(46137);
        // Null is returned when build.prop cannot be read or no family matches; MIUI keys are
        // checked first, then EMUI keys, then the Flyme display id, and the first match wins.
        String rom = null;
        try {
            Properties prop = new Properties();
            // build.prop is loaded from the system root directory; an IOException here skips all
            // three checks, including the Flyme one, which does not need the file.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                prop.load(in);
            }
            if (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null) {
                rom = "sys_miui";
            } else if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
                    || prop.getProperty("ro.build.version.emui", null) != null
                    || prop.getProperty("ro.confg.hw_systemversion", null) != null) {
                rom = "sys_emui";
            } else if (getBuildDisplayId().toLowerCase().contains("flyme")) {
                rom = "sys_flyme";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(46137);
        return rom;
    }

    private static String intToIp(int i) {
        AppMethodBeat.i(46143);
        String retStr = (i & 0xFF) + "." + ((i >> 8) & 0xFF)
                + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
        AppMethodBeat.o(46143);
        return retStr;
    }

    private static String getSystemProperty(String name, String defValue) {
        AppMethodBeat.i(46139);
        String value;
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; get
            // is static, so the Class object passed as the receiver is ignored.
            Class prop = Class.forName("android.os.SystemProperties");
            value = (String) prop.getMethod("get", String.class, String.class).invoke(prop, name, defValue);
        } catch (Exception e) {
            AppMethodBeat.o(46139);
            return defValue;
        }
        AppMethodBeat.o(46139);
        return value;
    }

    /**
     * Treats a command as successful when it prints at least one line on standard output; a launch
     * failure or empty output gives false. The process is destroyed in finally on every path, and
     * the trace exit marker also runs there.
     */
    private static boolean runCommandSucceeds(String commandString) {
        AppMethodBeat.i(46152);
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(commandString);
            if (new BufferedReader(new InputStreamReader(p.getInputStream())).readLine() != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
            AppMethodBeat.o(46152);
        }
    }

    public static String getBuildDisplayId() {
        AppMethodBeat.i(46138);
        String displayId = getSystemProperty("ro.build.display.id", "");
        AppMethodBeat.o(46138);
        return displayId;
    }

    /**
     * 获取IP地址
     */
    public static String getWifiIpAddress(Context context) {
        AppMethodBeat.i(46142);
        String ip = "";
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager){
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo){
                ip = intToIp(wifiInfo.getIpAddress());
            }
        }
        AppMethodBeat.o(46142);

        return ip;

    }

    /**
     * 获取androidVersion
     */
    public static String getAndroidVersion() {
        AppMethodBeat.i(46141);
        String ANDROID = "android" + Build.VERSION.RELEASE;
        AppMethodBeat.o(46141);
        return ANDROID;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        AppMethodBeat.i(46144);

        // Any exception inside the try, such as a null manager, a missing permission or a
        // non-numeric id, falls through to a freshly generated id.
        TelephonyManager tlm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            String id = tlm.getDeviceId();
            // Telephony ids longer than five characters are kept unless they parse as the number
            // zero; Long.valueOf throws on ids containing letters, which sends them to the catch
            // branch.
            if (!TextUtils.isEmpty(id) && id.length() > 5) {
                if (Long.valueOf(id) == 0) {
                    id = generateDeviceId(context);
                }
            } else {
                // Empty or short ids are replaced by one cached in the private device_id.xml
                // preferences, generated and stored on first use so later calls return the same
                // value.
                SharedPreferences p = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                id = p.getString("device_id", null);
                if (TextUtils.isEmpty(id)) {
                    id = generateDeviceId(context);
                    p.edit().putString("device_id", id).apply();
                }
            }

            AppMethodBeat.o(46144);
            return id;
        } catch (Exception e) {
            String generatedId = generateDeviceId(context);
            AppMethodBeat.o(46144);
            return generatedId;
        }

    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 产生设备ID
     */
    public static String generateDeviceId(Context context) {
        AppMethodBeat.i(46145);

        // Combines up to four sources (IMEI, ANDROID_ID, Wi‑Fi MAC and the serial hash), skipping
        // empty ones, and hashes the concatenation; the telephony and Wi‑Fi reads are wrapped so a
        // failure only leaves that part empty.
        Context mContext = context.getApplicationContext();
        String imei = "";
        String androidId = "";
        String wifiMac = "";
        String serialHashId = "";
        String id = "";

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ContentResolver cr = mContext.getContentResolver();
        if (cr != null) {
            androidId = Settings.Secure.getString(cr, "android_id");
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            try {
                wifiMac = wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        serialHashId = generateSerialHash();

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei);
        }
        if (!TextUtils.isEmpty(androidId)) {
            sb.append(androidId);
        }
        if (!TextUtils.isEmpty(wifiMac)) {
            sb.append(wifiMac);
        }
        if (!TextUtils.isEmpty(serialHashId)) {
            sb.append(serialHashId);
        }
        // The append order is fixed, and the same values in another order would hash differently.
        id = MD5Util.md5(sb.toString());
        // An empty hash is replaced by random UUID hex with dashes removed, which differs on every
        // call.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "").replace(" ", "");
        }
        AppMethodBeat.o(46145);
        return id;
    }

    /**
     * 产生设备ID
     */
    public static String generateSerialHash() {
        AppMethodBeat.i(46146);

        // Builds a pseudo id from "35" followed by thirteen digits, each the length of a Build
        // field modulo 10; for example a BRAND of "google" contributes 6 and a 12-character MODEL
        // contributes 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); // 13 digits

        String serial = "";
        String id = "";
        try {
            // Build.SERIAL is read reflectively; any failure, such as a null value or a missing
            // field, substitutes the literal "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();

            // The short id's hashCode becomes the high 64 bits and the serial's hashCode the low
            // 64 bits, each int sign-extended, and dropping dashes leaves 32 hex digits that stay
            // the same for the same build fields and serial.
            id = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-", "");
        } catch (Exception ex) {
            serial = "serial"; // 随便一个初始化
            id = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-", "");
        }

        AppMethodBeat.o(46146);
        return id;
    }

    /**
     * 获取wifi的BSSID
     */
    public static String getWifiBssid(Context context) {
        AppMethodBeat.i(46147);
        // Returns "undefind" when the manager or connection info is missing or the SSID is null;
        // otherwise the BSSID is returned exactly as WifiInfo reports it.
        String bssid = "undefind";
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager){
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo && wifiInfo.getSSID() != null){
                bssid = wifiInfo.getBSSID();
            }
        }
        AppMethodBeat.o(46147);

        return bssid;
    }

    /**
     * 获取wifi的SSID
     */
    public static String getWifiSsid(Context context) {
        AppMethodBeat.i(46148);
        // Uses the same fallback as getWifiBssid and returns the SSID exactly as WifiInfo gives
        // it.
        String ssid = "undefind";
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager){
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo && wifiInfo.getSSID() != null){
                ssid = wifiInfo.getSSID();
            }
        }
        AppMethodBeat.o(46148);

        return ssid;
    }

    /**
     * 获取data分区总容量档位
     */
    public static String getStorageSizeLevel() {
        AppMethodBeat.i(46149);
        File dataFile = Environment.getDataDirectory();

        StatFs statFs = new StatFs(dataFile.getPath());

        //获取block的SIZE
        long blockSize = statFs.getBlockSize();

        //获取BLOCK数量
        long totalBlocks = statFs.getBlockCount();

        String level = null;
        // Total bytes are blockSize × totalBlocks, and each upper limit is 1 GiB below its label,
        // with 127 GiB and above giving "256G". For example 4096-byte blocks × 2,500,000 =
        // 10,240,000,000 bytes, between 7 GiB and 15 GiB, gives "16G". The l suffixes keep the
        // limits in long, since 3 GiB already exceeds int range.
        if (blockSize * totalBlocks < 3l*1024l*1024l*1024l){
            level = "4G";
        }else if (blockSize * totalBlocks < 7l*1024l*1024l*1024l){
            level = "8G";
        }else if (blockSize * totalBlocks < 15l*1024l*1024l*1024l){
            level = "16G";
        }else if (blockSize * totalBlocks < 31l*1024l*1024l*1024l){
            level = "32G";
        }else if (blockSize * totalBlocks < 63l*1024l*1024l*1024l){
            level = "64G";
        }else if (blockSize * totalBlocks < 127l*1024l*1024l*1024l){
            level = "128G";
        }else{
            level = "256G";
        }
        AppMethodBeat.o(46149);

        return level;
    }

    /**
     * 获取data分区已用容量
     */
    public static String getUsedStorageSize(Context context) {
        AppMethodBeat.i(46150);
        File dataFile = Environment.getDataDirectory();

        StatFs statFs = new StatFs(dataFile.getPath());

        //获取block的SIZE
        long blockSize = statFs.getBlockSize();

        //获取BLOCK数量
        long totalBlocks = statFs.getBlockCount();

        //已使用容量
        long usedSize = blockSize * totalBlocks - (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();

        // Used space is total bytes minus bytes in blocks available to the app, and the long casts
        // keep that product from overflowing int. "0" is returned when the block size is not
        // positive; otherwise Formatter renders a localized human-readable size.
        String size = "0";
        if (blockSize > 0) {
            size = Formatter.formatFileSize(context, usedSize);
        }

        AppMethodBeat.o(46150);
        return size;
    }

    /**
     * 检查ROOT
     */
    public static int isRooted() {
        AppMethodBeat.i(46151);
        // Returns 1 for rooted and 0 otherwise, checking a test-keys build tag first, then the
        // Superuser.apk file, then which su.
        boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
        if (rooted) {
            AppMethodBeat.o(46151);
            return 1;
        }
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                AppMethodBeat.o(46151);
                return 1;
            }
        } catch (Exception e) {
        }
        // Each attempt spawns a process, and || stops at the first command that prints anything,
        // so later forms run only when earlier ones print nothing or fail.
        rooted = runCommandSucceeds("/system/xbin/which su")
                || runCommandSucceeds("/system/bin/which su")
                || runCommandSucceeds("which su")
                || runCommandSucceeds("busybox which su");
        int isRooted = rooted ? 1 : 0;
        AppMethodBeat.o(46151);

        return isRooted;
    }

}
