/*
 * Gathers device and app facts and exports them as string maps for reporting. getInstance fills
 * the static facts once, on its first call, into a shared instance, reading the context from
 * RPSDK.getContext(). updateRuntimeInfo must be called separately to fill the memory and liveness
 * fields, which otherwise stay at the empty strings the constructor sets. toMap and
 * toUnderscoreMap copy the same sixteen fields as they stand at call time, with camelCase or
 * snake_case keys.
 */
package com.alibaba.security.rp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.RPSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    public String appName;

    public String appVersion;

    public String cpuArch;

    public String supportNeon;

    public String mobileModel;

    public String manufacturer;

    public String osName;

    public String osVersion;

    public String rpSdkName;

    public String rpSdkVersion;

    public String clientType;

    public String livenessSdkName;

    public String livenessSdkVersion;

    public String availableMemory;

    public String totalMemory;
    /**
     * 包名
     */
    public String appPackName;

    /**
     * Shared instance, created on the first getInstance call and returned unchanged on every later
     * call.
     */
    static DeviceInfo instance;

    public static DeviceInfo getInstance() {

        // The fields below are filled only once, so RPSDK.getContext() must already be set at the
        // first call, and later changes to app or system values are not picked up.
        if (instance == null) {
            instance = new DeviceInfo();
            // On API 21 and above this is a semicolon-joined ABI list, for example
            // "arm64-v8a;armeabi-v7a;".
            instance.cpuArch = DeviceInfo.getCpuAbi();
            instance.mobileModel = Build.MODEL;
            instance.manufacturer = Build.MANUFACTURER;
            instance.osName = "Android";
            instance.osVersion = Build.VERSION.RELEASE;
            instance.rpSdkName = "rpsdk";
            instance.rpSdkVersion = "2.4.0.1";
            instance.clientType = "H5";
            instance.appName = DeviceInfo.getAppName();
            instance.appVersion = DeviceInfo.getAppVersion();
            instance.appPackName = RPSDK.getContext().getPackageName();
            // Stored as the text "Yes" or "No" because every field is a String.
            instance.supportNeon = DeviceInfo.supportsNeon() ? "Yes" : "No";
        }
        return instance;
    }

    /**
     * Overwrites the memory and liveness fields on each call. Both memory values are bytes
     * formatted as a double, so 2147483648 bytes becomes "2.147483648E9", not a plain integer.
     */
    public void updateRuntimeInfo() {
        double avail = (double) getAvailMem(RPSDK.getContext());    // 单位为B
        double total = (double) getTotalMemory(RPSDK.getContext()); // 单位为B
        this.availableMemory = String.valueOf(avail);
        this.totalMemory = String.valueOf(total);

        boolean isFoundFacade;
        // Checks whether a class is present by name, so AuthContext.getVersion() is only called
        // when that class can be loaded; otherwise the version stays "".
        try {
            Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
            isFoundFacade = true;
        } catch (ClassNotFoundException e) {
            isFoundFacade = false;
        }
        if (isFoundFacade) {
            this.livenessSdkName = "Hisign";
            this.livenessSdkVersion = AuthContext.getVersion();
        } else {
            this.livenessSdkName = "Hisign";
            this.livenessSdkVersion = "";
        }
    }

    /**
     * Values are whatever the public fields hold at call time; none is null unless a caller has
     * assigned null directly.
     */
    public Map<String, String> toMap() {
        HashMap<String, String> json = new HashMap<String, String>();
        json.put("appName", this.appName);
        json.put("appVersion", this.appVersion);
        json.put("appPackName", this.appPackName);
        json.put("cpuArch", this.cpuArch);
        json.put("supportNeon", this.supportNeon);
        json.put("mobileModel", this.mobileModel);
        json.put("manufacturer", this.manufacturer);
        json.put("osName", this.osName);
        json.put("osVersion", this.osVersion);
        json.put("rpSdkName", this.rpSdkName);
        json.put("rpSdkVersion", this.rpSdkVersion);
        json.put("clientType", this.clientType);
        json.put("livenessSdkName", this.livenessSdkName);
        json.put("livenessSdkVersion", this.livenessSdkVersion);
        json.put("availableMemory", this.availableMemory);
        json.put("totalMemory", this.totalMemory);
        return json;
    }

    /**
     * Same sixteen fields as toMap, with snake_case keys for consumers that expect that form.
     */
    public Map<String, String> toUnderscoreMap() {
        HashMap<String, String> json = new HashMap<String, String>();
        json.put("app_name", this.appName);
        json.put("app_version", this.appVersion);
        json.put("app_pack_name", this.appPackName);
        json.put("cpu_arch", this.cpuArch);
        json.put("support_neon", this.supportNeon);
        json.put("mobile_model", this.mobileModel);
        json.put("manufacturer", this.manufacturer);
        json.put("os_name", this.osName);
        json.put("os_version", this.osVersion);
        json.put("rp_sdk_name", this.rpSdkName);
        json.put("rp_sdk_version", this.rpSdkVersion);
        json.put("client_type", this.clientType);
        json.put("liveness_sdk_name", this.livenessSdkName);
        json.put("liveness_sdk_version", this.livenessSdkVersion);
        json.put("available_memory", this.availableMemory);
        json.put("total_memory", this.totalMemory);
        return json;
    }

    /**
     * Every field starts as an empty string, so neither map carries a null value unless a field is
     * later set to null.
     */
    public DeviceInfo() {
        appName = new String("");
        appVersion = new String("");
        cpuArch = new String("");
        supportNeon = new String("");
        mobileModel = new String("");
        manufacturer = new String("");
        osName = new String("");
        osVersion = new String("");
        rpSdkName = new String("");
        rpSdkVersion = new String("");
        clientType = new String("");
        livenessSdkName = new String("");
        livenessSdkVersion = new String("");
        availableMemory = new String("");
        totalMemory = new String("");
        appPackName = new String("");
    }

    /**
     * Example: on API 21+ with SUPPORTED_ABIS {"arm64-v8a", "armeabi-v7a"}, this returns
     * "arm64-v8a;armeabi-v7a;".
     */
    public static String getCpuAbi() {
        String abi = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            StringBuffer buffer = new StringBuffer();
            if (abis != null) {
                // A ";" follows every entry, including the last, and a null array gives "".
                for (int i = 0; i < abis.length; i++) {
                    buffer.append(abis[i]).append(";");
                }
            }
            abi = buffer.toString();
        } else {
            // API低于 Lollipop 只有两个字段,一个是 ABI 一个是 ABI2
            abi = Build.CPU_ABI;
        }
        return abi;
    }

    /**
     * 获取可用内存
     */
    private long getAvailMem(Context context) {
        // Returns 0 when the activity service is not available.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, which matches the unit noted in updateRuntimeInfo.
        return mi.availMem;
    }

    /**
     * 获取总内存
     */
    public long getTotalMemory(Context context) {
        // Only the first line of /proc/meminfo is read, and it is expected to contain "MemTotal:"
        // with a value in kB. Non-digits are stripped and the rest is scaled to bytes, so
        // "MemTotal:  3809300 kB" gives 3809300 * 1024 = 3900723200. An IOException returns 0.
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            String memoryLine = bufferedReader.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            bufferedReader.close();
            return Long.parseLong(subMemoryLine.replaceAll("\\D+", "")) * 1024;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns the application label for the current package, or "" when the package lookup fails.
     * That exception is swallowed.
     */
    public static String getAppName() {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = RPSDK.getContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(RPSDK.getContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        // The CharSequence label is cast to String.
        return ((applicationInfo != null) ? (String)packageManager.getApplicationLabel(applicationInfo) : "");
    }

    /**
     * Returns versionName, or "" when the package lookup fails. That failure only prints a stack
     * trace.
     */
    public static String getAppVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = RPSDK.getContext().getPackageManager().getPackageInfo(RPSDK.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ((packageInfo != null) ? packageInfo.versionName : "");
    }

    /**
     * 是否支持Neon指令集
     */
    public static boolean supportsNeon() {
        // Scans /proc/cpuinfo for the first line that starts with "features" after trimming and
        // lowercasing. It returns true if any token in that line contains "neon" or equals
        // "asimd". Any exception, including a missing file, ends in false.
        try {
            InputStream inputStream = new FileInputStream("/proc/cpuinfo");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    String normLine = line.trim().toLowerCase();
                    if (normLine.startsWith("features")) {
                        // Splitting on a single space leaves empty tokens where spaces repeat, and
                        // those tokens never match.
                        for (String feat : normLine.split(" ")) {
                            if (feat.contains("neon") || "asimd".equals(feat)) {
                                return true;
                            }
                        }
                        // Only the first features line is checked, even when it lists neither
                        // flag.
                        break;
                    }
                }
            } finally {
                // Runs also on the early true return, so all three streams are closed on every
                // path that opens them.
                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
