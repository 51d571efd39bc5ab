// Stand-in for Huawei AGConnect's LazyInputStream: opens the app's config stream only when the config reads it.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    public InputStream loadInputStream() {
        return get(context);
    }
}
