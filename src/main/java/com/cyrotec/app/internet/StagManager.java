/*
 * Tracks which stag page owns each view and moves stag JSON between pages, views, requests,
 * responses and URLs. Pages are kept in one shared static map, keyed by a view's toString() and
 * held weakly. Lookups go from the view itself, up through its View ancestors, and finally to the
 * current activity's page. Outgoing requests get the page's stag inserted into their JSON body.
 * Responses have their stag extracted, flattened and handed back to the page through putMergeStag.
 */
package com.cyrotec.app.internet;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppiumUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class StagManager {
    public static final String stagKey = "stag";
    public static final String istReplaceKey = "ist_replace";
    public static final String fstKey = "fst";
    public static final int tagViewStag = R.id.tag_view_stag;
    /**
     * Values are weak references, so the registry alone does not keep a page reachable. A
     * reference whose page has been collected is treated as missing by the lookups.
     */
    private static Map<String, WeakReference<IStagPage>> stagPages = Collections.synchronizedMap(new HashMap<String, WeakReference<IStagPage>>());

    public static Map<String, WeakReference<IStagPage>> getStagPages() {
        return stagPages;
    }
    public static void bindPage(View v, IStagPage page) {
        if (v == null) {
            return;
        }
        // Binding the same view string again replaces the earlier page. A null page is stored too,
        // but lookups ignore it.
        stagPages.put(v.toString(), new WeakReference<IStagPage>(page));
    }


    public static IStagPage getPageForView(View view) {
        if (view == null) {
            return null;
        }

        // A direct binding on the view wins over any binding on its ancestors.
        WeakReference<IStagPage> iStagPageWeakReference = stagPages.get(view.toString());
        if (iStagPageWeakReference != null && iStagPageWeakReference.get() != null) {
            return iStagPageWeakReference.get();
        }

        ViewParent viewParent = view.getParent();

        // The walk stops at the first parent that is not a View, so the nearest bound ancestor is
        // returned.
        while (viewParent != null && (viewParent instanceof View)) {

            WeakReference<IStagPage> weakReference = stagPages.get(viewParent.toString());
            if (weakReference != null && weakReference.get() != null) {
                return weakReference.get();
            }

            viewParent = viewParent.getParent();
        }

        // This fallback can still return null when the current activity is not an IStagPage.
        return getCurrentStagPage();

    }

    /**
     * Keys from json2 overwrite keys in json1. For example, {"a":1,"b":2} merged with {"b":3}
     * gives {"a":1,"b":3}. If either string is empty, the other is returned, or "" when that one
     * is null. A parse failure is logged and yields "".
     */
    public static String mergeStagJson(String json1, String json2) {
        if (TextUtils.isEmpty(json1)) {
            return json2 == null ? "" : json2;
        }

        if (TextUtils.isEmpty(json2)) {
            return json1 == null ? "" : json1;
        }

        String result = "";
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(json2);
            JSONObject object2 = NBSJSONObjectInstrumentation.init(json1);
            Iterator<String> objectIterator = object.keys();

            while (objectIterator.hasNext()) {
                String key = objectIterator.next();
                object2.put(key, object.get(key));
            }
            result = object2 instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object2) : object2.toString();
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return result;

    }


    public static void unbindView(View v) {
        if (v != null) {
            stagPages.remove(v.toString());
        }
    }

    /**
     * Matches pages by identity and removes every entry for that page, since one page may be bound
     * to many views. Entries whose page has been collected are purged along the way. A null
     * argument removes nothing.
     */
    public static void removePage(IStagPage activity) {
        if (activity != null) {
            Iterator<Map.Entry<String, WeakReference<IStagPage>>> iterator = stagPages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<IStagPage>> entry = iterator.next();
                if (entry.getValue() == null || entry.getValue().get() == null) {
                    iterator.remove();
                    continue;
                }

                if (entry.getValue().get() == activity) {
                    iterator.remove();
                }
            }


        }
    }

    /**
     * 把统计数据统一加到请求里面
     */
    public static void addStagToRequest(NetworkRequest request, String stag) {
        // An empty stag leaves the request untouched. Both the body and the stag must parse as
        // JSON objects; otherwise the exception is logged and the body stays as it was.
        if (!TextUtils.isEmpty(stag)) {
            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(request.param.content)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = NBSJSONObjectInstrumentation.init(request.param.content);
                }
                // A "stag" already present in the body is kept, and the call only logs. For
                // example, body {"id":5} with stag {"p":"x"} becomes {"id":5,"stag":{"p":"x"}}.
                if (!jsonObject.has(stagKey)) {
                    jsonObject.put(stagKey, NBSJSONObjectInstrumentation.init(stag));
                    request.param.content = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();
                    AppiumUtil.log("stag_is ", stag);
                    APILog.logNetTransition("stag:addRq", stag.toString() + ">>req:" + request.apiRequest.getClass().getSimpleName());
                    APILog.logInfoTrace("stag:addRq", stag.toString() + ">>req:" + request.apiRequest.getClass().getSimpleName());
                } else {
                    APILog.logNetTransition("stag:addRq", stag.toString() + ">>req:" + request.apiRequest.getClass().getSimpleName());
                    APILog.logInfoTrace("stag:addRq", stag.toString() + ">>req:" + request.apiRequest.getClass().getSimpleName());
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取统计数据回写
     */
    public static void writeBackStag(DataResponse response, IStagPage iStagPage) {
        if (iStagPage == null) {
            return;
        }
        if (response == null) {
            return;
        }
        try {
            String json = "";
            try {
                // Null body bytes become "", which fails to parse below. The outer catch then logs
                // it, and the page is not updated.
                json = response.rawBytes == null ? "" : new String(response.rawBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            // optString returns a nested object in its string form, which is parsed again below. A
            // missing key gives "", and the page is cleared with an empty stag.
            String stag = jsonObject.optString(stagKey);
            if (TextUtils.isEmpty(stag)) {
                iStagPage.putMergeStag("");
                return;
            }
            //只用取需要的stag部分

            JSONObject stagJsonObject = NBSJSONObjectInstrumentation.init(stag);
            //把fst的东西丢到顶层目录
            if (stagJsonObject.has(fstKey)) {
                // Entries of fst are lifted to the top level as strings and overwrite same-named
                // keys. For example, {"a":"1","fst":{"b":2}} becomes {"a":"1","b":"2"}. When fst
                // is not an object, it is simply dropped.
                JSONObject object2 = stagJsonObject.optJSONObject(fstKey);
                if (object2 != null) {
                    Iterator<String> objectIterator = object2.keys();

                    while (objectIterator.hasNext()) {
                        String key = objectIterator.next();
                        stagJsonObject.put(key, object2.optString(key));
                    }
                }
                stagJsonObject.remove(fstKey);
            }

            APILog.logNetTransition("stag:writeBack", (stagJsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) stagJsonObject) : stagJsonObject.toString()) + "req>>" + response.getLogID());
            APILog.logInfoTrace("stag:writeBack", (stagJsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) stagJsonObject) : stagJsonObject.toString()) + "req>>" + response.getLogID());
            iStagPage.putMergeStag(stagJsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) stagJsonObject) : stagJsonObject.toString());
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

    }

    /**
     * Asks the current activity's page for its combined stag and returns "" when there is no such
     * page.
     */
    public static String getCurrentAllStag2() {

        if (getCurrentStagPage() != null) {
            return getCurrentStagPage().getCurrentAllStag();
        }

        return "";
    }

    /**
     * The page's own stag is the base, and the view's tag overrides matching keys.
     */
    public static String getStagForView(View view) {
        IStagPage iStagPage = getPageForView(view);
        String viewStagTagString = getViewStagTag(view);
        return mergeStagJson(iStagPage == null ? "" : iStagPage.getMyStag(), viewStagTagString);

    }

    /**
     * Any object stored under the tag_view_stag id is used through its toString().
     */
    public static String getViewStagTag(View v) {
        if (v == null) {
            return "";
        }
        Object viewStagTag = v.getTag(tagViewStag);
        return viewStagTag != null ? viewStagTag.toString() : "";
    }

    private static IStagPage getCurrentStagPage() {
        // Only an activity that implements IStagPage counts. It is asked for its current page, so
        // the answer may be a different object from the activity itself.
        if (BaseYMTApp.getApp().getCurrentActivity() != null && BaseYMTApp.getApp().getCurrentActivity() instanceof IStagPage) {
            return ((IStagPage) BaseYMTApp.getApp().getCurrentActivity()).getCurrentStagPage();
        }
        return null;
    }


    public static String getPageApiTag(IStagPage iStagPage) {
        if (iStagPage == null) {
            return "";
        }
        return iStagPage.getApiTag();
    }


    /**
     * Inserts stag as the first query parameter. For example, "a?b=1" becomes "a?stag=S&b=1",
     * "a#f" becomes "a?stag=S#f", and "a" becomes "a?stag=S".
     */
    public static String appendStagParam(String url, String stag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String tag = "stag=" + stag;

        if (url.contains("?")) {
            // String.replace changes every "?", so a URL containing several of them gets the tag
            // inserted after each one.
            url = url.replace("?", "?" + tag + "&");
        } else if (url.contains("#")) {
            url = url.replace("#", "?" + tag + "#");
        } else {
            url += "?" + tag;
        }
        return url;
    }

}
