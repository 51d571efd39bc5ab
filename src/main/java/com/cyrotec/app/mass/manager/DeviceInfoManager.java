/*
 * Answers device identity and environment queries for IDeviceInfoProvider, mostly by delegating to
 * one DeviceInfo created in the private constructor. The UUID, external-storage state and channel
 * come instead from static calls on UUIDManager, CodeManager and ChannelUtil. The single instance
 * comes from getDeviceInfoManager. A DeviceEntity is created lazily on the first
 * getDeviceIdentifier call and reused after that.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.mass.manager.ymtinternal.UUIDManager;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceInfo;

public class DeviceInfoManager implements IDeviceInfoProvider {
    /**
     * Shared instance, created by getDeviceInfoManager on its first call.
     */
    private static volatile DeviceInfoManager instance = null;

    /**
     * Stays null until getDeviceIdentifier first runs, then holds the same object for later calls.
     */
    private DeviceEntity deviceEntity;

    /**
     * Set once in the constructor, so the delegating getters never see null.
     */
    private DeviceInfo deviceInfo;

    private DeviceInfoManager() {
        deviceInfo = new DeviceInfo();
    }

    public static DeviceInfoManager getDeviceInfoManager() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }

        return instance;

    }

    @Override
    public String getGim() {
        return deviceInfo.getGIM();
    }

    @Override
    public String getDeviceId() {
        return deviceInfo.getDeviceId();
    }

    /**
     * Returns the stored id kept in DeviceInfo; writeFakeDeviceId sets that same value.
     */
    @Override
    public String readFakeDeviceId() {
        return deviceInfo.getStoredDeviceId();
    }

    @Override
    public void writeFakeDeviceId(String fakeDeviceId) {
        deviceInfo.setStoredDeviceId(fakeDeviceId);
    }

    @Override
    public String getAndroidId() {
        return deviceInfo.getAndroidId();
    }

    @Override
    public String getMacAddress() {
        return deviceInfo.getMacAddress();
    }

    @Override
    public String getDeviceMd5() {
        return deviceInfo.getDeviceMd5();
    }

    @Override
    public String getUuid() {
        return UUIDManager.getUuid();
    }

    /**
     * Returned as Object, and it is the same DeviceEntity on every call after the first.
     */
    @Override
    public Object getDeviceIdentifier() {
        if (deviceEntity == null) {
            deviceEntity = new DeviceEntity();
        }
        return deviceEntity;
    }

    @Override
    public String getDeviceCode() {
        return deviceInfo.getCode();
    }

    @Override
    public boolean isExternalStorageMounted() {
        return CodeManager.isExternalStorageMounted();
    }

    @Override
    public String getChannel() {
        return ChannelUtil.getChannel();

    }
}
