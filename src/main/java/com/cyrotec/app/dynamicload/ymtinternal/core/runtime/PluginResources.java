/*
 * Builds a combined Resources over a new AssetManager that loads the host APK and every path in
 * the static assetPaths set, and stores it in PluginHolder for later calls to reuse.
 * installResources registers paths first and rebuilds only when the set grew or the last build did
 * not complete, using the rebuildPending flag shared across calls. Each overridden lookup asks
 * this instance first, then walks the static fallbackResources list in order; on a complete miss
 * it either rethrows its own NotFoundException or returns an empty string or zero. Every method
 * first offers its arguments to PatchProxy and returns that result instead when the proxy reports
 * support.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资源
 */
public class PluginResources extends Resources {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever a proxy result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Name of the AssetManager method that addAssetPaths invokes reflectively, once per path, to
     * add an APK to the manager being built.
     */
    private static final String ADD_ASSET_PATH_METHOD = "addAssetPath";
    private static final String ASSETS_FIELD_NAME = "mAssets";
    /**
     * Every path registered so far, across all installResources calls. It only grows here, and as
     * a HashSet it drops duplicates, which is how installResources detects that nothing new
     * arrived. HashSet iteration order is not insertion order, so the order in which addAssetPaths
     * adds the extra paths is unspecified.
     */
    private static final Set<String> assetPaths;
    // True while a build for the registered paths has not yet completed successfully
    private static boolean rebuildPending;
    // Resources searched when a lookup misses in this instance
    static final List<Resources> fallbackResources;

    static {
        // Opens the trace pair closed by the AppMethodBeat.o call with the same argument; every
        // method below brackets its body the same way, calling o before each return or throw.
        AppMethodBeat.i(68602);
        // Starts empty, so on the first installResources call oldSize is 0 and newSize is at least
        // 1, which forces a build even though rebuildPending starts false.
        assetPaths = new HashSet<>();
        // Starts empty; while it stays empty, every lookup miss goes straight to the rethrow or
        // empty-value branch without another attempt.
        fallbackResources = new ArrayList<>();
        AppMethodBeat.o(68602);
    }

    /**
     * Registers apkPath and the host APK, then builds a combined Resources and stores it in
     * PluginHolder. The method is synchronized on the class, as registerAssetPath is, so the size
     * check and the rebuild see the same set. If neither path is new and the last build succeeded,
     * it returns the instance already held. Any failure is logged and rethrown as a RuntimeException.
     */
    public static synchronized Resources installResources(String apkPath,
                                                          Context context) {
        // Each return and the throw below are preceded by the matching o call, so every exit of
        // this method closes the pair opened here.
        AppMethodBeat.i(68555);
        // Static methods pass null as the receiver and true before the index; the instance
        // overrides below pass this and false instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apkPath, context}, null, patchRedirect, true, 280, new Class[]{String.class, Context.class}, Resources.class);
        // When the patch reports support, its Resources is returned without registering any path
        // or touching PluginHolder.
        if (proxyResult.isSupported) {
            Resources patched = (Resources) proxyResult.result;
            AppMethodBeat.o(68555);
            return patched;
        }
        try {
            // Only read for the elapsed-time log after a completed build; the early return skips
            // that log.
            long startTime = System.currentTimeMillis();
            Resources resources;
            // The host APK's path comes from the context's ApplicationInfo and is registered on
            // every call, so a built instance resolves host entries as well as plugin entries.
            final String hostPath = context.getApplicationInfo().sourceDir;
            // Example: with {a.apk, host.apk} already registered and apkPath a.apk, oldSize and
            // newSize are both 2, so with rebuildPending false the held instance is returned;
            // passing b.apk instead gives newSize 3 and a rebuild.
            int oldSize = assetPaths.size();
            // Paths are registered before the build, so they stay registered if
            // createPluginResources throws. A later call with the same paths then rebuilds,
            // because the failed build leaves rebuildPending set.
            registerAssetPath(apkPath);
            // After the first call this re-adds a path already in the set, which leaves the size
            // unchanged, so only a new apkPath can raise the count.
            registerAssetPath(hostPath);
            int newSize = assetPaths.size();
            // Sizes are compared rather than contents, which works because the set only grows.
            // Paths added through registerAssetPath between calls already count in oldSize, so
            // they reach an AssetManager only at the next build triggered by a new path or a
            // pending rebuild.
            if (oldSize == newSize && !rebuildPending) {
                // Returns the instance stored by the most recent setPluginResources call.
                Resources installed = PluginHolder.getInstance().pluginResources;
                AppMethodBeat.o(68555);
                return installed;
            }
            // The ordering matters: the flag is raised before any build work, so an exception
            // anywhere in the next two calls leaves it raised for the next caller.
            rebuildPending = true;
            // The host Resources supplies the DisplayMetrics and Configuration passed to the new
            // instance, as they stand at build time; this class does not update them afterwards.
            resources = createPluginResources(hostPath, context.getResources());
            // Published before the flag is cleared, so the flag clears only once PluginHolder
            // holds the new instance.
            setPluginResources(context, resources);
            rebuildPending = false;
            // The elapsed milliseconds are concatenated into a string because the logger's info
            // call takes string arguments.
            PluginManager.getInstance().getLogger().info("resources install use time",System.currentTimeMillis()-startTime+"");
            AppMethodBeat.o(68555);
            return resources;
        } catch (Exception e) {
            // Any Exception lands here, including the reflective ones from creating the
            // AssetManager; rebuildPending is left as it was, so a retry with the same paths
            // rebuilds if the build had started.
            LocalLog.log(e);
            PluginManager.getInstance().getLogger().error("resources install error", "path:" + apkPath + ">>msg:" + e.getMessage());
            e.printStackTrace();
            // Wrapping lets callers skip a throws clause; they see the original failure through
            // getCause.
            RuntimeException wrapped = new RuntimeException(e);
            AppMethodBeat.o(68555);
            throw wrapped;
        }
    }

