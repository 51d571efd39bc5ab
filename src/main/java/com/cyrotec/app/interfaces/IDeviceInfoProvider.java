package com.cyrotec.app.interfaces;

/**
 * Device identity: the device id and the identifier that logs carry.
 */
public interface IDeviceInfoProvider {
    String getDeviceId();

    String getDeviceIdentifier();
}
