package com.cyrotec.app.router;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.router.ymtinternal.NativePageJumpManager;
import com.cyrotec.app.router.ymtinternal.YmtActionRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YmtRouter {
    /**
     * Handed to every PatchProxy.proxy call in this class; whether a call is redirected depends on
     * it and on PatchProxy, not on code here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String POPUP_SCHEME = "ymtpopup://";
    /**
     * Removed in dispatchUrl with String.replace, which drops every occurrence, not only the
     * leading one.
     */
    public static final String MP_SCHEME = "ymtmp://";

    //gps位置通知的开始/停止标识
    public static final String START_GPS_NOTIFICATION = "start_gps_location_notification";
    public static final String STOP_GPS_NOTIFICATION = "stop_gps_location_notification";


    /**
     * 根据Url打开对应页面
     *
     * @param url 目标页面url
     */
    public static void open(String url) {
        // Routes with request code -1, so a null or empty url does nothing and any failure is only
        // logged inside dispatchUrl.
        AppMethodBeat.i(70316);
        // A supported proxy result replaces the whole method; AppMethodBeat.o is still called
        // before returning so each i has its matching o.
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2282, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70316);
            return;
        }
        dispatchUrl(url, -1);
        AppMethodBeat.o(70316);
    }

    public static void navigate(String url, String title) {
        AppMethodBeat.i(70317);
        if (PatchProxy.proxy(new Object[]{url, title}, null, changeQuickRedirect, true, 2283, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70317);
            return;
        }
        // A null or empty url is ignored before any prefix test.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(70317);
            return;
        }
        // The "http" prefix also matches https; only web links keep the title, other routes go to
        // open and the title is not used.
        if (url.startsWith("http")) {
            openWebPage(url, title);
        } else {
            open(url);
        }
        AppMethodBeat.o(70317);
    }

    /**
     * Takes the same steps as navigate: empty input is ignored, http links open with the title and
     * other routes go through open.
     */
    public static void navigateWithIndex(String url, String title, int tabIndex) {
        AppMethodBeat.i(70318);
        if (PatchProxy.proxy(new Object[]{url, title, new Integer(tabIndex)}, null, changeQuickRedirect, true, 2284, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70318);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(70318);
            return;
        }

        if (url.startsWith("http")) {
            openWebPage(url, title);
        } else {
            open(url);
        }
        AppMethodBeat.o(70318);
    }

    /**
     * Central switch for every route string. Prefixes are tested in the order written, so "http"
     * wins first and a route matching no scheme falls to openPage. Any exception from a branch is
     * logged and swallowed, so callers never see a failure and cannot tell whether navigation
     * happened.
     */
    public static void dispatchUrl(String url, int requestCode) {
        AppMethodBeat.i(70319);
        if (PatchProxy.proxy(new Object[]{url, new Integer(requestCode)}, null, changeQuickRedirect, true, 2285, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70319);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(70319);
            return;
        }
        try {
            if (url.startsWith("http")) {  //跳转到网页
                openEncodedWebPage(url, requestCode);
            } else if (url.startsWith("ymtaction://")) {  // ymt action
                YmtActionRouter.routeAction(url);
            } else if (url.startsWith(POPUP_SCHEME)) {  //弹出内容
                Map<String, String> param = new HashMap<String, String>();
                String content = url.substring(POPUP_SCHEME.length());
                param.put("content", content);
                // The plugin's ActionReturn is discarded here, unlike performAction which hands it
                // back.
                YmtActionRouter.routeToPlugin("com.cyrotec.app.mass.preload", "YMTPOPUP", param);
            } else if (url.startsWith(MP_SCHEME)) {  //ymtmp协议
                Map<String, String> param = new HashMap<String, String>();
                String content = url.replace(MP_SCHEME, "");
                if (content != null && content.trim().length() > 0) {
                    // extractQueryParams fills param from the remainder, and its return value, not
                    // the raw remainder, is stored as mp_id.
                    content = YmtActionRouter.extractQueryParams(param, content);
                    param.put("mp_id", content);
                    YmtActionRouter.routeToPlugin("com.cyrotec.app.mass.preload", "YMTMP", param);
                }
            } else {// 跳转非网页
                // Everything else, including the webpage and outer_web_page routes built by the
                // web helpers, is treated as a native page.
                openPage(url, requestCode);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70319);
    }

    private static void openPage(String url, int requestCode) {
        AppMethodBeat.i(70320);
        if (PatchProxy.proxy(new Object[]{url, new Integer(requestCode)}, null, changeQuickRedirect, true, 2286, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70320);
            return;
        }
        try {
            if (url.startsWith("ymtpage://")) {
                NativePageJumpManager.getInstance().openPage(BaseYMTApp.getApp(), url, requestCode);
            } else {
                NativePageJumpManager.getInstance().openPage(BaseYMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/" + url, requestCode);
            }
        } catch (NativePageJumpManager.NullReturnException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(70320);
    }

    /**
     * Builds an Intent with the same prefix rule as openPage instead of opening the page. Returns
     * null on NullReturnException; a null url throws NullPointerException from startsWith, which
     * the builders below catch and turn into null.
     */
    public static Intent resolveIntent(String url) {
        AppMethodBeat.i(70321);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2287, new Class[]{String.class}, Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(70321);
            return intent;
        }
        try {
            if (url.startsWith("ymtpage://")) {
                Intent intent = NativePageJumpManager.getInstance().buildIntent(BaseYMTApp.getApp(), url);
                AppMethodBeat.o(70321);
                return intent;
            } else {
                Intent intent = NativePageJumpManager.getInstance().buildIntent(BaseYMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/" + url);
                AppMethodBeat.o(70321);
                return intent;
            }
        } catch (NativePageJumpManager.NullReturnException e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(70321);
            return null;
        }
    }

    /*
     * 跳转到网页
     */
    public static void openWebPage(String url, String title) {
        // Web page with a title and request code -1; openWebPageAt embeds url and title without
        // encoding.
        AppMethodBeat.i(70322);
        if (PatchProxy.proxy(new Object[]{url, title}, null, changeQuickRedirect, true, 2288, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70322);
            return;
        }
        openWebPageAt(url, title, -1);
        AppMethodBeat.o(70322);
    }

    /**
     * Unlike resolveIntent, the url gets no ymtpage prefix and is given as is to
     * buildBrowserIntent.
     */
    public static Intent buildIntent(String url) {
        AppMethodBeat.i(70323);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2289, new Class[]{String.class}, Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(70323);
            return intent;
        }
        Intent buildBrowserIntent = NativePageJumpManager.getInstance().buildBrowserIntent(url);
        AppMethodBeat.o(70323);
        return buildBrowserIntent;
    }

    public static void openWebPageAt(String url, String title, int requestCode) {
        AppMethodBeat.i(70324);
        if (PatchProxy.proxy(new Object[]{url, title, new Integer(requestCode)}, null, changeQuickRedirect, true, 2290, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70324);
            return;
        }
        if (isOuterH5(url) == 1) {
            dispatchUrl("outer_web_page?httpUrl=" + url + "&titleText=" + title, requestCode);
        } else {
            dispatchUrl("webpage?httpUrl=" + url + "&titleText=" + title, requestCode);
        }
        AppMethodBeat.o(70324);
    }

    //对url编码后打开网页
    public static void openEncodedWebPage(String url, int requestCode) {
        // The outer_h5 check runs on the url before encoding; URLEncoder's one-argument form then
        // uses the platform default charset, turning the url's own ? and & into %3F and %26 so
        // they stay inside the httpUrl value. No title is added.
        AppMethodBeat.i(70325);
        if (PatchProxy.proxy(new Object[]{url, new Integer(requestCode)}, null, changeQuickRedirect, true, 2291, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70325);
            return;
        }
        if (isOuterH5(url) == 1) {
            dispatchUrl("outer_web_page?httpUrl=" + URLEncoder.encode(url), requestCode);
        } else {
            dispatchUrl("webpage?httpUrl=" + URLEncoder.encode(url), requestCode);
        }
        AppMethodBeat.o(70325);
    }


    /*外部H5*/
    public static void openOuterWebPage(String url, String title) {
        // Always takes the outer_web_page route without checking outer_h5, with url and title
        // unencoded and request code -1 through open.
        AppMethodBeat.i(70326);
        if (PatchProxy.proxy(new Object[]{url, title}, null, changeQuickRedirect, true, 2292, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70326);
            return;
        }
        open("outer_web_page?httpUrl=" + url + "&titleText=" + title);
        AppMethodBeat.o(70326);
    }

    /*不对url编码，直接打开H5*/
    public static void openWebPageUrl(String url) {
        // Same outer_h5 choice as openWebPageAt, but with no title, no encoding and request code
        // -1.
        AppMethodBeat.i(70327);
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2293, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70327);
            return;
        }
        if (isOuterH5(url) == 1) {
            open("outer_web_page?httpUrl=" + url);
        } else {
            open("webpage?httpUrl=" + url);
        }
        AppMethodBeat.o(70327);
    }

    /*
     * 携带dialog_id打开h5页面
     */
    public static void openWebPageWithDialog(String url, String title, boolean showMainActivity, int dialogId) {
        // Only the url is encoded; title, flag and id are appended raw. Concatenation writes
        // showMainActivity as "true" or "false", e.g. "...=true&dialog_id=7", and
        // Constants.mainActivityKey supplies the flag's parameter name.
        AppMethodBeat.i(70328);
        // The boolean reaches PatchProxy boxed as Byte 1 or 0, paired with Boolean.TYPE in the
        // type array.
        if (PatchProxy.proxy(new Object[]{url, title, new Byte(showMainActivity ? (byte) 1 : (byte) 0), new Integer(dialogId)}, null, changeQuickRedirect, true, 2294, new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70328);
            return;
        }
        if (isOuterH5(url) == 1) {
            open("outer_web_page?httpUrl=" + URLEncoder.encode(url) + "&titleText=" + title + "&" + Constants.mainActivityKey + "=" + showMainActivity + "&dialog_id=" + dialogId);
        } else {
            open("webpage?httpUrl=" + URLEncoder.encode(url) + "&titleText=" + title + "&" + Constants.mainActivityKey + "=" + showMainActivity + "&dialog_id=" + dialogId);
        }
        AppMethodBeat.o(70328);
    }

    //外部H5判断
    private static int isOuterH5(String url) {
        // The unpatched path returns only 1 or 0. Only the first "outer_h5=" counts; 9 is that
        // key's length, so the test reads the text right after it. Example: "...?outer_h5=1&x=2"
        // gives flag "1&x=2" and 1; "outer_h5=10" also gives 1; "outer_h5=0", a key at the very
        // end, no key or an empty url give 0. contains also matches the key inside a longer name
        // such as "xouter_h5=1".
        AppMethodBeat.i(70329);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2295, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int value = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(70329);
            return value;
        }
        if (!TextUtils.isEmpty(url) && url.contains("outer_h5=")) {
            int flagIndex = url.indexOf("outer_h5=") + 9;
            String flag = url.substring(flagIndex);
            if (!TextUtils.isEmpty(flag) && flag.startsWith("1")) {
                AppMethodBeat.o(70329);
                return 1;
            } else if (!TextUtils.isEmpty(flag) && flag.startsWith("0")) {
                AppMethodBeat.o(70329);
                return 0;
            }
        }
        AppMethodBeat.o(70329);
        return 0;
    }


    /**
     * Always uses the webpage route whatever outer_h5 says, and adds the ymtpage prefix itself so
     * resolveIntent passes the string through. The url is encoded, the title is not; any
     * exception, including one from encoding a null url, yields null.
     */
    public static Intent buildWebPageIntent(String url, String title, boolean showMainActivity, int dialogId) {
        AppMethodBeat.i(70330);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, title, new Byte(showMainActivity ? (byte) 1 : (byte) 0), new Integer(dialogId)}, null, changeQuickRedirect, true, 2296, new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE}, Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(70330);
            return intent;
        }
        try {
            Intent intent = resolveIntent("ymtpage://com.cyrotec.app.mass/" + "webpage?httpUrl=" + URLEncoder.encode(url) + "&titleText=" + title + "&" + Constants.mainActivityKey + "=" + showMainActivity + "&dialog_id=" + dialogId);
            AppMethodBeat.o(70330);
            return intent;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(70330);
            return null;
        }
    }

    /**
     * 打开“私信”页面
     *
     * @param url               url
     * @param showMainActivity  show mainActivity or not
     */
    public static void openMessageWebPage(String url, boolean showMainActivity) {
        // Embeds the url without encoding, unlike openWebPageWithDialog; request code is -1
        // through open.
        AppMethodBeat.i(70331);
        if (PatchProxy.proxy(new Object[]{url, new Byte(showMainActivity ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2297, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70331);
            return;
        }
        open("message_webpage?httpUrl=" + url + "&" + Constants.mainActivityKey + "=" + showMainActivity);
        AppMethodBeat.o(70331);
    }

    /**
     * 构建“私信列表”页面的Intent
     */
    public static Intent buildMyMessagesIntent() {
        AppMethodBeat.i(70332);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2298, new Class[0], Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(70332);
            return intent;
        }
        try {
            Intent intent = resolveIntent("my_messages");
            AppMethodBeat.o(70332);
            return intent;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(70332);
            return null;
        }
    }

    /**
     * Returns whatever MMKV instance the NativePageJumpManager singleton gives from getPageConfig.
     */
    public static MMKV getMmkv() {
        AppMethodBeat.i(70333);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2299, new Class[0], MMKV.class);
        if (proxyResult.isSupported) {
            MMKV mmkv = (MMKV) proxyResult.result;
            AppMethodBeat.o(70333);
            return mmkv;
        }
        MMKV pageConfig = NativePageJumpManager.getInstance().getPageConfig();
        AppMethodBeat.o(70333);
        return pageConfig;
    }

    /**
     * Only asks NativePageJumpManager to run initPageConfig again; nothing else is reset here.
     */
    public static void reset() {
        AppMethodBeat.i(70334);
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2300, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70334);
            return;
        }
        NativePageJumpManager.getInstance().initPageConfig();
        AppMethodBeat.o(70334);
    }

    /**
     * Pass-through to YmtActionRouter.routeToPlugin that, unlike the popup and ymtmp branches of
     * dispatchUrl, returns the plugin's ActionReturn to the caller.
     */
    public static ActionReturn performAction(String pluginId, String actionId, Map<String, String> params) {
        AppMethodBeat.i(70335);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginId, actionId, params}, null, changeQuickRedirect, true, 2301, new Class[]{String.class, String.class, Map.class}, ActionReturn.class);
        if (proxyResult.isSupported) {
            ActionReturn actionReturn = (ActionReturn) proxyResult.result;
            AppMethodBeat.o(70335);
            return actionReturn;
        }
        ActionReturn actionReturn = YmtActionRouter.routeToPlugin(pluginId, actionId, params);
        AppMethodBeat.o(70335);
        return actionReturn;
    }

    /**
     * Pass-through to routeToPluginIntent; only the action id and the Intent are given, no plugin
     * id.
     */
    public static ActionReturn performActionWithIntent(String actionId, Intent intent) {
        AppMethodBeat.i(70336);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{actionId, intent}, null, changeQuickRedirect, true, 2302, new Class[]{String.class, Intent.class}, ActionReturn.class);
        if (proxyResult.isSupported) {
            ActionReturn actionReturn = (ActionReturn) proxyResult.result;
            AppMethodBeat.o(70336);
            return actionReturn;
        }
        ActionReturn routeToPluginIntent = YmtActionRouter.routeToPluginIntent(actionId, intent);
        AppMethodBeat.o(70336);
        return routeToPluginIntent;
    }

    /*
    * 构建文本消息页面的Intent
    * */
    public static Intent buildTextMessageIntent(String title, String action) {
        // The action argument is sent as the content parameter; both values go in unencoded and
        // failures yield null.
        AppMethodBeat.i(70337);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title, action}, null, changeQuickRedirect, true, 2303, new Class[]{String.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(70337);
            return intent;
        }
        try {
            Intent resolveIntent = resolveIntent("text_message?title=" + title + "&content=" + action);
            AppMethodBeat.o(70337);
            return resolveIntent;
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(70337);
            return null;
        }
    }

    /**
    @param service_source 服务入口
    @param order_id 对应object_id
    */
    public static Intent buildChatIntent(String dialog_id, String peer_name, String peer_icon_url, String service_source, String order_id) {
        // The ymt_chat stat event is recorded before the Intent is built, so it counts even when
        // resolving fails. This builder keys the chat by dialog_id, sends order_id as object_id,
        // and catches any Throwable, logging its message through Trace.debug rather than printing
        // a stack trace.
        AppMethodBeat.i(70338);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog_id, peer_name, peer_icon_url, service_source, order_id}, null, changeQuickRedirect, true, 2304, new Class[]{String.class, String.class, String.class, String.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            Intent intent = (Intent) proxyResult.result;
            AppMethodBeat.o(70338);
            return intent;
        }
        StatServiceUtil.trackEventChecked("ymt_chat", "customer_id", dialog_id);

		try {
			Intent resolveIntent = resolveIntent("native_chat?dialog_id=" + dialog_id + "&peer_name=" + peer_name + "&peer_icon_url=" + peer_icon_url + "&service_source=" + service_source + "&object_id=" + order_id);
			AppMethodBeat.o(70338);
			return resolveIntent;
		} catch (Throwable t) {
			LocalLog.log(t);

			Trace.debug("resolve chat intent err", t.getMessage());
			AppMethodBeat.o(70338);
			return null;
		}
	}

	/**
	 * 生成聊天页面的跳转intent
	 *
	 * @param peerId        对方的id
	 * @param peerType      对方的类型
	 * @param peerName      对方的名字
	 * @param peerAvatarUrl 对方的头像
	 * @param fromPath      入口
	 * @param objectId      objectId
	 */
	public static Intent buildCustomerChatIntent(String peerId, String peerType, String peerName, String peerAvatarUrl, String fromPath, String objectId) {
		// Delegates with an empty cardScene, so the single-parameter stat call is taken;
		// buildNativeChatIntent already returns null on failures inside its try, and this catch
		// also covers its tracking calls, which run outside that try.
		AppMethodBeat.i(70339);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{peerId, peerType, peerName, peerAvatarUrl, fromPath, objectId}, null, changeQuickRedirect, true, 2305, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
		if (proxyResult.isSupported) {
			Intent intent = (Intent) proxyResult.result;
			AppMethodBeat.o(70339);
			return intent;
		}
		try {
			Intent intent = buildNativeChatIntent(peerId, peerType, peerName, peerAvatarUrl, fromPath, objectId, "");
			AppMethodBeat.o(70339);
			return intent;
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			AppMethodBeat.o(70339);
			return null;
		}
	}

	/**
	 * Keys the chat by peer_uid and peer_type rather than dialog_id. cardScene only affects
	 * tracking: null or empty sends the single customer_id event, otherwise a usercard_source
	 * entry is added, and it never reaches the route. Tracking runs outside the try, so a failure
	 * there propagates to the caller.
	 */
	public static Intent buildNativeChatIntent(String peerId, String peerType, String peerName, String peerAvatarUrl, String fromPath, String objectId, String cardScene) {
		AppMethodBeat.i(70340);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{peerId, peerType, peerName, peerAvatarUrl, fromPath, objectId, cardScene}, null, changeQuickRedirect, true, 2306, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
		if (proxyResult.isSupported) {
			Intent intent = (Intent) proxyResult.result;
			AppMethodBeat.o(70340);
			return intent;
		}
		if (TextUtils.isEmpty(cardScene)) {
			StatServiceUtil.trackEventChecked("ymt_chat", "customer_id", peerId);
		} else {
			StatServiceUtil.trackEventMultiParam(new String[]{"ymt_chat", "customer_id", peerId, "usercard_source", cardScene});
		}
		try {
			Intent intent = resolveIntent("native_chat?peer_uid=" + peerId + "&peer_type=" + peerType + "&peer_name=" + peerName + "&peer_icon_url=" + peerAvatarUrl + "&service_source=" + fromPath + "&object_id=" + objectId);
			AppMethodBeat.o(70340);
			return intent;
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			AppMethodBeat.o(70340);
			return null;
		}
	}

	public static void openMainPage(String page) {
		AppMethodBeat.i(70341);
		if (PatchProxy.proxy(new Object[]{page}, null, changeQuickRedirect, true, 2307, new Class[]{String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(70341);
			return;
		}
		// Encoding keeps the nested page's own query as one value, e.g. "a?b=1" becomes
		// "main_page?ymtpage=a%3Fb%3D1".
		open("main_page?ymtpage=" + URLEncoder.encode(page));
		AppMethodBeat.o(70341);
	}

	/**
	 * Resolves the bare main_activity route with the default ymtpage prefix; failures yield null.
	 */
	public static Intent buildMainActivityIntent() {
		AppMethodBeat.i(70342);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2308, new Class[0], Intent.class);
		if (proxyResult.isSupported) {
			Intent intent = (Intent) proxyResult.result;
			AppMethodBeat.o(70342);
			return intent;
		}
		try {
			Intent resolveIntent = resolveIntent("main_activity");
			AppMethodBeat.o(70342);
			return resolveIntent;
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			AppMethodBeat.o(70342);
			return null;
		}
	}


	/**
	 * Parsing is left entirely to NativePageJumpManager.parseParams; this method adds no checks of
	 * its own.
	 */
	public static HashMap<String, String> parseRouteParams(String url) {
		AppMethodBeat.i(70343);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2309, new Class[]{String.class}, HashMap.class);
		if (proxyResult.isSupported) {
			HashMap paramsMap = (HashMap) proxyResult.result;
			AppMethodBeat.o(70343);
			return paramsMap;
		}
		HashMap<String, String> paramsMap = NativePageJumpManager.getInstance().parseParams(url);
		AppMethodBeat.o(70343);
		return paramsMap;
	}
}
