package com.cyrotec.app.dynamicload.interfaces;

import android.content.Intent;

import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.dynamicload.entity.PluginPackage;

import java.util.Map;

/**
 * Routes actions and URL intents to activities inside attached plugin packages, reporting the
 * outcome through ActionReturn status codes.
 */
public interface PluginRouter {

    /**
     * 将 action 以及 params 转成包内的标准 URL Intent 进行 activity 调用
     *
     * @param action
     * @param params
     * @return
     */
    public ActionReturn dispatchAction(String action, Map<String, String> params);

    /**
     * 在插件内部通过一个标准的 URL Intent 进行 activity 调用
     *
     * @param intent
     * @return
     */
    public ActionReturn dispatchIntent(Intent intent);

    /**
     * 在插件外部，将包加入路由管理
     *
     * @param pluginPackage
     */
    public void attachPackage(PluginPackage pluginPackage);

}
