package com.cyrotec.app.util.ymtinternal.sys;

/**
 * Thin wrapper over {@link javax.crypto.spec.SecretKeySpec}.
 */
public class SecretKeySpec extends javax.crypto.spec.SecretKeySpec {
    public SecretKeySpec(byte[] key, String algorithm) {
        super(key, algorithm);
    }
}
