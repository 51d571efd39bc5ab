package com.quabevik.libmarsview.utils;

import android.content.Context;

/**
 * describe:保存应用 Context，由 MarsConfig.init 设置
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
