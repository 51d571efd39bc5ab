// Stand-in for Matrix's Matrix: holds the plugins built for the app and inits each with the app's listener.
package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.plugin.PluginListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class Matrix {
    private static volatile Matrix sInstance;
    private final Set<Plugin> plugins;

    private Matrix(Application app, PluginListener listener, Set<Plugin> plugins) {
        this.plugins = plugins;
        for (Plugin plugin : plugins) {
            plugin.init(app, listener);
        }
    }

    public static Matrix init(Matrix matrix) {
        synchronized (Matrix.class) {
            if (sInstance == null) {
                sInstance = matrix;
            }
        }
        return sInstance;
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    public static Matrix with() {
        if (sInstance == null) {
            throw new RuntimeException("you must init Matrix sdk first");
        }
        return sInstance;
    }

    public <T extends Plugin> T getPluginByClass(Class<T> clazz) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass() == clazz) {
                return clazz.cast(plugin);
            }
        }
        return null;
    }

    public static class Builder {
        private final Application application;
        private PluginListener pluginListener;
        private final Set<Plugin> plugins = new LinkedHashSet<>();

        public Builder(Application app) {
            this.application = app;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Builder patchListener(PluginListener pluginListener) {
            this.pluginListener = pluginListener;
            return this;
        }

        public Matrix build() {
            return new Matrix(application, pluginListener != null ? pluginListener : new DefaultPluginListener(application), plugins);
        }
    }
}
