/*
 * Supplies the app's fixed configuration through IConfigProvider from a lazily created shared
 * instance: keys read from manifest metadata and string resources, resource ids, page URLs, the
 * push action name, the theme colour, and retry and concurrency limits. Only getInstance,
 * getUmengAppKey, getTingYunKey and getTingYunAppId run the PatchProxy and AppMethodBeat preamble;
 * the other getters return constants or ChannelUtil's value directly with no patch hook. The
 * metadata lookup is the one step that can fail, and it falls back to an empty key rather than
 * throwing.
 */
package com.cyrotec.app.mass.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YmtConfig implements IConfigProvider {

    public static ChangeQuickRedirect patchRedirect;
    private static volatile YmtConfig instance = null;

    private YmtConfig() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, unless a
     * supported patch supplies a different object.
     */
    public static YmtConfig getInstance() {
        AppMethodBeat.i(69542);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1521, new Class[0], YmtConfig.class);
        if (result.isSupported) {
            YmtConfig proxied = (YmtConfig) result.result;
            AppMethodBeat.o(69542);
            return proxied;
        }
        if (instance == null) {
            instance = new YmtConfig();
        }

        YmtConfig config = instance;
        AppMethodBeat.o(69542);
        return config;
    }

    // 友盟统计的appkey
    @Override
    public String getUmengAppKey() {
        AppMethodBeat.i(69543);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1522, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69543);
            return proxied;
        }
        try {
            // GET_META_DATA is what makes applicationInfo.metaData populated; without it the
            // metadata Bundle would not be filled in.
            PackageInfo packageInfo = BaseYMTApp.getApp().getPackageManager()
                    .getPackageInfo(BaseYMTApp.getApp().getPackageName(),
                            PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                // Bundle.getString returns null when the manifest has no UMENG_APPKEY entry, so
                // callers can get null here as well as the empty fallback below.
                String appKey = packageInfo.applicationInfo.metaData
                        .getString("UMENG_APPKEY");
                AppMethodBeat.o(69543);
                return appKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        AppMethodBeat.o(69543);
        // Reached when the package lookup throws NameNotFoundException or returns null; the
        // exception is logged to LocalLog and printed first.
        return "";
    }

    @Override
    public String getTingYunKey() {
        AppMethodBeat.i(69544);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1523, new Class[0], String.class);
        if (result.isSupported) {
            String proxied = (String) result.result;
            AppMethodBeat.o(69544);
            return proxied;
        }
        // Read from a string resource, so the key can differ between build variants that override
        // that resource.
        String key = BaseYMTApp.getApp()
                .getString(R.string.ting_yun_key);
        AppMethodBeat.o(69544);
        return key;
    }

    @Override
    public long getTingYunAppId() {
        AppMethodBeat.i(69545);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1524, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long proxied = (Long) result.result;
            AppMethodBeat.o(69545);
            return proxied;
        }
        // The value is chosen by the app's debug flag and parsed from a string literal on every
        // call.
        long appId = Long.parseLong(BaseYMTApp.getApp().isDebug() ? "000000" : "0000000");
        AppMethodBeat.o(69545);
        return appId;
    }

    @Override
    public String getPushAction() {
        return "com.cyrotec.app.mass.RECEIVE_YMT_PUSH";
    }

    @Override
    public String getAliasPrefix() {
        // Push aliases are the prefix followed by the user id; this app adds no prefix.
        return "";
    }

    @Override
    public int getApiConfig() {
        // Returns the raw resource id of the API configuration, not its contents; callers open the
        // resource themselves.
        return R.raw.config;
    }

    @Override
    public String getPluginConfig() {
        // Name of the plugin directory (getDir) that PluginHolder uses.
        return "fg_dynamicload";
    }

    @Override
    public String getAppIdentifier() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getChannel() {
        // Delegates to ChannelUtil.getChannel, which is a separate path from the getUmengChannel
        // call UserAccountManager uses for its channels.
        return ChannelUtil.getChannel();
    }

    @Override
    public int getNotificationLayoutId() {
        return R.layout.app_update_notification_view;
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getChatPageUrl() {
        // Same URL as getChatTabPageUrl, so both chat entry points open the same page.
        return "ymtpage://com.cyrotec.app.mass/tab_chat";
    }

    @Override
    public String getChatTabPageUrl() {
        return "ymtpage://com.cyrotec.app.mass/tab_chat";
    }

    @Override
    public String getThemeColor() {
        // An ARGB hex string: the first two digits after the hash are alpha, here fully opaque.
        return "#ff00ac8b";
    }

    @Override
    public String getNotificationIconName() {
        return "feige_icon";
    }

    @Override
    public int getRetryCount() {
        return 5;
    }

    @Override
    public int getMaxConcurrency() {
        return 3;
    }
}
