/*
 * A ContextWrapper that lets code inside a loaded plugin see the plugin's resources, assets, class
 * loader, theme, package name and application in place of the host's. Resources, class loader and
 * system services come from the shared PluginHolder singleton. Theme, package name and application
 * come from the PluginPackage given at construction. Each overridden method except getBaseContext
 * first asks the Robust PatchProxy, and when a patch reports the call as supported, its result is
 * returned and the normal body is skipped. Those methods open with AppMethodBeat.i and call
 * AppMethodBeat.o with the same id before every return.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;

public class PluginContextWrapper extends ContextWrapper {
    // Hot-patch redirect; when a patch supports a method, its result replaces the original body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built lazily by getTheme and reused after that; it stays null while no theme can be made.
     */
    private Resources.Theme theme;
    /**
     * Kept apart from the superclass's copy so that getBaseContext returns exactly the constructor
     * argument.
     */
    private Context baseContext;
    private PluginPackage pluginPackage;

    /**
     * Static entry point: PatchProxy gets a null receiver and the static flag, and without a
     * supporting patch a new wrapper is created on every call.
     */
    public static Context wrapContext(Context base, PluginPackage pluginApk) {
        AppMethodBeat.i(68473);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{base, pluginApk}, null, changeQuickRedirect, true, 198,
                new Class[]{Context.class, PluginPackage.class}, Context.class);
        if (patchResult.isSupported) {
            Context patched = (Context) patchResult.result;
            AppMethodBeat.o(68473);
            return patched;
        }
        PluginContextWrapper wrapper = new PluginContextWrapper(base, pluginApk);
        AppMethodBeat.o(68473);
        return wrapper;
    }

    public PluginContextWrapper(Context base, PluginPackage pluginApk) {
        super(base);
        this.baseContext = base;
        this.pluginPackage = pluginApk;
    }

    @Override
    public Object getSystemService(String name) {
        AppMethodBeat.i(68474);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 199,
                new Class[]{String.class}, Object.class);
        if (patchResult.isSupported) {
            Object patched = patchResult.result;
            AppMethodBeat.o(68474);
            return patched;
        }
        // System services are looked up on the host context held by PluginHolder, not on this
        // wrapper's base context.
        Object systemService = PluginHolder.getInstance().context.getSystemService(name);
        AppMethodBeat.o(68474);
        return systemService;
    }

    @Override
    public Resources.Theme getTheme() {
        AppMethodBeat.i(68475);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 200,
                new Class[0], Resources.Theme.class);
        if (patchResult.isSupported) {
            Resources.Theme patched = (Resources.Theme) patchResult.result;
            AppMethodBeat.o(68475);
            return patched;
        }
        // The theme is created at most once; if themeResId is 0 or the plugin has no Resources,
        // theme stays null, null is returned, and the attempt repeats on the next call.
        if (theme == null) {
            int themeResId = getThemeResId();
            if (themeResId > 0) {
                if (pluginPackage != null && pluginPackage.getResources() != null) {
                    // Built from the plugin's own Resources so the plugin's style id resolves, and
                    // applyStyle with force true overrides attributes already set in the new
                    // theme.
                    theme = pluginPackage.getResources().newTheme();
                    theme.applyStyle(themeResId, true);
                }
            }
        }
        Resources.Theme result = theme;
        AppMethodBeat.o(68475);
        return result;
    }

    public int getThemeResId() {
        AppMethodBeat.i(68476);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 201,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            int patched = (Integer) patchResult.result;
            AppMethodBeat.o(68476);
            return patched;
        }
        // This is the application-level theme from the plugin's PackageInfo, which is 0 when the
        // manifest sets none; getTheme treats 0 as having no theme.
        int themeResId = pluginPackage.getPackageInfo().applicationInfo.theme;
        AppMethodBeat.o(68476);
        return themeResId;
    }

    @Override
    public Context getBaseContext() {
        return this.baseContext;
    }

    @Override
    public Context getApplicationContext() {
        AppMethodBeat.i(68477);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 202,
                new Class[0], Context.class);
        if (patchResult.isSupported) {
            Context patched = (Context) patchResult.result;
            AppMethodBeat.o(68477);
            return patched;
        }
        // Returns the plugin's Application rather than the host's, so callers of
        // getApplicationContext stay inside the plugin.
        Application application = pluginPackage.getApplication();
        AppMethodBeat.o(68477);
        return application;
    }

    @Override
    public String getPackageName() {
        AppMethodBeat.i(68478);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 203,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            String patched = (String) patchResult.result;
            AppMethodBeat.o(68478);
            return patched;
        }
        String packageName = pluginPackage.getPackageName();
        AppMethodBeat.o(68478);
        return packageName;
    }

    @Override
    public Resources getResources() {
        AppMethodBeat.i(68479);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 204,
                new Class[0], Resources.class);
        if (patchResult.isSupported) {
            Resources patched = (Resources) patchResult.result;
            AppMethodBeat.o(68479);
            return patched;
        }
        // Comes from the shared PluginHolder, whereas getTheme builds its theme from
        // pluginPackage.getResources().
        Resources resources = PluginHolder.getInstance().pluginResources;
        AppMethodBeat.o(68479);
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        AppMethodBeat.i(68480);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 205,
                new Class[0], AssetManager.class);
        if (patchResult.isSupported) {
            AssetManager patched = (AssetManager) patchResult.result;
            AppMethodBeat.o(68480);
            return patched;
        }
        // Falls back to the base context's assets when no plugin Resources are held, and
        // getResources runs twice here, each time with its own patch check.
        AssetManager assets = getResources() == null ? super.getAssets() : getResources().getAssets();
        AppMethodBeat.o(68480);
        return assets;
    }

    @Override
    public ClassLoader getClassLoader() {
        AppMethodBeat.i(68481);
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 206,
                new Class[0], ClassLoader.class);
        if (patchResult.isSupported) {
            ClassLoader patched = (ClassLoader) patchResult.result;
            AppMethodBeat.o(68481);
            return patched;
        }
        // Class lookups made through this context resolve against the class loader held by
        // PluginHolder.
        ClassLoader classLoader = PluginHolder.getInstance().classLoader;
        AppMethodBeat.o(68481);
        return classLoader;
    }
}
