package com.cyrotec.app.util.ymtinternal.sys;

/**
 * Thin wrapper over {@link javax.crypto.spec.IvParameterSpec}.
 */
public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {
    public IvParameterSpec(byte[] iv) {
        super(iv);
    }
}
