/*
 * Holds the process-wide plugin runtime state in one lazily created singleton. That state is the
 * resolved plugin directory, the host version, load mode, context and resources, the class loader
 * that PluginClassLoader.install records, and a synchronized map and list for loaded plugin
 * packages. init must run before the directory and context fields mean anything. It resolves and
 * creates the directory on every call but captures the context and host resources only on the
 * first accepted call. Other framework code reads and writes the public fields directly; apart
 * from getInstance and the synchronized collections, nothing here locks.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.IOnActivityNotFoundListener;
import com.cyrotec.app.dynamicload.ymtinternal.ICrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClassLoader classLoader;                                                 // 安装后的ClassLoader
    public Context context;                                                         // app context
    public boolean external = false;                                                // 是否使用外部存储
    public int hostVersion;                                                         // 宿主的版本号
    public int loadMode;                                                            // 加载模式
    public String pluginDir;                                                        // 插件所在的目录
    public Resources hostResources;                                                 // 宿主资源
    private volatile static PluginHolder instance = null;
    /**
     * Collections.synchronizedMap guards single calls only; iterating over the map or its key,
     * value or entry views needs a synchronized block on the map itself.
     */
    public final Map<String, PluginPackage> pluginPackages = Collections.synchronizedMap(new HashMap<String, PluginPackage>()); // 插件实体对象映射表
    /**
     * Same rule as pluginPackages: single calls are synchronized, but iteration must lock the list
     * by hand.
     */
    public final List<String> pluginNames = Collections.synchronizedList(new ArrayList<String>());
    public Resources pluginResources;
    public IOnActivityNotFoundListener activityNotFoundListener;
    private ICrashHandler crashHandler;

    public static PluginHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 171, new Class[0], PluginHolder.class)) {
            return (PluginHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 171, new Class[0], PluginHolder.class);
        } else {
            // Double-checked: an unlocked test for the common case, then a locked retest so that
            // only one instance is ever created here.
            if (instance == null) {
                synchronized (PluginHolder.class) {
                    if (instance == null) {
                        instance = new PluginHolder();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 初始化插件数据
     *
     * @param context        上下文，首次保存时必须是 ContextImpl
     * @param hostVersion    宿主版本号
     * @param isExternal     是否使用外部存储来存放插件目录
     * @param loadMode       加载模式
     * @param pluginDirectory 插件目录的目录名
     */
    public void init(Context context, boolean isExternal, int loadMode, String pluginDirectory, int hostVersion) {

        // The boolean flag travels to the dispatcher as a Byte of 1 or 0, matched by Boolean.TYPE
        // in the signature array.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isExternal ? (byte) 1 : 0), new Integer(loadMode), pluginDirectory, new Integer(hostVersion)}, this, changeQuickRedirect, false, 172, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Byte(isExternal ? (byte) 1 : 0), new Integer(loadMode), pluginDirectory, new Integer(hostVersion)}, this, changeQuickRedirect, false, 172, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else {

            // Every call empties the package map, so re-initialising drops all registered entries;
            // pluginNames is left as it is.
            pluginPackages.clear();
            external = isExternal;
            //插件所在的目录
            if (external) {
                // External case gives <external files dir>/<pluginDirectory>; the internal case
                // uses the private directory that Context.getDir creates for that name.
                pluginDir = new File(context.getExternalFilesDir(null), pluginDirectory).getAbsolutePath();
            } else {
                pluginDir = context.getDir(pluginDirectory, Context.MODE_PRIVATE).getAbsolutePath();
            }

            File pluginDirectoryFile = new File(pluginDir);
            // Needed mainly for the external path, because getExternalFilesDir does not create the
            // named subdirectory, while getDir has already created its own.
            if (!pluginDirectoryFile.exists()) {
                pluginDirectoryFile.mkdirs();
            }
            this.hostVersion = hostVersion;

            this.loadMode = loadMode;

            // Only a call that finds context still null captures it, and later calls keep the
            // stored context and hostResources even when given another one. The test compares the
            // runtime class's simple name, so an Application or Activity is refused with
            // RuntimeException. Because the fields above are already set by then, a refused call
            // still leaves pluginDir, hostVersion and loadMode updated and pluginPackages cleared.
            if (this.context == null) {
                if (context.getClass().getSimpleName().equals("ContextImpl")) {
                    this.context = context;
                    hostResources = context.getResources();
                } else {
                    throw new RuntimeException("not ContextImpl");
                }
            }
        }
    }

    public IOnActivityNotFoundListener getActivityNotFoundListener() {
        return this.activityNotFoundListener;
    }

    public void setActivityNotFoundListener(IOnActivityNotFoundListener activityNotFoundListener) {
        this.activityNotFoundListener = activityNotFoundListener;
    }

    public ICrashHandler getCrashHandler() {
        return this.crashHandler;
    }

    public void setCrashHandler(ICrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    /**
     * Public constructor: an object built directly is separate from the one getInstance returns
     * and shares none of its fields.
     */
    public PluginHolder() {
    }
}
