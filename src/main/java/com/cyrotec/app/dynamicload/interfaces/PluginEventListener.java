package com.cyrotec.app.dynamicload.interfaces;

/**
 * Callbacks for plugin set version changes, plugin Application.onCreate calls and copy failures.
 */
public interface PluginEventListener {

    /**
     * 插件集版本发生更新时
     *
     * @param curVersion
     * @param newVersion
     */
    void onPluginSetVersionChange(int curVersion, int newVersion);

    /**
     * Application.onCreate() 某个插件被调用后
     *
     * @param packageName
     */
    void onAppOnCreate(String packageName);

    /**
     * 插件集文件copy异常
     */
    void onPluginSetCopyError();
}
