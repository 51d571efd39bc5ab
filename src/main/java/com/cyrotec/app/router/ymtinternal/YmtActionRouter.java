/*
 * Routes action strings and intents to loaded plugins. routeAction strips the action scheme, takes
 * a plugin package from the path or falls back to the preload plugin, moves query parameters into
 * a map through extractQueryParams, and passes the rest to routeToPlugin. Both routeTo methods
 * look the package up in the PluginManager singleton and delegate to that package's PluginRouter,
 * returning status -2 when there is no package or no router.
 */
package com.cyrotec.app.router.ymtinternal;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class YmtActionRouter {
    /**
     * Returns the router's own ActionReturn when there is a router; otherwise it returns a fresh
     * ActionReturn with status -2, both for a missing package and for a package without a router.
     */
    public static ActionReturn routeToPlugin(String packageName, String action, Map<String, String> extras) {
        ActionReturn actionReturn = new ActionReturn();
        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(packageName);
        LogUtil.logDebugTransition("handlePluginAction", "pluginPackage:" + pluginPackage);
        if (pluginPackage == null) {
            actionReturn.status = -2;
            return actionReturn;
        }
        PluginRouter router = pluginPackage.getPluginRouter();
        if (router != null) {
            LogUtil.logDebugTransition("handlePluginAction", "handlerAction packageName:" + packageName);
            actionReturn = router.dispatchAction(action, extras);
            return actionReturn;
        }

        actionReturn.status = -2;
        return actionReturn;
    }

    /**
     * Same lookup and fallback as routeToPlugin, but hands the whole Intent to dispatchIntent
     * instead of an action name with extras.
     */
    public static ActionReturn routeToPluginIntent(String packageName, Intent intent) {
        ActionReturn actionReturn = new ActionReturn();
        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(packageName);
        LogUtil.logDebugTransition("handlePluginAction", "pluginPackage:" + pluginPackage);
        if (pluginPackage == null) {
            actionReturn.status = -2;
            return actionReturn;
        }
        PluginRouter router = pluginPackage.getPluginRouter();
        if (router != null) {
            LogUtil.logDebugTransition("handlePluginAction", "handlerAction packageName:" + packageName);
            actionReturn = router.dispatchIntent(intent);
            return actionReturn;
        }

        actionReturn.status = -2;
        return actionReturn;
    }

    public static ActionReturn routeAction(String actionStr) {
        LogUtil.logDebugTransition("handlePluginAction", "actionStr:" + actionStr);
        Map<String, String> extras = new HashMap<>();
        // replace removes the scheme wherever it occurs, not only as a prefix, and one package
        // name is rewritten to another before the package is parsed.
        actionStr = actionStr == null ? null : actionStr.replace(Constants.actionScheme, "").replace("com.cyrotec.app.mass.face_ocr", "com.cyrotec.app.mass.user");
        ActionReturn actionReturn = new ActionReturn();

        // Null or blank input returns a new, untouched ActionReturn and reaches no plugin.
        if (actionStr == null || actionStr.trim().length() <= 0) {
            return actionReturn;
        }

        String packageName = "";
        // Limit 2 splits only at the first slash, so "<package>/a/b" gives action "a/b"; strings
        // without the package prefix or without a slash keep an empty package and go to preload.
        if (actionStr.startsWith("com.cyrotec.app.mass.") && actionStr.contains("/")) {
            String[] routeAry = actionStr.split("/", 2);
            packageName = routeAry[0];
            actionStr = routeAry[1];
        }

        // Strips the query part so the plugin gets the bare action name, with its parameters in
        // extras.
        actionStr = extractQueryParams(extras, actionStr);

        if (!TextUtils.isEmpty(packageName)) {
            //有子路径
            return routeToPlugin(packageName, actionStr, extras);
        } else {
            //未指定插件包名，交给preload插件处理
            return routeToPlugin("com.cyrotec.app.mass.preload", actionStr, extras);
        }
    }

    /**
     * @param paramMap 传入参数map.
     * @param content  形如action_name?key=value的字符串.
     * @return action_name
     */
    public static String extractQueryParams(Map<String, String> paramMap, String content) {
        // Only exactly two parts are parsed, so "open?x=1" yields "open" with x=1, while
        // "open?x=1?y=2" yields "open" and adds nothing; content must not be null.
        String result = content;
        String[] paramStr = content.split("\\?");
        if (paramStr.length > 0) {
            result = paramStr[0];
            if (paramStr.length == 2) {
                String[] keyValueStrAry = paramStr[1].split("\\&");
                if (keyValueStrAry.length > 0) {
                    for (int i = 0; i < keyValueStrAry.length; i++) {
                        if (keyValueStrAry[i] == null) {
                            continue;
                        }
                        // A pair must split into exactly two pieces, so "k=" and "a=b=c" are
                        // skipped, and a repeated key keeps its last value; values are URL-decoded
                        // as UTF-8, so "n=a%20b" stores "a b".
                        String[] keyValue = keyValueStrAry[i].split("\\=");
                        if (keyValue.length == 2) {
                            try {
                                String value = URLDecoder.decode(keyValue[1], "utf-8");
                                paramMap.put(keyValue[0], value);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                LocalLog.log(e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
