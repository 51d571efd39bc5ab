/*
 * Resolves the app's distribution channel string from two sources: a value taken from clipboard
 * text and saved to a file in the config directory, and the name of a META-INF entry inside the
 * installed APK. resolveChannel prefers the static channelCache, then the clip file, then the APK
 * entry, and caches "FR_ERR_NOTSET" when the APK yields nothing. parseClipChannel scans clipboard
 * data and hands a matching value to saveClipChannel, which puts it in both channelCache and the
 * file, so later resolves return it. getUmengChannel reads a separate entry prefix and leaves the
 * cache alone. Each public method first asks PatchProxy and returns its result when it reports the
 * call as supported.
 */
package com.cyrotec.app.mass.manager;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by resolveChannel and saveClipChannel; once non-empty, resolveChannel returns it
     * without reading the clip file or the APK again.
     */
    public static volatile String channelCache;
    /**
     * File name, inside the config directory, that holds the channel saved from the clipboard.
     */
    public static volatile String clipChannelKey = "clip_channel";

    public static String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1323, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 从静态缓存中读取渠道号
        // 从安装目录META-INF余下的特定文件中获取渠道号--该文件名包含该渠道号
        return resolveChannel(BaseYMTApp.getApp());
    }

    /*
    渠道两个来源：
    1）安装包META-INF下的渠道文件（打包）
    2）剪贴板中保存下来的渠道号
     */
    public static String resolveChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1324, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Sources are tried in order: cached value, then clip file, then APK entry. A clip value
        // found here is returned without being put into channelCache, so the file is read again on
        // each call until something sets the cache.
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }
        String clipChannel = readClipChannel();
        if (!TextUtils.isEmpty(clipChannel)) {
            return clipChannel;
        }
        // The fallback is stored before the APK scan, so when no entry matches it stays cached and
        // later calls return it without scanning.
        channelCache = "FR_ERR_NOTSET";
        //从META-INF-ymtchannel_*可以直接获取渠道号，例如 ymtchannel_YMT/ymtchannel_FR 等 提取之后为 YMT/FR
        String apkChannel = readApkMetaValue(context, "ymtchannel");
        LogUtil.logDebugVerbose(apkChannel);

        // The entry name keeps its META-INF/ prefix, and only the text after the first underscore
        // is taken. For example, "META-INF/ymtchannel_A_B" splits into three parts and gives
        // "A_B". An empty name from a failed scan splits into one part and leaves the fallback.
        String[] channelArr = apkChannel.split("_");

        if (channelArr != null && channelArr.length >= 2) {
            channelCache = apkChannel.substring(channelArr[0]
                    .length() + 1);
        }

        System.out.println("---getChannel---" + channelCache);
        return channelCache;

    }

    /**
     * Reads a different entry prefix from resolveChannel and neither reads nor updates
     * channelCache or the clip file, so it scans the APK on every call.
     */
    public static String getUmengChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1325, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        //从META-INF-Uchannel_*可以直接获取渠道号，例如 Uchannel_YMT/Uchannel_FR 等 提取之后为 YMT/FR
        String apkChannel = readApkMetaValue(context, "Uchannel");
        LogUtil.logDebugVerbose(apkChannel);

        String channel = "FR_ERR_NOTSET";
        String[] channelArr = apkChannel.split("_");
        if (channelArr != null && channelArr.length >= 2) {
            channel = apkChannel.substring(channelArr[0]
                    .length() + 1);
        }

        System.out.println("---UmengChannal---" + channel);
        return channel;
    }

    // 在安装包中查找第一个以 META-INF/<key> 开头的条目名
    private static String readApkMetaValue(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 1326, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // sourceDir is the path of the installed APK, opened here as a zip archive.
        String apkSourcePath = context.getApplicationInfo().sourceDir;
        ZipFile apkZipFile = null;
        String apkChannel = "";
        try {
            apkZipFile = new ZipFile(apkSourcePath);
            Enumeration<? extends ZipEntry> entries = apkZipFile.entries();
            // Entries are checked in archive order and the first prefix match wins, so a longer
            // name that merely begins with the prefix also counts.
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String entryName = zipEntry.getName();
                if (entryName.startsWith("META-INF/" + key)) {
                    apkChannel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O error leaves the result as an empty string, which callers treat as no
            // channel.
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (apkZipFile != null) {
                try {
                    apkZipFile.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        return apkChannel;
    }

    public static void saveClipChannel(String channel) {
        if (PatchProxy.proxy(new Object[]{channel}, null, changeQuickRedirect, true, 1327, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The in-memory value is set before the write, so it holds for this process even when
        // writing the file fails.
        channelCache = channel;
        try {
            FileStorageUtil.writeBytes(new File(StorageManager.getInstance().getConfigDir(), clipChannelKey), channel.getBytes("utf-8"));
        } catch (Exception e) {
            LocalLog.log(e);
            Trace.error("saveClipChannel", e.getMessage());
        }
    }

    public static String readClipChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1328, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String channel = "";
        try {
            // Any IOException while reading is logged and yields an empty string, which
            // resolveChannel treats as no clip channel.
            byte[] channleBytes = FileStorageUtil.readBytes(new File(StorageManager.getInstance().getConfigDir(), clipChannelKey));
            channel = new String(channleBytes, "utf-8");
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return channel;
    }

    public static void parseClipChannel(ClipData cd) {
        if (PatchProxy.proxy(new Object[]{cd}, null, changeQuickRedirect, true, 1329, new Class[]{ClipData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cd == null)
            return;
        // Only the first ten clip items are examined, and the scan stops at the first one that
        // matches and saves without error.
        for (int i = 0; i < 10 && i < cd.getItemCount(); i++) {
            ClipData.Item item = cd.getItemAt(i);
            String itemString = "";

            if (item != null && item.getText() != null) {
                itemString = item.getText().toString();
            }
            LogUtil.logDebugTransition("channel from clip : ", itemString != null ? itemString : "");
            // The whole text must match: "CHA:" followed by three underscore-separated groups of
            // uppercase letters or digits, of 1–2, 1–5 and 1–240 characters. For example,
            // "CHA:AB_CDE_1234" is saved as "AB_CDE_1234", while lowercase letters or extra spaces
            // fail the match.
            if (!TextUtils.isEmpty(itemString) && itemString.matches("CHA:[A-Z0-9]{1,2}_[A-Z0-9]{1,5}_[A-Z0-9]{1,240}")) {
                try {
                    // Because the match covers the whole text, the first "CHA:" is the prefix, so
                    // removing it leaves just the three groups.
                    String channel = itemString.replaceFirst("CHA:", "");
                    LogUtil.logDebugTransition("channel from clip : ", channel);
                    saveClipChannel(channel);
                    return;
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
