package com.cyrotec.app.util.ymtinternal.sys;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Thin wrapper over {@link javax.crypto.Cipher}.
 */
public class Cipher {
    private final javax.crypto.Cipher cipher;

    private Cipher(javax.crypto.Cipher cipher) {
        this.cipher = cipher;
    }

    public static Cipher getInstance(String transformation) throws GeneralSecurityException {
        return new Cipher(javax.crypto.Cipher.getInstance(transformation));
    }

    public void init(int opmode, Key key) throws GeneralSecurityException {
        cipher.init(opmode, key);
    }

    public void init(int opmode, Key key, AlgorithmParameterSpec params) throws GeneralSecurityException {
        cipher.init(opmode, key, params);
    }

    public byte[] doFinal(byte[] input) throws GeneralSecurityException {
        return cipher.doFinal(input);
    }
}
