/*
 * Produces the identifiers the app reports for this device. getDeviceId joins the platform device
 * id from BaseYMTApp's device info with a stored random suffix. When that id is missing or fails
 * isValidDeviceId, it uses a longer stored random id instead. The random part is persisted in
 * external storage when mounted and in BaseAppPreferences otherwise, so later calls reuse it. The
 * other getters pass through the IMEI, UUIDManager's value, build fingerprint, serial, installed
 * signature and free external space. Each public method first asks PatchProxy and returns its
 * result when it reports the call as supported.
 */
package com.cyrotec.app.mass.manager;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.ymtinternal.UUIDManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ApkUtils;

import java.io.File;
import java.util.Random;

public class CodeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FAKE_DEVICE_ID_KEY = "fake_device_id";
    /**
     * 35 + 10 = 45 characters for a fully random id, used when no usable device id exists.
     */
    private static final int DEVICE_ID_LENGTH = 35 + 10;
    /**
     * Length of the random suffix appended to a valid device id.
     */
    private static final int FAKE_ID_LENGTH = 5;

    public static String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1330, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String realImeid = BaseYMTApp.getApp().getDeviceInfo().getDeviceId();
        // The null check must come first because isValidDeviceId calls methods on its argument.
        // With a usable id, the result is that id plus the stored random part; for example,
        // "12345678" and stored "K3Z9Q" give "12345678K3Z9Q".
        if (realImeid != null && isValidDeviceId(realImeid)) {
            String uuid;
            // The store is chosen by the mount state at call time. If that state differs on a
            // later call, a value written to the other store is not seen, and a new one is
            // generated.
            if (isExternalStorageMounted()) {
                uuid = BaseYMTApp.getApp().getDeviceInfo().readFakeDeviceId();
            } else {
                uuid = BaseAppPreferences.getInstance().getString(FAKE_DEVICE_ID_KEY);
            }

            if (!TextUtils.isEmpty(uuid)) {
                return realImeid + uuid;
            } else {
                // When nothing is stored, a 5-character value is generated, persisted in the same
                // store that was read, and appended.
                if (isExternalStorageMounted()) {
                    uuid = randomAlphanumeric(FAKE_ID_LENGTH);
                    BaseYMTApp.getApp().getDeviceInfo().writeFakeDeviceId(uuid);
                } else {
                    uuid = randomAlphanumeric(FAKE_ID_LENGTH);
                    BaseAppPreferences.getInstance().putString(FAKE_DEVICE_ID_KEY, uuid);
                }
            }

            return realImeid + uuid;
        } else {
            // Without a usable device id, the stored value alone is the result. It lives under the
            // same store and key as the suffix case, so whichever length was stored first is
            // returned.
            String uuid;
            if (isExternalStorageMounted()) {
                uuid = BaseYMTApp.getApp().getDeviceInfo().readFakeDeviceId();
            } else {
                uuid = BaseAppPreferences.getInstance().getString(FAKE_DEVICE_ID_KEY);
            }
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            } else {
                // A fresh id here is 45 random characters, persisted so that the next call returns
                // the same value.
                if (isExternalStorageMounted()) {
                    uuid = randomAlphanumeric(DEVICE_ID_LENGTH);
                    BaseYMTApp.getApp().getDeviceInfo().writeFakeDeviceId(uuid);
                } else {
                    uuid = randomAlphanumeric(DEVICE_ID_LENGTH);
                    BaseAppPreferences.getInstance().putString(FAKE_DEVICE_ID_KEY, uuid);
                }
            }

            return uuid;
        }
    }

    public static String getImei() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1331, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string instead of null when the platform gives no device id.
        return (BaseYMTApp.getApp().getDeviceInfo().getDeviceId() == null) ? "" : BaseYMTApp.getApp().getDeviceInfo().getDeviceId();
    }

    private static String currentTimeString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1332, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Draws each character uniformly from 26 uppercase letters and 10 digits, using a generator
     * seeded from System.nanoTime; a count of 0 gives an empty string.
     */
    private static String randomAlphanumeric(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 1333, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String alphanumeric = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        Random rnd = new Random(System.nanoTime());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append(alphanumeric.charAt(rnd.nextInt(alphanumeric.length())));
        }
        return sb.toString();
    }

    /**
     * Rejects blank ids, ids shorter than 8 characters after trimming, ids starting with eight
     * zeros or thirteen ones, and ids made only of zeros or only of ones. For example,
     * "0000000012" and "1111111" fail, while "12345678" passes.
     */
    private static boolean isValidDeviceId(String num) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{num}, null, changeQuickRedirect, true, 1334, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !(num.startsWith("0000000000000")
                || num.startsWith("1111111111111")
                || "".equals(num.trim())
                || num.startsWith("00000000")
                || num.startsWith("00000000")
                || num.trim().length() < 8
                || num.replace("0", "").trim().equals("")
                || num.replace("1", "").trim().equals(""));
    }

    /**
     * Any Throwable from reading the state is logged and treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1335, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isSDcardExit = false;
        try {
            isSDcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
            return false;
        }
        return isSDcardExit;
    }

    public static long getAvailableExternalStorageMb() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1336, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are converted to MB with integer division. For example, 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes, which is 3906 MB after truncation.
        long MEM_UNUSED = availableBlocks * blockSize / 1024 / 1024;
        return MEM_UNUSED;
    }

    public static String getUuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1337, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return UUIDManager.getUuid();
    }

    public static String getDeviceFingerprint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1338, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Build.FINGERPRINT;
    }

    public static String getDeviceSignature() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1339, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the signature of this app's own package.
        return ApkUtils.getInstalledSignature(BaseYMTApp.getApp(), BaseYMTApp.getApp().getPackageName());
    }

    public static String getDeviceSerial() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1340, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Build.SERIAL;
    }
}
