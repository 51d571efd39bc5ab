// Stand-in for Alipay device-id SDK's DeviceFeatures: the hardware identifiers kept by DeviceFeatureStore.
package com.alipay.deviceid.module.net;

public class DeviceFeatures {
    public String imei;
    public String imsi;
    public String mac;
    public String bluetoothmac;
    public String gsi;
}
