/*
 * Collects device identifiers, caches each in an instance field, and packs them into an encoded
 * token. getGIM joins the user id, the value from getCode and the Wi-Fi MAC into one string, XORs
 * its bytes and Base64-encodes it. A stored device id is kept in a text file on external storage:
 * setStoredDeviceId rebuilds that file from a raw template resource, and getStoredDeviceId reads
 * it back by line prefix. Every public method first asks the patch proxy and returns its result
 * instead of running its body when the proxy reports it as supported.
 */
package com.cyrotec.app.mass.manager.ymtinternal.entity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bouncycastle.util.encoders.Base64;

public class DeviceInfo {
    /**
     * Shared by every method's PatchProxy.proxy call; each method passes its own fixed index (1549
     * to 1557) so the proxy can tell them apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final String PREFS_FILE = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator
            + "ymt_pref.txt";
    /**
     * In the pref file, the text after this prefix on a line is the stored id; the template line
     * to fill must equal the prefix exactly.
     */
    private static final String PREFIX_DEVICE_ID = "DPP00732JGLSE#=";

    String deviceId;
    private String storedDeviceId;//SD卡上的deviceId

    private String androidId;
    private String macAddress;
    private String deviceMd5;
    private String code;
    private String gim;

    public String getGIM() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1549, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Not cached for reads: the token is rebuilt on every call and gim is overwritten. For
        // user id "42", code "X" and an empty MAC the plain text is "42;imei=X;mac=", and a null
        // user id or code becomes the text "null".
        String userID = BaseYMTApp.getApp().getUserInfo().getUserId();
        String imei = getCode();
        String mac = getMacAddress();
        // getMacAddress can still pass back null from WifiInfo, so null is mapped to "" here and
        // the text never ends in "mac=null".
        if (mac == null || TextUtils.isEmpty(mac)) {
            mac = "";
        }
        String temp = userID + ";" + "imei=" + imei + ";" + "mac=" + mac;
        gim = encode(temp);
        return gim;
    }

    // XOR every byte with 0x65, then Base64
    private static String encode(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1550, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null or empty input gives "" with no encoding step.
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        // getBytes uses the platform default charset. Each byte is XORed with 0x65, so 'A' (0x41)
        // becomes 0x24 ('$'). XOR is its own inverse, so Base64-decoding and XORing with 0x65
        // again gives back the original bytes.
        byte[] temp = data.getBytes();
        int len = temp.length;
        for (int i = 0; i < len; i++) {
            temp[i] ^= 0x65;
        }
        return new String(Base64.encode(temp));
    }

    @SuppressLint("MissingPermission")
    public String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1551, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A blank or whitespace-only cached value counts as unset and is looked up again.
        if (deviceId != null && !deviceId.trim().equals("")) {
            return deviceId;
        }

        TelephonyManager telephonyManager = (TelephonyManager) BaseYMTApp.getApp()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is missing, the old cached value, which is null or blank, is
        // returned unchanged.
        if (telephonyManager != null)
            deviceId = telephonyManager.getDeviceId();
        return deviceId;
    }

    public String getStoredDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1552, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null is returned when the file can't be read, has no matching line, or any error occurs.
        // Null is not cached, so the next call reads the file again.
        if (!TextUtils.isEmpty(storedDeviceId)) {
            return storedDeviceId;
        }
        BufferedReader br = null;
        try {
            File prefFile = new File(PREFS_FILE);
            if (!prefFile.canRead()) {
                return null;
            }
            br = new BufferedReader(new FileReader(prefFile));

            String temp = "";

            while ((temp = br.readLine()) != null) {
                // The first line with the prefix wins and the rest of the file is not read.
                if (temp != null && temp.startsWith(PREFIX_DEVICE_ID)) {
                    storedDeviceId = temp.substring(PREFIX_DEVICE_ID.length());
                    return storedDeviceId;
                }
            }
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            LocalLog.log(e);
            return null;
        } finally {
            // Runs on every path, including the early returns inside the try, so the reader is
            // always closed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
        }
        return null;
    }

    public boolean setStoredDeviceId(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1553, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            // The file is fully rewritten, not edited. Each template line is copied with "\n", and
            // the id is appended only to the line equal to the prefix. If the template has no such
            // line, the file holds no id, yet the call still caches the id and returns true.
            File prefFile = new File(PREFS_FILE);

            br = new BufferedReader(new InputStreamReader(BaseYMTApp.getApp()
                    .getResources().openRawResource(R.raw.default_prefs)));
            // FileWriter truncates the file when opened, so a failure after this point can leave
            // it empty or partly written.
            bw = new BufferedWriter(new FileWriter(prefFile));

            String temp = "";

            while ((temp = br.readLine()) != null) {
                if (temp.equals(PREFIX_DEVICE_ID)) {
                    temp += id;
                }
                bw.write(temp);
                bw.write("\n");
            }
            bw.flush();
            bw.close();
            br.close();
            // The cache is set only after the write and both closes succeed; on any caught failure
            // it keeps its old value and false is returned.
            storedDeviceId = id;
            return true;
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }


    public String getAndroidId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1554, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A non-empty cached value is returned. With no ContentResolver the result is null and
        // nothing is cached.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        final ContentResolver cr = BaseYMTApp.getApp().getContentResolver();
        if (cr != null) {

            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            return androidId;
        } else {
            return null;
        }

    }

    public String getMacAddress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1555, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // A null WifiManager throws here and is caught below. Both that and a null WifiInfo give
        // "", which is not cached, so the next call tries again.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        final BaseYMTApp app = BaseYMTApp.getApp();

        try {
            WifiManager wifiManager = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
                return macAddress;
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }

        return "";
    }

    public String getDeviceMd5() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Cached once it is non-empty; a failure gives "" and leaves the next call to retry.
        if (!TextUtils.isEmpty(deviceMd5)) {
            return deviceMd5;
        }
        try {
            // Fourteen Build fields, including the radio version and the build TIME number, are
            // joined with ":" and hashed with MD5 to hex. The same build values always give the
            // same hash.
            deviceMd5 = MD5.md5Hex(new StringBuilder(Build.BOARD).append(":").append(Build.BRAND).append(":").append(Build.CPU_ABI).append(":")
                    .append(Build.DEVICE).append(":").append(Build.DISPLAY).append(":").append(Build.getRadioVersion()).append(":")
                    .append(Build.HOST).append(":").append(Build.ID).append(":").append(Build.MANUFACTURER).append(":").append(Build.SERIAL)
                    .append(":").append(Build.PRODUCT).append(":").append(Build.TAGS).append(":").append(Build.TIME).append(":").append(Build.TYPE).toString().getBytes());
            return deviceMd5;
        } catch (Exception e) {
            LocalLog.log(e);
            Trace.debug("getDeviceMd5", e.getMessage());
        }
        return "";
    }

    public String getCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1557, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The value comes from CodeManager.getDeviceId; an empty or null result is not kept, so it
        // is asked for again on the next call. getGIM uses this value as its imei field.
        if (TextUtils.isEmpty(code)) {
            code = CodeManager.getDeviceId();
        }
        return code;
    }
}
