package com.cyrotec.app.permission.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyrotec.app.util.OSUtil;

/**
 * MIUI keeps the floating-window switch in its own permission editor.
 */
public class MIUI {

    public static boolean isMiui() {
        return OSUtil.getInstance().isMiui();
    }

    public static void openFloatWindowSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivity(intent);
    }
}
