/*
 * Callback that receives either a loaded plugin package with its name, or a load failure with
 * entry, error code, message and cause.
 */
package com.cyrotec.app.dynamicload.ymtinternal.manager;

import com.cyrotec.app.dynamicload.entity.PluginPackage;

public interface LoaderCallback {
    void onPluginLoaded(String pluginName, PluginPackage plugin);

    void onLoadError(String pluginEntry, int errorCode, String msg, Throwable th);
}
