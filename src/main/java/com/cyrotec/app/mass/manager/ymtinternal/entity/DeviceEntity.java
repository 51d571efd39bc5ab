package com.cyrotec.app.mass.manager.ymtinternal.entity;

import android.os.Build;

/**
 * The device description that trace entries and crash reports carry (serialised by Gson), read
 * from Build when the entity is made.
 */
public class DeviceEntity {
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;
    public String os_version = Build.VERSION.RELEASE;
    public int sdk_int = Build.VERSION.SDK_INT;
}
