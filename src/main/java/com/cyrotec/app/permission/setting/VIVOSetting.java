package com.cyrotec.app.permission.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.permission.setting.base.SettingImp;

/**
 * vivo's own permission manager page for this app; where the phone has none, the system's app
 * details screen.
 */
public class VIVOSetting implements SettingImp {
    @Override
    public Intent getSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        intent.putExtra("packagename", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return new DefaultSetting().getSettingIntent(context);
        }
        return intent;
    }
}
