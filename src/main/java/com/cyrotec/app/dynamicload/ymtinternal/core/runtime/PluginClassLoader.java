/*
 * Extends DexClassLoader and, through static helpers, grows an existing class loader at runtime so
 * that it also finds classes from a plugin dex file and native libraries from a plugin library
 * directory. install picks the pre-API-14 or the API-14-and-later path. Each path rewrites private
 * fields of the given loader by reflection and returns that same loader, which install then stores
 * in PluginHolder.classLoader. The newer path branches further on KitKat, Marshmallow and Oreo,
 * because the internal method signatures and field types differ between them. wrapClassLoader
 * separately swaps the application's LoadedApk class loader for a new PluginClassLoader whose
 * parent is the old loader, and most methods offer each call to PatchProxy before running their
 * own body.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.Config;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * 将插件的 dex 与 so 目录注入到已有的 ClassLoader 中
 */
public class PluginClassLoader extends DexClassLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Widens findClass to public; when no redirect is registered it behaves exactly like the
     * inherited DexClassLoader lookup.
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 197, new Class[]{String.class}, Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 197, new Class[]{String.class}, Class.class);
        } else {
            return super.findClass(name);
        }
    }

    /**
     * Names of private members inside the platform's BaseDexClassLoader path list, looked up by
     * string, so they have to match what the running Android version declares.
     */
    private static final String DEX_ELEMENTS_FIELD = "dexElements";
    private static final String PATH_LIST_FIELD = "pathList";
    private static final String MAKE_DEX_ELEMENTS_METHOD = "makeDexElements";

    /**
     * 将插件 dex 与 so 目录注入到给定的 ClassLoader
     *
     * @param context
     * @param dexPath
     * @param oatDir
     * @param libsDir
     * @param parent
     * @param force   为 true 时新元素放在老元素前面
     * @return
     */
    public static ClassLoader install(final Context context, final String dexPath, final String oatDir, final String libsDir, ClassLoader parent, boolean force) {
        if (PatchProxy.isSupport(new Object[]{context, dexPath, oatDir, libsDir, parent, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 192, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, Boolean.TYPE}, ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[]{context, dexPath, oatDir, libsDir, parent, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 192, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, Boolean.TYPE}, ClassLoader.class);
        } else {
            try {
                // The elapsed milliseconds from here are logged through the plugin manager's
                // logger once the injection succeeds.
                long start = System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Both branches change parent in place and return it, so the value recorded
                    // and returned below is the same object the caller passed in.
                    parent = installApi14(context, dexPath, oatDir, libsDir, parent, force);
                } else {
                    parent = installBelowApi14(context, dexPath, oatDir, libsDir, parent, force);
                }
                // Recorded only on success; when an exception escapes, PluginHolder keeps whatever
                // loader it held before.
                PluginHolder.getInstance().classLoader = parent;
                PluginManager.getInstance().getLogger().verbose("classloader install use time", (System.currentTimeMillis() - start) + "");
            } catch (Exception e) {
                LocalLog.log(e);
                PluginManager.getInstance().getLogger().error("classloader install error", "dexPath:" + dexPath + ">>msg:" + e.getMessage());
                e.printStackTrace();
                // Any failure, including reflective lookup errors, is logged to LocalLog and to
                // the manager logger, then rethrown wrapped in RuntimeException, so callers see
                // one unchecked type.
                throw new RuntimeException(e);
            }
            return parent;
        }
    }

    /**
     * 14以下版本的classloader的安装
     *
     * @param context
     * @param dexPath
     * @param oatDir
     * @param libsDir
     * @param parent
     * @param force
     * @return
     */
    @SuppressLint("infer")
    private static ClassLoader installBelowApi14(final Context context, final String dexPath, final String oatDir, final String libsDir, ClassLoader parent, boolean force) {
        if (PatchProxy.isSupport(new Object[]{context, dexPath, oatDir, libsDir, parent, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 193, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, Boolean.TYPE}, ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[]{context, dexPath, oatDir, libsDir, parent, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 193, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, Boolean.TYPE}, ClassLoader.class);
        } else {

            // The pre-ICS DexClassLoader keeps these four arrays as private fields of the loader
            // itself, not inside a separate path list object.
            File[] mFiles = (File[]) ReflectUtil.getFieldValue(parent, "mFiles");
            ZipFile[] mZips = (ZipFile[]) ReflectUtil.getFieldValue(parent, "mZips");
            DexFile[] mDexs = (DexFile[]) ReflectUtil.getFieldValue(parent, "mDexs");
            String[] mLibPaths = (String[]) ReflectUtil.getFieldValue(parent, "mLibPaths");
            try {
                // All four new arrays are built into locals first and written back only after
                // every step has succeeded, so an IOException from ZipFile or loadDex leaves
                // parent unchanged.
                if (force) {//将新的元素放在老元素前面
                    // In each branch the new entry goes to the same end of every array, so mFiles,
                    // mZips and mDexs keep matching positions for the plugin file.
                    mLibPaths = concatArrays(new String[]{libsDir}, mLibPaths);
                    mZips = concatArrays(new ZipFile[]{new ZipFile(dexPath)}, mZips);
                    mFiles = concatArrays(new File[]{new File(dexPath)}, mFiles);
                    mDexs = concatArrays(new DexFile[]{DexFile.loadDex(dexPath, optimizedPathFor(dexPath, oatDir), 0)}, mDexs);
                } else {//将新的元素放在老元素后面
                    mLibPaths = concatArrays(mLibPaths, new String[]{libsDir});
                    mZips = concatArrays(mZips, new ZipFile[]{new ZipFile(dexPath)});
                    mFiles = concatArrays(mFiles, new File[]{new File(dexPath)});
                    mDexs = concatArrays(mDexs, new DexFile[]{DexFile.loadDex(dexPath, optimizedPathFor(dexPath, oatDir), 0)});
                }

                ReflectUtil.setFieldValue(parent, "mFiles", mFiles);
                ReflectUtil.setFieldValue(parent, "mZips", mZips);
                ReflectUtil.setFieldValue(parent, "mDexs", mDexs);
                ReflectUtil.setFieldValue(parent, "mLibPaths", mLibPaths);
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            return parent;
        }
    }

    /**
     * 14及以上版本的classloader的安装
     *
     * @param context
     * @param dexPath
     * @param oatDir
     * @param libsDir
     * @param parent
     * @param force
     * @return
     */
    @SuppressLint("infer")
    @TargetApi(14)
    private static ClassLoader installApi14(Context context, String dexPath, String oatDir, String libsDir, ClassLoader parent, boolean force) {
        if (PatchProxy.isSupport(new Object[]{context, dexPath, oatDir, libsDir, parent, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 194, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, Boolean.TYPE}, ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[]{context, dexPath, oatDir, libsDir, parent, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 194, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, Boolean.TYPE}, ClassLoader.class);
        } else {

            // pathList is declared on BaseDexClassLoader, so the field is looked up on that class
            // instead of on parent's runtime class, which can be a subclass.
            Object pathList = ReflectUtil.getFieldValueFrom(BaseDexClassLoader.class, parent, PATH_LIST_FIELD);
            Object[] dexElements = (Object[]) ReflectUtil.getFieldValue(pathList, DEX_ELEMENTS_FIELD);
            List<File> additionalClassPathEntries =
                    new ArrayList<>();
            additionalClassPathEntries.add(new File(dexPath));

            Object[] newDexElements = null;
            // The element builder differs by release. From Marshmallow it is makePathElements with
            // the file list, the oatDir File and a fresh list. KitKat to Lollipop call
            // makeDexElements with the same three arguments, and earlier releases call it without
            // the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {  //6.0及以上
                newDexElements = (Object[]) ReflectUtil.invokeMethod(pathList, "makePathElements", additionalClassPathEntries, new File(oatDir), new ArrayList<IOException>());
            } else {//6.0之前
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4 ~ 5.1
                    newDexElements = (Object[]) ReflectUtil.invokeMethod(pathList, MAKE_DEX_ELEMENTS_METHOD, additionalClassPathEntries, new File(oatDir), new ArrayList<IOException>());
                } else {
                    newDexElements = (Object[]) ReflectUtil.invokeMethod(pathList, MAKE_DEX_ELEMENTS_METHOD, additionalClassPathEntries, new File(oatDir));
                }
            }

            // Class lookup walks dexElements in array order and stops at the first match, so with
            // force the plugin's classes shadow same-named host classes; without force the host's
            // copies win.
            if (force) {//将新的元素放在老元素前面
                ReflectUtil.setFieldValue(pathList, DEX_ELEMENTS_FIELD, concatArrays(newDexElements, dexElements));
            } else//将新的元素放在老元素后面
            {
                ReflectUtil.setFieldValue(pathList, DEX_ELEMENTS_FIELD, concatArrays(dexElements, newDexElements));
            }

            // In all three branches below, the library directory goes in first, whatever force
            // says.
            File libFile = new File(libsDir);

            //添加 nativeLibrary 目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                List<File> nativeLibraryDirectories = (List<File>) ReflectUtil.getFieldValue(pathList, "nativeLibraryDirectories");
                // The contains check turns a repeated install of the same libsDir into a no-op for
                // native lookup instead of adding a duplicate entry.
                if (!nativeLibraryDirectories.contains(libFile)) {
                    nativeLibraryDirectories.add(0, libFile);//置于首位
                    ReflectUtil.setFieldValue(pathList, "nativeLibraryDirectories", nativeLibraryDirectories);
                    Method makePathElements = null;

                    // Rebuilds nativeLibraryPathElements from the edited list using the
                    // one-argument makePathElements that this branch looks up for Oreo and later.
                    makePathElements = ReflectUtil.findMethod(pathList.getClass(), "makePathElements", new Class[]{nativeLibraryDirectories.getClass()});
                    try {
                        makePathElements.setAccessible(true);
                        Object result = makePathElements.invoke(pathList, nativeLibraryDirectories);
                        ReflectUtil.setFieldValue(pathList, "nativeLibraryPathElements", result);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0 7.0
                List<File> nativeLibraryDirectories = (List<File>) ReflectUtil.getFieldValue(pathList, "nativeLibraryDirectories");
                if (!nativeLibraryDirectories.contains(libFile)) {
                    nativeLibraryDirectories.add(0, libFile);//置于首位
                    ReflectUtil.setFieldValue(pathList, "nativeLibraryDirectories", nativeLibraryDirectories);
                    Method makePathElements = null;

                    // Marshmallow and Nougat need the three-argument form: the call passes the
                    // directory list, null for the File argument and a fresh list as the third
                    // argument.
                    makePathElements = ReflectUtil.findMethod(pathList.getClass(), "makePathElements", new Class[]{nativeLibraryDirectories.getClass(), File.class, ArrayList.class});
                    try {
                        makePathElements.setAccessible(true);
                        Object result = makePathElements.invoke(pathList, nativeLibraryDirectories, null, new ArrayList<String>());
                        ReflectUtil.setFieldValue(pathList, "nativeLibraryPathElements", result);
                    } catch (IllegalAccessException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }

                }

            } else {//6.0之前
                // Before Marshmallow the field is a plain File array, so no elements are rebuilt
                // and the array is replaced by a copy with libFile first; a null array is left
                // untouched.
                File[] nativeLibraryDirectories = (File[]) ReflectUtil.getFieldValue(pathList, "nativeLibraryDirectories");
                if (nativeLibraryDirectories != null && !Arrays.asList(nativeLibraryDirectories).contains(libFile)) {
                    File[] newNativeLibiaryDirectories = concatArrays(new File[]{libFile}, nativeLibraryDirectories);
                    ReflectUtil.setFieldValue(pathList, "nativeLibraryDirectories", newNativeLibiaryDirectories);
                }
            }

            return parent;
        }
    }

    /**
     * Derives where loadDex writes optimized output: keep the file name, replace its last
     * extension with .dex and place it under oatDir. For example, /x/p/plugin.apk with oatDir /y
     * gives /y/plugin.dex, and a.b.jar gives a.b.dex. A name with no dot gets .dex appended, and
     * classes.dex stays as it is.
     */
    private static String optimizedPathFor(String dexPath, String oatDir) {
        String fileName = new File(dexPath).getName();
        if (!fileName.endsWith(".dex")) {
            int lastDot = fileName.lastIndexOf('.');
            fileName = (lastDot < 0 ? fileName : fileName.substring(0, lastDot)) + ".dex";
        }
        return new File(oatDir, fileName).getPath();
    }

    public static <T> T[] concatArrays(T[] arrayFirst, T[] arraySecond) {
        if (PatchProxy.isSupport(new Object[]{arrayFirst, arraySecond}, null, changeQuickRedirect, true, 195, new Class[]{Object[].class, Object[].class}, Object[].class)) {
            return (T[]) (Object[]) PatchProxy.accessDispatch(new Object[]{arrayFirst, arraySecond}, null, changeQuickRedirect, true, 195, new Class[]{Object[].class, Object[].class}, Object[].class);
        } else {

            // The result takes the runtime component type of arrayFirst: concatArrays(new
            // String[]{"a"}, new String[]{"b","c"}) gives a String[3] of "a","b","c". An element
            // of arraySecond that cannot be stored in that type makes arraycopy throw
            // ArrayStoreException. A null argument throws NullPointerException.
            T[] result = (T[]) Array.newInstance(arrayFirst.getClass().getComponentType(),
                    arrayFirst.length + arraySecond.length);
            System.arraycopy(arrayFirst, 0, result, 0, arrayFirst.length);
            System.arraycopy(arraySecond, 0, result, arrayFirst.length, arraySecond.length);

            return result;
        }
    }

    // 用 PluginClassLoader 替换 LoadedApk 中的 mClassLoader
    public static ClassLoader wrapClassLoader(Context context, ClassLoader classLoader) {
        if (PatchProxy.isSupport(new Object[]{context, classLoader}, null, changeQuickRedirect, true, 196, new Class[]{Context.class, ClassLoader.class}, ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[]{context, classLoader}, null, changeQuickRedirect, true, 196, new Class[]{Context.class, ClassLoader.class}, ClassLoader.class);
        } else {

            // A loader that is already a PluginClassLoader is returned as it is, so calling this
            // twice does not stack wrappers.
            if (!(classLoader instanceof PluginClassLoader)) {
                // mLoadedApk is read as a field of Application through the application context, so
                // that context must be an Application instance for the lookup to find it.
                Object mLoadedApk = ReflectUtil.getFieldValueFrom(Application.class, context.getApplicationContext(), "mLoadedApk");
                if (mLoadedApk == null)//取不到 mLoadedApk 时直接返回原 ClassLoader
                {
                    return classLoader;
                }
                ApplicationInfo info = context.getApplicationInfo();
                // The new loader covers the app's own APK (sourceDir), with dex output and library
                // paths from Config. It keeps the original loader as parent, so anything that
                // loader finds stays reachable through parent delegation.
                PluginClassLoader pluginClassLoader = new PluginClassLoader(info.sourceDir, Config.getDexPath(context), Config.getSoPath(context), classLoader);

                // After this, class loading that goes through LoadedApk uses the wrapper, while
                // code that already holds the old loader keeps using it.
                ReflectUtil.setFieldValue(mLoadedApk, "mClassLoader", pluginClassLoader);
                return pluginClassLoader;
            }
            return classLoader;
        }
    }
}
