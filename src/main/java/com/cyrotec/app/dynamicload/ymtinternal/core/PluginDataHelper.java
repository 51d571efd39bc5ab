/*
 * Keeps plugin bookkeeping strings and ints in a private SharedPreferences file, whose handle init
 * stores in a static field shared by every instance. getInstance hands out a lazily created
 * singleton, but that object carries no state of its own, so every read and write goes through the
 * static preferences and works only after init has run. Each method first asks PatchProxy whether
 * a redirect is registered for it; if one is, the method returns the dispatcher's result instead
 * of running its own body.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginDataHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never hands a half-built object
     * to another thread.
     */
    private static volatile PluginDataHelper instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs, and every getter and putter dereferences it, so calling any of them
     * earlier throws NullPointerException.
     */
    public static  SharedPreferences sharedPreferences;

    //需要一个独立的存储空间，用来保存
    public static final String PLUGIN_PREF_NAME = "com.cyrotec.app.ymtplugin.plugin";
    /**
     * Preference key under which setCommonPluginDir stores the directory name; getCommonPluginDir
     * falls back to COMMON_PLUGINS when the key is absent.
     */
    public static final String KEY_COMMON_PLUGIN_DIR = "key_common_plugin_dir";

    public static final String KEY_LAST_FCODE = "key_last_fcode";

    public  static final String COMMON_PLUGINS = "common_plugins";
    public  static final String COMMON_PLUGINS_1 = "common_plugins_1";


    public static PluginDataHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 162, new Class[0], PluginDataHelper.class)) {
            return (PluginDataHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 162, new Class[0], PluginDataHelper.class);
        } else {
            // Tested once without the lock as a fast path and again inside it, so two threads
            // racing here still create only one object.
            if (instance == null)
                synchronized (PluginDataHelper.class) {
                    if (instance == null) {
                        instance = new PluginDataHelper();
                    }
                }
            return instance;
        }
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 163, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 163, new Class[]{Context.class}, Void.TYPE);
        } else {
            // MODE_PRIVATE limits the file to this app; calling init again just replaces the
            // static handle with one for the same file name.
            sharedPreferences = context.getSharedPreferences(PLUGIN_PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getLazyPlugins() {
        // Reads the literal key "lazyPlugins", which none of this class's constants name, and
        // yields an empty string when nothing was stored.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 164, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 164, new Class[0], String.class) : sharedPreferences.getString("lazyPlugins", "");
    }

    public String getCommonPluginDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 165, new Class[0], String.class);
        } else {
            // Example: before any setCommonPluginDir call this returns "common_plugins"; after
            // setCommonPluginDir("p2") it returns "p2".
            return this.getString(KEY_COMMON_PLUGIN_DIR, COMMON_PLUGINS);
        }
    }

    public void setCommonPluginDir(String dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, this, changeQuickRedirect, false, 166, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{dir}, this, changeQuickRedirect, false, 166, new Class[]{String.class}, Void.TYPE);
        } else {
            putString(PluginDataHelper.KEY_COMMON_PLUGIN_DIR, dir);
        }
    }

    public void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 167, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{key, value}, this, changeQuickRedirect, false, 167, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            SharedPreferences collector = sharedPreferences;
            SharedPreferences.Editor editor = collector.edit();
            // commit writes to disk on the calling thread before returning, so this call blocks
            // for the length of the write.
            editor.putString(key, value).commit();
        }
    }

    public String getString(String key, String defaultValue) {
        return PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 168, new Class[]{String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 168, new Class[]{String.class, String.class}, String.class) : sharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // value is autoboxed into the Object[] handed to the dispatcher, while Integer.TYPE still
        // declares the parameter as a primitive int.
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 169, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{key, value}, this, changeQuickRedirect, false, 169, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value).commit();
        }
    }

    public int getInt(String key, int defaultValue) {
        // A key written through putString cannot be read back here: SharedPreferences.getInt
        // throws ClassCastException for a stored non-int value, and defaultValue is used only when
        // the key is missing.
        return PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 170, new Class[]{String.class, Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 170, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue() : sharedPreferences.getInt(key, defaultValue);
    }
}
