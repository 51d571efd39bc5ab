/*
 * Bundles one plugin's Resources, ClassLoader, AssetManager and PluginApp for code that needs to
 * run under that plugin. createForPackage looks the package up through PluginManager and copies
 * those four values from its PluginPackage. It throws when the package is unknown. The fields have
 * no setters but are package-private, so classes in this package can read or change them directly.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;

public class PackageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    Resources resources;
    ClassLoader classLoader;
    AssetManager assetManager;
    PluginApp application;

    public static PackageHolder createForPackage(String packageName) {
        AppMethodBeat.i(68354);
        // The static form passes a null target and true. A supported result replaces the lookup
        // entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 81, new Class[]{String.class}, PackageHolder.class);
        if (result.isSupported) {
            PackageHolder holder = (PackageHolder) result.result;
            AppMethodBeat.o(68354);
            return holder;
        } else {
            PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(packageName);
            if (pluginPackage == null) {
                RuntimeException exception = new RuntimeException("package: " + packageName + " not exist");
                // The exit marker is recorded before throwing, so it stays paired with the entry
                // even on failure.
                AppMethodBeat.o(68354);
                throw exception;
            }
            // The Application is cast to PluginApp. A non-PluginApp throws ClassCastException,
            // while null passes through and leaves getApplication() returning null.
            PackageHolder holder = new PackageHolder(pluginPackage.getResources(), pluginPackage.getClassLoader(), pluginPackage.getAssetManager(), (PluginApp) pluginPackage.getApplication());
            AppMethodBeat.o(68354);
            return holder;
        }
    }

    /**
     * Stores the arguments without checks, so any of them may be null.
     */
    public PackageHolder(Resources resources, ClassLoader classLoader, AssetManager assetManager, PluginApp application) {
        this.resources = resources;
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.application = application;
    }

    public PluginApp getApplication() {
        return application;
    }

    public Resources getResources() {
        return resources;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
