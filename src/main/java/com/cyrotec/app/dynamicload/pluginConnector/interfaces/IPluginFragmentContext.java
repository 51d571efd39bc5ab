package com.cyrotec.app.dynamicload.pluginConnector.interfaces;

import com.cyrotec.app.dynamicload.pluginConnector.PackageHolder;

/**
 * 插件化Fragment用此接口取得packageHolder
 */
public interface IPluginFragmentContext {

    /**
     * 取到packageHolder
     */
    PackageHolder getPackageHolder();

    /**
     * 重设packageHolder
     */
    void overridePackageHolder(PackageHolder packageHolder);
}