    /**
     * Creates an empty AssetManager through its no-argument constructor, loads hostPath and every
     * other registered path into it, and wraps it in a PluginResources using the host's metrics
     * and configuration. It does not store the result; installResources does that through
     * setPluginResources.
     */
    private static Resources createPluginResources(final String hostPath,
                                                   final Resources hostResources)
            throws InstantiationException, IllegalAccessException {
        AppMethodBeat.i(68556);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostPath, hostResources}, null, patchRedirect, true, 281, new Class[]{String.class, Resources.class}, Resources.class);
        if (proxyResult.isSupported) {
            Resources patched = (Resources) proxyResult.result;
            AppMethodBeat.o(68556);
            return patched;
        }
        // Class.newInstance calls the no-argument constructor reflectively; its checked exceptions
        // are declared on this method and end up in the catch of installResources.
        AssetManager assetManager = AssetManager.class.newInstance();
        // hostPath goes in first; addAssetPaths then adds every other non-empty registered path
        // and skips the repeat of hostPath.
        addAssetPaths(assetManager, hostPath);
        // Built as PluginResources rather than plain Resources, so every lookup through it gets
        // the fallback behaviour of the overrides below.
        PluginResources resources = new PluginResources(assetManager,
                hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        AppMethodBeat.o(68556);
        return resources;
    }

    /**
     * Builds a Resources of the host's own runtime class by finding that class's declared
     * (AssetManager, DisplayMetrics, Configuration) constructor and passing the host's metrics and
     * configuration. getDeclaredConstructor searches only that exact class, so if the class
     * declares no such constructor the call throws NoSuchMethodException rather than using a
     * superclass one.
     */
    private static Resources newResourcesInstance(Resources hostResources,
                                                  AssetManager assetManager) throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        AppMethodBeat.i(68557);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostResources, assetManager}, null, patchRedirect, true, 282, new Class[]{Resources.class, AssetManager.class}, Resources.class);
        if (proxyResult.isSupported) {
            Resources patched = (Resources) proxyResult.result;
            AppMethodBeat.o(68557);
            return patched;
        }
        Constructor<?> c = hostResources.getClass().getDeclaredConstructor(
                AssetManager.class, DisplayMetrics.class, Configuration.class);
        // Lets newInstance call the constructor whatever its access modifier, since
        // getDeclaredConstructor also returns non-public constructors.
        c.setAccessible(true);
        Resources resources = (Resources) c.newInstance(assetManager,
                hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        AppMethodBeat.o(68557);
        return resources;
    }

    /**
     * Publishes the built instance through the PluginHolder singleton's pluginResources field, the
     * same field installResources returns when nothing has changed.
     */
    private static void setPluginResources(Context context,
                                           Resources resources) {
        AppMethodBeat.i(68558);
        if (PatchProxy.proxy(new Object[]{context, resources}, null, patchRedirect, true, 283, new Class[]{Context.class, Resources.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68558);
            return;
        }
        PluginHolder.getInstance().pluginResources = resources;
        AppMethodBeat.o(68558);
    }

    /**
     * Adds packagePath to the manager first, then each registered path that is non-empty and
     * differs from packagePath, each through a reflective addAssetPath call. A null manager
     * returns without any call. Example: with assetPaths {host.apk, a.apk, ""} and packagePath
     * host.apk, the manager receives host.apk and then a.apk, while the empty entry and the repeat
     * are skipped.
     */
    public static void addAssetPaths(AssetManager am, String packagePath) {
        AppMethodBeat.i(68559);
        if (PatchProxy.proxy(new Object[]{am, packagePath}, null, patchRedirect, true, 284, new Class[]{AssetManager.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68559);
            return;
        }
        if (am == null) {
            AppMethodBeat.o(68559);
            return;
        }
        // packagePath is passed without an emptiness check; only the loop filters empty or null
        // entries.
        ReflectUtil.invokeMethod(am, ADD_ASSET_PATH_METHOD,
                new Object[]{packagePath});
        // When reached from installResources this runs under the class lock that registerAssetPath
        // also takes, so the set cannot change during the loop.
        for (String path : assetPaths) {
            // TextUtils.isEmpty is true for both null and "", so a null entry in the set is
            // skipped along with empty ones.
            if (!TextUtils.isEmpty(path) && !path.equals(packagePath)) {
                ReflectUtil.invokeMethod(am, ADD_ASSET_PATH_METHOD,
                        new Object[]{path});
            }
        }
        AppMethodBeat.o(68559);
    }

    /**
     * Adds path to the shared set under the class lock that installResources also holds, so a
     * registration cannot fall between its size check and its build. A path already present leaves
     * the set unchanged, and a HashSet also stores one null. Registering alone loads nothing: the
     * path reaches an AssetManager only at the next build.
     */
    public static synchronized void registerAssetPath(String path) {
        AppMethodBeat.i(68560);
        if (PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 285, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68560);
            return;
        }
        assetPaths.add(path);
        AppMethodBeat.o(68560);
    }


    /**
     * Passes straight to the platform Resources constructor, so lookups read from the given
     * AssetManager and are resolved against the given metrics and configuration.
     */
    public PluginResources(AssetManager assets,
                           DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * Tries this instance first; on NotFoundException it logs, asks each fallback in list order,
     * and returns the first answer, logging each further miss. When every source misses it returns
     * an empty string instead of throwing. Example: with fallbacks [A, B] where A misses and B
     * knows resid, the result is B's package name after two logged misses.
     */
    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        AppMethodBeat.i(68561);
        // The int is boxed so the proxy receives every argument as an Object, while Integer.TYPE
        // in the class array describes the declared parameter type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, 286, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68561);
            return patched;
        }
        // Only NotFoundException is caught; any other exception from the platform call propagates
        // without consulting the fallbacks.
        try {
            String value = super.getResourcePackageName(resid);
            AppMethodBeat.o(68561);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            // List order is priority order: the first fallback that resolves the id wins, and the
            // ones after it are not asked.
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getResourcePackageName(resid);
                    AppMethodBeat.o(68561);
                    return value;
                } catch (NotFoundException e2) {
                    // Each fallback miss is logged and swallowed so the loop can go on to the next
                    // entry.
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68561);
            // An empty string, not null, marks a complete miss, so callers test for "" rather than
            // catch NotFoundException.
            return "";
        }
    }

    /**
     * Same order as getResourcePackageName: this instance, then each fallback, then an empty
     * string. An id this instance can resolve always yields this instance's name, whatever the
     * fallbacks hold.
     */
    @Override
    public String getResourceName(int resid) throws NotFoundException {
        AppMethodBeat.i(68562);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, 287, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68562);
            return patched;
        }
        try {
            String value = super.getResourceName(resid);
            AppMethodBeat.o(68562);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getResourceName(resid);
                    AppMethodBeat.o(68562);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68562);
            return "";
        }
    }

    /**
     * Looks up text here, then in each fallback; a complete miss returns an empty CharSequence, so
     * a caller with an unknown id gets empty text instead of an exception.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        AppMethodBeat.i(68563);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 288, new Class[]{Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            CharSequence patched = (CharSequence) proxyResult.result;
            AppMethodBeat.o(68563);
            return patched;
        }
        try {
            CharSequence value = super.getText(id);
            AppMethodBeat.o(68563);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    CharSequence value = fallbackResource.getText(id);
                    AppMethodBeat.o(68563);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68563);
            return "";
        }
    }

    /**
     * quantity goes unchanged to every source, and the plural form is chosen by whichever source
     * resolves id, under that source's own configuration; a complete miss returns empty text.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity)
            throws NotFoundException {
        AppMethodBeat.i(68564);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(quantity)}, this, patchRedirect, false, 289, new Class[]{Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            CharSequence patched = (CharSequence) proxyResult.result;
            AppMethodBeat.o(68564);
            return patched;
        }
        try {
            CharSequence value = super.getQuantityText(id, quantity);
            AppMethodBeat.o(68564);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    CharSequence value = fallbackResource.getQuantityText(id, quantity);
                    AppMethodBeat.o(68564);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68564);
            return "";
        }
    }

    /**
     * Tries this instance, then each fallback, and returns an empty string on a complete miss.
     */
    @Override
    public String getString(int id) throws NotFoundException {
        AppMethodBeat.i(68565);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 290, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68565);
            return patched;
        }
        try {
            String value = super.getString(id);
            AppMethodBeat.o(68565);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getString(id);
                    AppMethodBeat.o(68565);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68565);
            return "";
        }
    }

    /**
     * The same formatArgs array goes to every source, so formatting happens in whichever source
     * finds id. A formatting failure is not a NotFoundException, so it propagates without trying
     * fallbacks; on a complete miss the empty string is returned unformatted.
     */
    @Override
    public String getString(int id, Object... formatArgs)
            throws NotFoundException {
        AppMethodBeat.i(68566);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), formatArgs}, this, patchRedirect, false, 291, new Class[]{Integer.TYPE, Object[].class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68566);
            return patched;
        }
        try {
            String value = super.getString(id, formatArgs);
            AppMethodBeat.o(68566);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getString(id, formatArgs);
                    AppMethodBeat.o(68566);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68566);
            return "";
        }
    }

    /**
     * Combines plural selection and formatting. Example: quantity 3 with formatArgs {3} picks the
     * plural entry for 3 in the first source that resolves id and formats it there; only
     * NotFoundException moves on to the next source, and a complete miss returns an empty string.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs)
            throws NotFoundException {
        AppMethodBeat.i(68567);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(quantity), formatArgs}, this, patchRedirect, false, 292, new Class[]{Integer.TYPE, Integer.TYPE, Object[].class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68567);
            return patched;
        }
        try {
            String value = super.getQuantityString(id, quantity, formatArgs);
            AppMethodBeat.o(68567);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getQuantityString(id, quantity, formatArgs);
                    AppMethodBeat.o(68567);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68567);
            return "";
        }
    }

    /**
     * The unformatted plural variant, with the same order and the same empty-string result on a
     * complete miss.
     */
    @Override
    public String getQuantityString(int id, int quantity)
            throws NotFoundException {
        AppMethodBeat.i(68568);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(quantity)}, this, patchRedirect, false, 293, new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68568);
            return patched;
        }
        try {
            String value = super.getQuantityString(id, quantity);
            AppMethodBeat.o(68568);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getQuantityString(id, quantity);
                    AppMethodBeat.o(68568);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68568);
            return "";
        }
    }

    /**
     * def goes to this instance and to each fallback. The catch branch runs only when a source
     * throws NotFoundException, and if all of them do, the result is an empty string, not def.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        AppMethodBeat.i(68569);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), def}, this, patchRedirect, false, 294, new Class[]{Integer.TYPE, CharSequence.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            CharSequence patched = (CharSequence) proxyResult.result;
            AppMethodBeat.o(68569);
            return patched;
        }
        try {
            CharSequence value = super.getText(id, def);
            AppMethodBeat.o(68569);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    CharSequence value = fallbackResource.getText(id, def);
                    AppMethodBeat.o(68569);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68569);
            return "";
        }
    }

    /**
     * From here on, a complete miss rethrows e, the exception from this instance's own lookup, so
     * the caller sees the first failure rather than the last fallback's.
     */
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        AppMethodBeat.i(68570);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 295, new Class[]{Integer.TYPE}, CharSequence[].class);
        if (proxyResult.isSupported) {
            CharSequence[] patched = (CharSequence[]) proxyResult.result;
            AppMethodBeat.o(68570);
            return patched;
        }
        try {
            CharSequence[] value = super.getTextArray(id);
            AppMethodBeat.o(68570);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    CharSequence[] value = fallbackResource.getTextArray(id);
                    AppMethodBeat.o(68570);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68570);
            // Rethrowing e keeps the message and stack trace of the first lookup; the fallbacks'
            // exceptions are only logged.
            throw e;
        }
    }

    /**
     * Same order as getTextArray; a complete miss rethrows this instance's NotFoundException.
     */
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        AppMethodBeat.i(68571);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 296, new Class[]{Integer.TYPE}, String[].class);
        if (proxyResult.isSupported) {
            String[] patched = (String[]) proxyResult.result;
            AppMethodBeat.o(68571);
            return patched;
        }
        try {
            String[] value = super.getStringArray(id);
            AppMethodBeat.o(68571);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String[] value = fallbackResource.getStringArray(id);
                    AppMethodBeat.o(68571);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68571);
            throw e;
        }
    }

    /**
     * Returns the int array from the first source that has id; a complete miss rethrows this
     * instance's exception.
     */
    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        AppMethodBeat.i(68572);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 297, new Class[]{Integer.TYPE}, int[].class);
        if (proxyResult.isSupported) {
            int[] patched = (int[]) proxyResult.result;
            AppMethodBeat.o(68572);
            return patched;
        }
        try {
            int[] value = super.getIntArray(id);
            AppMethodBeat.o(68572);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    int[] value = fallbackResource.getIntArray(id);
                    AppMethodBeat.o(68572);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68572);
            throw e;
        }
    }

    /**
     * The TypedArray comes from whichever source resolved id, so its values are read through that
     * source. The caller owns it and recycles it as with any TypedArray.
     */
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        AppMethodBeat.i(68573);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 298, new Class[]{Integer.TYPE}, TypedArray.class);
        if (proxyResult.isSupported) {
            TypedArray patched = (TypedArray) proxyResult.result;
            AppMethodBeat.o(68573);
            return patched;
        }
        try {
            TypedArray value = super.obtainTypedArray(id);
            AppMethodBeat.o(68573);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    TypedArray value = fallbackResource.obtainTypedArray(id);
                    AppMethodBeat.o(68573);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68573);
            throw e;
        }
    }

    /**
     * The float is computed with the display metrics of the source that resolved id, which for a
     * fallback are its own rather than this instance's.
     */
    @Override
    public float getDimension(int id) throws NotFoundException {
        AppMethodBeat.i(68574);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 299, new Class[]{Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            // The proxy's result must be a boxed Float; it is unboxed here before the trace pair
            // is closed.
            float patched = ((Float) proxyResult.result).floatValue();
            AppMethodBeat.o(68574);
            return patched;
        }
        try {
            float value = super.getDimension(id);
            AppMethodBeat.o(68574);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    float value = fallbackResource.getDimension(id);
                    AppMethodBeat.o(68574);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68574);
            throw e;
        }
    }

    /**
     * Converted to whole pixels by the answering source; for example 10.6 px truncates to an
     * offset of 10. A complete miss rethrows.
     */
    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        AppMethodBeat.i(68575);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 300, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(68575);
            return patched;
        }
        try {
            int value = super.getDimensionPixelOffset(id);
            AppMethodBeat.o(68575);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    int value = fallbackResource.getDimensionPixelOffset(id);
                    AppMethodBeat.o(68575);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68575);
            throw e;
        }
    }

    /**
     * Rounded to a pixel size by the answering source, with the same order and rethrow as
     * getDimension.
     */
    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        AppMethodBeat.i(68576);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 301, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(68576);
            return patched;
        }
        try {
            int value = super.getDimensionPixelSize(id);
            AppMethodBeat.o(68576);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    int value = fallbackResource.getDimensionPixelSize(id);
                    AppMethodBeat.o(68576);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68576);
            throw e;
        }
    }

    /**
     * base and pbase go unchanged to each source, and the fraction is scaled by whichever source
     * resolves id. NotFoundException is unchecked, so the rethrow compiles although the signature
     * has no throws clause.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        AppMethodBeat.i(68577);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(base), new Integer(pbase)}, this, patchRedirect, false, 302, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            float patched = ((Float) proxyResult.result).floatValue();
            AppMethodBeat.o(68577);
            return patched;
        }
        try {
            float value = super.getFraction(id, base, pbase);
            AppMethodBeat.o(68577);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    float value = fallbackResource.getFraction(id, base, pbase);
                    AppMethodBeat.o(68577);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68577);
            throw e;
        }
    }

    /**
     * Loads the drawable without a theme from whichever source has id; a complete miss rethrows
     * this instance's exception.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        AppMethodBeat.i(68578);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 303, new Class[]{Integer.TYPE}, Drawable.class);
        if (proxyResult.isSupported) {
            Drawable patched = (Drawable) proxyResult.result;
            AppMethodBeat.o(68578);
            return patched;
        }
        try {
            Drawable value = super.getDrawable(id);
            AppMethodBeat.o(68578);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    Drawable value = fallbackResource.getDrawable(id);
                    AppMethodBeat.o(68578);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68578);
            throw e;
        }
    }

    /**
     * The same Theme object goes to this instance and then to each fallback; miss handling matches
     * getDrawable(int).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawable(int id, Resources.Theme theme)
            throws NotFoundException {
        AppMethodBeat.i(68579);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), theme}, this, patchRedirect, false, 304, new Class[]{Integer.TYPE, Resources.Theme.class}, Drawable.class);
        if (proxyResult.isSupported) {
            Drawable patched = (Drawable) proxyResult.result;
            AppMethodBeat.o(68579);
            return patched;
        }
        try {
            Drawable value = super.getDrawable(id, theme);
            AppMethodBeat.o(68579);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    Drawable value = fallbackResource.getDrawable(id, theme);
                    AppMethodBeat.o(68579);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68579);
            throw e;
        }
    }

    /**
     * density goes unchanged to every source, so each one selects a density variant by its own
     * rules; a complete miss rethrows.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawableForDensity(int id, int density)
            throws NotFoundException {
        AppMethodBeat.i(68580);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(density)}, this, patchRedirect, false, 305, new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class);
        if (proxyResult.isSupported) {
            Drawable patched = (Drawable) proxyResult.result;
            AppMethodBeat.o(68580);
            return patched;
        }
        try {
            Drawable value = super.getDrawableForDensity(id, density);
            AppMethodBeat.o(68580);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    Drawable value = fallbackResource.getDrawableForDensity(id, density);
                    AppMethodBeat.o(68580);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68580);
            throw e;
        }
    }

    /**
     * Forwards id, density and theme unchanged down the fallback list; like getFraction it
     * rethrows an unchecked exception without a throws clause.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawableForDensity(int id, int density, Resources.Theme theme) {
        AppMethodBeat.i(68581);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(density), theme}, this, patchRedirect, false, 306, new Class[]{Integer.TYPE, Integer.TYPE, Resources.Theme.class}, Drawable.class);
        if (proxyResult.isSupported) {
            Drawable patched = (Drawable) proxyResult.result;
            AppMethodBeat.o(68581);
            return patched;
        }
        try {
            Drawable value = super.getDrawableForDensity(id, density, theme);
            AppMethodBeat.o(68581);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    Drawable value = fallbackResource.getDrawableForDensity(id, density, theme);
                    AppMethodBeat.o(68581);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68581);
            throw e;
        }
    }

    /**
     * Decodes the Movie in the answering source; a complete miss rethrows rather than returning
     * null.
     */
    @Override
    public Movie getMovie(int id) throws NotFoundException {
        AppMethodBeat.i(68582);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 307, new Class[]{Integer.TYPE}, Movie.class);
        if (proxyResult.isSupported) {
            Movie patched = (Movie) proxyResult.result;
            AppMethodBeat.o(68582);
            return patched;
        }
        try {
            Movie value = super.getMovie(id);
            AppMethodBeat.o(68582);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    Movie value = fallbackResource.getMovie(id);
                    AppMethodBeat.o(68582);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68582);
            throw e;
        }
    }

    /**
     * Returns the colour int from the first source that has id. There is no default colour: a
     * complete miss rethrows.
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        AppMethodBeat.i(68583);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 308, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(68583);
            return patched;
        }
        try {
            int value = super.getColor(id);
            AppMethodBeat.o(68583);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    int value = fallbackResource.getColor(id);
                    AppMethodBeat.o(68583);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68583);
            throw e;
        }
    }

    /**
     * theme goes to each source so it can resolve theme attributes for id there; same order and
     * rethrow.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public int getColor(int id, Resources.Theme theme)
            throws NotFoundException {
        AppMethodBeat.i(68584);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), theme}, this, patchRedirect, false, 309, new Class[]{Integer.TYPE, Resources.Theme.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(68584);
            return patched;
        }
        try {
            int value = super.getColor(id, theme);
            AppMethodBeat.o(68584);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    int value = fallbackResource.getColor(id, theme);
                    AppMethodBeat.o(68584);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68584);
            throw e;
        }
    }

    /**
     * The list comes from whichever source resolves id first; a complete miss rethrows this
     * instance's exception.
     */
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        AppMethodBeat.i(68585);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 310, new Class[]{Integer.TYPE}, ColorStateList.class);
        if (proxyResult.isSupported) {
            ColorStateList patched = (ColorStateList) proxyResult.result;
            AppMethodBeat.o(68585);
            return patched;
        }
        try {
            ColorStateList value = super.getColorStateList(id);
            AppMethodBeat.o(68585);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    ColorStateList value = fallbackResource.getColorStateList(id);
                    AppMethodBeat.o(68585);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68585);
            throw e;
        }
    }

    /**
     * Themed variant; the same Theme object is passed to this instance and every fallback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ColorStateList getColorStateList(int id,
                                            Resources.Theme theme) throws NotFoundException {
        AppMethodBeat.i(68586);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), theme}, this, patchRedirect, false, 311, new Class[]{Integer.TYPE, Resources.Theme.class}, ColorStateList.class);
        if (proxyResult.isSupported) {
            ColorStateList patched = (ColorStateList) proxyResult.result;
            AppMethodBeat.o(68586);
            return patched;
        }
        try {
            ColorStateList value = super.getColorStateList(id, theme);
            AppMethodBeat.o(68586);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    ColorStateList value = fallbackResource.getColorStateList(id, theme);
                    AppMethodBeat.o(68586);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68586);
            throw e;
        }
    }

    /**
     * false is never used as a default: a miss in every source rethrows rather than returning
     * false.
     */
    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        AppMethodBeat.i(68587);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 312, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            boolean patched = ((Boolean) proxyResult.result).booleanValue();
            AppMethodBeat.o(68587);
            return patched;
        }
        try {
            boolean value = super.getBoolean(id);
            AppMethodBeat.o(68587);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    boolean value = fallbackResource.getBoolean(id);
                    AppMethodBeat.o(68587);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68587);
            throw e;
        }
    }

    /**
     * Likewise no default of 0: a complete miss rethrows this instance's exception.
     */
    @Override
    public int getInteger(int id) throws NotFoundException {
        AppMethodBeat.i(68588);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 313, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(68588);
            return patched;
        }
        try {
            int value = super.getInteger(id);
            AppMethodBeat.o(68588);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    int value = fallbackResource.getInteger(id);
                    AppMethodBeat.o(68588);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68588);
            throw e;
        }
    }

    /**
     * The parser reads layout XML from whichever source resolved id and is closed by the caller; a
     * complete miss rethrows.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        AppMethodBeat.i(68589);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 314, new Class[]{Integer.TYPE}, XmlResourceParser.class);
        if (proxyResult.isSupported) {
            XmlResourceParser patched = (XmlResourceParser) proxyResult.result;
            AppMethodBeat.o(68589);
            return patched;
        }
        try {
            XmlResourceParser value = super.getLayout(id);
            AppMethodBeat.o(68589);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    XmlResourceParser value = fallbackResource.getLayout(id);
                    AppMethodBeat.o(68589);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68589);
            throw e;
        }
    }

    /**
     * Same order as getLayout, for animation XML; the returned parser belongs to the caller.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        AppMethodBeat.i(68590);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 315, new Class[]{Integer.TYPE}, XmlResourceParser.class);
        if (proxyResult.isSupported) {
            XmlResourceParser patched = (XmlResourceParser) proxyResult.result;
            AppMethodBeat.o(68590);
            return patched;
        }
        try {
            XmlResourceParser value = super.getAnimation(id);
            AppMethodBeat.o(68590);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    XmlResourceParser value = fallbackResource.getAnimation(id);
                    AppMethodBeat.o(68590);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68590);
            throw e;
        }
    }

    /**
     * Generic XML variant with the same order and rethrow as getLayout.
     */
    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        AppMethodBeat.i(68591);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 316, new Class[]{Integer.TYPE}, XmlResourceParser.class);
        if (proxyResult.isSupported) {
            XmlResourceParser patched = (XmlResourceParser) proxyResult.result;
            AppMethodBeat.o(68591);
            return patched;
        }
        try {
            XmlResourceParser value = super.getXml(id);
            AppMethodBeat.o(68591);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    XmlResourceParser value = fallbackResource.getXml(id);
                    AppMethodBeat.o(68591);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68591);
            throw e;
        }
    }


    /**
     * The stream reads from the answering source and is closed by the caller; a complete miss
     * rethrows.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        AppMethodBeat.i(68592);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 317, new Class[]{Integer.TYPE}, InputStream.class);
        if (proxyResult.isSupported) {
            InputStream patched = (InputStream) proxyResult.result;
            AppMethodBeat.o(68592);
            return patched;
        }
        try {
            InputStream value = super.openRawResource(id);
            AppMethodBeat.o(68592);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    InputStream value = fallbackResource.openRawResource(id);
                    AppMethodBeat.o(68592);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68592);
            throw e;
        }
    }

    /**
     * value is the TypedValue each source fills during its attempt, so after a fallback succeeds
     * it holds that source's data; a complete miss rethrows.
     */
    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        AppMethodBeat.i(68593);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id), value}, this, patchRedirect, false, 318, new Class[]{Integer.TYPE, TypedValue.class}, InputStream.class);
        if (proxyResult.isSupported) {
            InputStream patched = (InputStream) proxyResult.result;
            AppMethodBeat.o(68593);
            return patched;
        }
        try {
            // Named stream rather than value because the parameter already uses that name.
            InputStream stream = super.openRawResource(id, value);
            AppMethodBeat.o(68593);
            return stream;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    InputStream stream = fallbackResource.openRawResource(id, value);
                    AppMethodBeat.o(68593);
                    return stream;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68593);
            throw e;
        }
    }

    /**
     * The descriptor comes from the answering source and is closed by the caller; a complete miss
     * rethrows.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id)
            throws NotFoundException {
        AppMethodBeat.i(68594);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 319, new Class[]{Integer.TYPE}, AssetFileDescriptor.class);
        if (proxyResult.isSupported) {
            AssetFileDescriptor patched = (AssetFileDescriptor) proxyResult.result;
            AppMethodBeat.o(68594);
            return patched;
        }
        try {
            AssetFileDescriptor value = super.openRawResourceFd(id);
            AppMethodBeat.o(68594);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    AssetFileDescriptor value = fallbackResource.openRawResourceFd(id);
                    AppMethodBeat.o(68594);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68594);
            throw e;
        }
    }

    /**
     * Fills outValue instead of returning a result. On success in any source it returns normally
     * with outValue holding that source's data; on a complete miss it rethrows this instance's
     * exception.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        AppMethodBeat.i(68595);
        // resolveRefs is boxed as a Byte of 1 or 0 for the proxy, while Boolean.TYPE describes the
        // declared parameter.
        if (PatchProxy.proxy(new Object[]{new Integer(id), outValue, new Byte(resolveRefs ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 320, new Class[]{Integer.TYPE, TypedValue.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68595);
            return;
        }
        try {
            super.getValue(id, outValue, resolveRefs);
            AppMethodBeat.o(68595);
            return;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    // A fallback that returns without throwing has filled outValue, so the method
                    // stops at the first such source.
                    fallbackResource.getValue(id, outValue, resolveRefs);
                    AppMethodBeat.o(68595);
                    return;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68595);
            throw e;
        }
    }

    /**
     * Density-specific variant of getValue, with the same fill-then-rethrow order; density and
     * resolveRefs go unchanged to every source.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue,
                                   boolean resolveRefs) throws NotFoundException {
        AppMethodBeat.i(68596);
        if (PatchProxy.proxy(new Object[]{new Integer(id), new Integer(density), outValue, new Byte(resolveRefs ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 321, new Class[]{Integer.TYPE, Integer.TYPE, TypedValue.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68596);
            return;
        }
        try {
            super.getValueForDensity(id, density, outValue, resolveRefs);
            AppMethodBeat.o(68596);
            return;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    fallbackResource.getValueForDensity(id, density, outValue, resolveRefs);
                    AppMethodBeat.o(68596);
                    return;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68596);
            throw e;
        }
    }

    /**
     * Looks up by resource name rather than id, with the same fill-then-rethrow order as
     * getValue(int, ...).
     */
    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        AppMethodBeat.i(68597);
        if (PatchProxy.proxy(new Object[]{name, outValue, new Byte(resolveRefs ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 322, new Class[]{String.class, TypedValue.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68597);
            return;
        }
        try {
            super.getValue(name, outValue, resolveRefs);
            AppMethodBeat.o(68597);
            return;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    fallbackResource.getValue(name, outValue, resolveRefs);
                    AppMethodBeat.o(68597);
                    return;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68597);
            throw e;
        }
    }

    /**
     * Only a NotFoundException from this instance sends set and attrs on to the fallbacks; the
     * returned TypedArray belongs to the caller, and a complete miss rethrows.
     */
    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        AppMethodBeat.i(68598);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{set, attrs}, this, patchRedirect, false, 323, new Class[]{AttributeSet.class, int[].class}, TypedArray.class);
        if (proxyResult.isSupported) {
            TypedArray patched = (TypedArray) proxyResult.result;
            AppMethodBeat.o(68598);
            return patched;
        }
        try {
            TypedArray value = super.obtainAttributes(set, attrs);
            AppMethodBeat.o(68598);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    TypedArray value = fallbackResource.obtainAttributes(set, attrs);
                    AppMethodBeat.o(68598);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68598);
            throw e;
        }
    }

    /**
     * Returns the id from this instance unless it throws NotFoundException; then the first
     * fallback that returns without throwing wins. A lookup that returns 0 without throwing is
     * passed straight back, so the fallbacks are not asked in that case.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        AppMethodBeat.i(68599);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, defType, defPackage}, this, patchRedirect, false, 324, new Class[]{String.class, String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            int patched = ((Integer) proxyResult.result).intValue();
            AppMethodBeat.o(68599);
            return patched;
        }
        try {
            int identifier = super.getIdentifier(name, defType, defPackage);
            AppMethodBeat.o(68599);
            return identifier;
        } catch (NotFoundException localNotFoundException) {
            LocalLog.log(localNotFoundException);
            for (Resources localResources : fallbackResources) {
                try {
                    int identifier = localResources
                            .getIdentifier(name, defType, defPackage);
                    AppMethodBeat.o(68599);
                    return identifier;
                } catch (NotFoundException e) {
                    LocalLog.log(e);
                }
            }
        }
        // Reached only after this instance and every fallback threw; 0 is the platform's value for
        // no such resource.
        AppMethodBeat.o(68599);
        return 0;
    }

    /**
     * Example: for a drawable id the answer is "drawable", taken from the first source that knows
     * resid; a complete miss gives an empty string.
     */
    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        AppMethodBeat.i(68600);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, 325, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68600);
            return patched;
        }
        try {
            String value = super.getResourceTypeName(resid);
            AppMethodBeat.o(68600);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getResourceTypeName(resid);
                    AppMethodBeat.o(68600);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68600);
            return "";
        }
    }

    /**
     * Returns only the entry part of the name, for example icon for a resource named
     * pkg:drawable/icon, taken from the first source that knows resid; a complete miss gives an
     * empty string.
     */
    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        AppMethodBeat.i(68601);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, 326, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68601);
            return patched;
        }
        try {
            String value = super.getResourceEntryName(resid);
            AppMethodBeat.o(68601);
            return value;
        } catch (NotFoundException e) {
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    String value = fallbackResource.getResourceEntryName(resid);
                    AppMethodBeat.o(68601);
                    return value;
                } catch (NotFoundException e2) {
                    LocalLog.log(e2);
                }
            }
            AppMethodBeat.o(68601);
            return "";
        }
    }

}
