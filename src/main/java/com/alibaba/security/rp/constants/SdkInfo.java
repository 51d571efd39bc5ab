/*
 * Holds the SDK's fixed name and version string as public constants.
 */
package com.alibaba.security.rp.constants;

/**
 * sdk的信息
 */
public class SdkInfo {
    public static final String SDK_NAME = "rpsdk";
    public static final String SDK_VERSION = "2.4.0.1";
}
