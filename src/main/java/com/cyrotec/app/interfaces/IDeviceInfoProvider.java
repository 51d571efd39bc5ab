package com.cyrotec.app.interfaces;

/**
 * Device identity: IMEI, stored and generated ids, uuid, gim, and the device entity that logs carry.
 */
public interface IDeviceInfoProvider {
    String getGim();

    String getDeviceId();

    String readFakeDeviceId();

    void writeFakeDeviceId(String fakeDeviceId);

    String getAndroidId();

    String getMacAddress();

    String getDeviceMd5();

    String getUuid();

    Object getDeviceIdentifier();

    String getDeviceCode();

    boolean isExternalStorageMounted();

    String getChannel();
}
