/*
 * Runnable that asks PluginManager to find a named plugin package, then, when a dispatcher was
 * given, reports itself to it once done.
 */
package com.cyrotec.app.dynamicload.ymtinternal;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.dynamicload.PluginManager;

/*
 * 异步预加载插件
 *
 */
@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
public class AsyncLoader implements Runnable {

    public String pluginName;
    public PluginLoaderDispatcher dispatcher;

    public AsyncLoader(String pluginName, PluginLoaderDispatcher dispatcher) {
        this.pluginName = pluginName;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        PluginManager.getInstance().findPluginPackage(pluginName);
        if (dispatcher != null) {
            dispatcher.onLoaderFinished(this);
        }
    }

    /**
     * Two loaders are equal when their plugin names match, so a collection can spot a pending load
     * of the same plugin; pluginName must not be null here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AsyncLoader) {
            return pluginName.equals(((AsyncLoader) obj).pluginName);
        }
        return false;
    }

}
