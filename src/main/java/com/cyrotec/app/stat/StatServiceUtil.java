/*
 * Reports UI events to two analytics sinks at once, MobclickAgent and YMTClickAgent, either by ID
 * alone or with a String-to-String parameter map. Single-pair and src/dest calls all go through
 * trackEventWithSrcDest, which builds a map only when some value is non-empty and otherwise uses
 * the no-map overloads. trackEvent and trackEventMultiParam call the sinks directly. Argument
 * checks (pairing, and the whitelist filled in the static block) run only when BaseYMTApp reports
 * a debug build, and they throw IllegalArgumentException. In release, a malformed call is either
 * sent as is or dropped without a report. The non-deprecated methods first offer the call to
 * PatchProxy and return early if it is handled.
 */
package com.cyrotec.app.stat;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 友盟事件统计工具
 */
public class StatServiceUtil {

    /**
     * Passed to PatchProxy.proxy by the non-deprecated methods; when the result reports
     * isSupported, that method returns without running its body.
     */
    public static ChangeQuickRedirect patchRedirect;

    //-------------- 合法的参数名 ----------------------------------------
    public static final String paramFunction = "function";       //事件所属具体功能
    public static final String paramSelect = "select";             //事件所选的选项(例如选择了筛选条件a, 那么就是: select: a)
    public static final String paramUrl = "url";                       //跳转目标的url
    public static final String paramPosition = "position";         //事件所在的位置
    public static final String paramCustomerId = "customer_id";    //用户id
    public static final String paramSupplyId = "supply_id";        //供应id
    public static final String paramIdType = "id_type";            //id的类型
    public static final String paramBusinessSource = "business_source";  //事件实际被展示的业务区
    public static final String paramUsercardSource = "usercard_source";  //事件实际被展示在哪个卡片
    public static final String paramSource = "source";             //事件所在的页面

    //-----------------------------------------------------------------------------------------

    private static ArrayList<String> validParamNames;

    static {
        // The whitelist holds exactly the ten param* constants above. A new constant that is not
        // also added here will be rejected by debug builds.
        validParamNames = new ArrayList<>();
        validParamNames.add(paramFunction);
        validParamNames.add(paramSelect);
        validParamNames.add(paramUrl);
        validParamNames.add(paramPosition);
        validParamNames.add(paramCustomerId);
        validParamNames.add(paramSupplyId);
        validParamNames.add(paramIdType);
        validParamNames.add(paramBusinessSource);
        validParamNames.add(paramUsercardSource);
        validParamNames.add(paramSource);
    }

    /**
     * 统计事件
     * 尽量使用此方法，少用其它
     *
     * @param eventId
     */
    public static void trackEvent(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, patchRedirect, true, 2370, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each event goes to both sinks. MobclickAgent also needs the application Context from
        // BaseYMTApp, while YMTClickAgent takes only the ID.
        MobclickAgent.onEvent(BaseYMTApp.getContext(), eventId);
        YMTClickAgent.onEvent(eventId);
    }

    /**
     * 空实现, 不做任何统计
     *
     * @param eventId
     */
    @Deprecated
    public static void trackEventNoOp(String eventId) {
    }

    /**
     * 利用友盟+统计事件，新命名规则使用
     *
     * @param eventId 事件ID
     */
    public static void trackEventById(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, patchRedirect, true, 2371, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs through trackEvent, so the event reaches both sinks, and it is offered to
        // PatchProxy a second time under trackEvent's index.
        trackEvent(eventId);
    }

    /**
     * 统计事件(事件没有src和dest)
     *
     * @deprecated 推荐使用{@link StatServiceUtil#trackEventById}来替代。新的接口转向使用更简单的ID。
     */
    @Deprecated
    public static void trackEventWithParam(String eventId, String paramName, String paramValue) {
        // Only the name/value pair can produce a map here; if either part is empty, the event is
        // sent without parameters.
        trackEventWithSrcDest(eventId, paramName, paramValue, null, null);
    }

    /**
     * 统计事件(包含src和dest, 无参数)
     *
     * @deprecated 推荐使用{@link StatServiceUtil#trackEventById}来替代。新的接口转向使用更简单的ID。
     */
    @Deprecated
    public static void trackEventWithDest(String eventId, String dest, String extra) {

        // No name/value pair is passed, so only the last two arguments can add map entries.
        trackEventWithSrcDest(eventId, null, null, dest, extra);
    }

    /**
     * 统计事件(包含src和dest)
     *
     * @deprecated 推荐使用{@link StatServiceUtil#trackEventById}来替代。新的接口转向使用更简单的ID。
     * @param src      若不填则传null
     * @param dest     若不填则传null
     */
    @Deprecated
    public static void trackEventWithSrcDest(String eventId, String paramName, String paramValue, String src, String dest) {

        HashMap<String, String> params = null;        //若不需要Map, 必须传null

        // The pair is kept only if both name and value are non-empty (TextUtils.isEmpty treats
        // null and "" alike). A half-filled pair is dropped without an error.
        if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
            params = new HashMap<>();
            params.put(paramName, paramValue);
        }

        if (!TextUtils.isEmpty(src)) {
            if (params == null)
                params = new HashMap<>();
            // The keys event_src and event_dest are fixed; a paramName equal to one of them is
            // overwritten by src or dest.
            params.put("event_src", src);
        }

        if (!TextUtils.isEmpty(dest)) {
            if (params == null)
                params = new HashMap<>();
            params.put("event_dest", dest);
        }

