package com.cyrotec.app.permission.setting.base;

import android.content.Context;
import android.content.Intent;

/**
 * The screen where the user grants this app's permissions on one kind of phone. Implementations are
 * created by class with their no-argument constructor.
 */
public interface SettingImp {
    Intent getSettingIntent(Context context);
}