        //统计
        if (params != null) {   //若不需要Map, 必须传null
            // Example: ("e", "select", "a", null, "home") yields {select=a, event_dest=home} and
            // uses the map overloads, while ("e", null, null, "", null) leaves params null and
            // sends only the ID.
            MobclickAgent.onEvent(BaseYMTApp.getContext(), eventId, params);
            YMTClickAgent.onEventWithParams(eventId, params);
        } else {
            MobclickAgent.onEvent(BaseYMTApp.getContext(), eventId);
            YMTClickAgent.onEvent(eventId);
        }

    }

    /**
     * 统计事件(包含src和dest)
     * 兼容src与dest中可能存在的空字符串. 进入该方法时, src与dest可能有值存在, 也可能存在是空字符串("") 或 NULL值, 必须对这些值进行处理
     * @param src      若不填则传null
     * @param dest     若不填则传null
     *
     * @deprecated 推荐使用{@link StatServiceUtil#trackEventById}来替代。新的接口转向使用更简单的ID。
     */
    @Deprecated
    public static void trackEventWithSrcDestCompat(String eventId, String paramName, String paramValue, String src, String dest) {
        // Pure delegation. A null or "" src or dest is already skipped by the isEmpty checks in
        // trackEventWithSrcDest.
        trackEventWithSrcDest(eventId, paramName, paramValue, src, dest);
    }

    /**
     * @param paramName  参数名，若不填或者为空则传null
     * @param paramValue 参数值，若不填或者为空则传null
     */
    public static void trackEventChecked(String eventId, String paramName, String paramValue) {
        if (PatchProxy.proxy(new Object[]{eventId, paramName, paramValue}, null, patchRedirect, true, 2372, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // All checks run only in debug builds. In release an unlisted name is sent as is, and a
        // half-empty pair reaches trackEventWithSrcDest, which drops it and sends the bare event.
        if (BaseYMTApp.getApp().isDebug()) {
            //参数名和参数值需成对出现, 要么同时为空串或null, 要么均非空串
            if (!TextUtils.isEmpty(paramName) && TextUtils.isEmpty(paramValue)) {
                // Example: ("e", "url", "") throws here, while ("e", null, null) passes every
                // check and is sent without parameters.
                throw new IllegalArgumentException("参数名非空时，参数值也必须非空");
            } else if (TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
                throw new IllegalArgumentException("参数值非空但参数名为空，请检查参数值是否遗漏");
            }

            //验证参数名是否合法
            if (!TextUtils.isEmpty(paramName) && !validParamNames.contains(paramName)) {
                // Only non-empty names are checked against validParamNames, so leaving out the
                // pair is allowed.
                throw new IllegalArgumentException(paramName + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名");
            }
        }

        trackEventWithSrcDest(eventId, paramName, paramValue, null, null);
    }

    /**
     * 统计事件(带多个参数的) -- 支持任意多个参数
     * 该方法代替 {@link StatServiceUtil#trackEventWithSrcDest} 的存在, 接口更灵活
     *
     * @param paramKVArray 第一个为事件ID, 其后为成对的参数名和参数值(至少两对)
     */
    public static void trackEventMultiParam(String... paramKVArray) {
        if (PatchProxy.proxy(new Object[]{paramKVArray}, null, patchRedirect, true, 2373, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Index 0 is the event ID, followed by name/value pairs, so a valid length is odd. Lengths
        // 1 and 3 are also refused, which leaves 5, 7, 9 and so on.
        int len = paramKVArray.length;

        if (len > 0) {

            // In release builds every rejected length (0, 1, 3 or any even length) returns without
            // sending anything.
            if (len == 1) {
                if (BaseYMTApp.getApp().isDebug()) {
                    throw new IllegalArgumentException("请使用此方法: trackEventSingleParam(event_id, null, null)");
                }
            } else if (len == 3) {
                //特例：只有一个参数名和参数值时, 也没必要使用这个方法
                if (BaseYMTApp.getApp().isDebug()) {
                    throw new IllegalArgumentException("请使用此方法: trackEventSingleParam(event_id, paramName, paramValue)");
                }
            } else if (len % 2 == 0) {
                //参数名与参数值必须成对出现
                if (BaseYMTApp.getApp().isDebug()) {
                    throw new IllegalArgumentException("参数名与参数值必须成对出现!");
                }
            } else {
                String eventId = paramKVArray[0];
                HashMap<String, String> params = new HashMap<>();

                // Example: ("e", "url", "u", "source", "s") has length 5. The loop runs with i = 1
                // and i = 3, and i + 1 stays in range because the length is odd, giving {url=u,
                // source=s}.
                for (int i = 1; i < paramKVArray.length; i += 2) {
                    if (BaseYMTApp.getApp().isDebug()) {
                        //验证参数名是否合法
                        if (!validParamNames.contains(paramKVArray[i])) {
                            throw new IllegalArgumentException(paramKVArray[i] + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名。如需添加，请先与后端确认。");
                        }
                    }
                    // A repeated name keeps the last value given.
                    params.put(paramKVArray[i], paramKVArray[i + 1]);
                }

                //统计
                MobclickAgent.onEvent(BaseYMTApp.getContext(), eventId, params);
                // Unlike trackEventWithSrcDest, this path always uses the map overloads, since at
                // least two pairs are present.
                YMTClickAgent.onEventWithParams(eventId, params);
            }
        } else {
            if (BaseYMTApp.getApp().isDebug()) {
                // An empty argument list throws only in debug; release returns without sending
                // anything.
                throw new IllegalArgumentException("参数集不能为空!");
            }
        }
    }
}
