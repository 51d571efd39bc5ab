/*
 * Builds two private key-file paths, a PEM public key and a PKCS#8 private key, under the
 * classpath root's filesystem path.
 */
package com.quabevik.libmarsview.utils.encryption.rsa;

/**
 *
 * @describe 公钥与私钥文件路径
 */
@SuppressWarnings("all")
public final class RSAUtil {

    private final static String publicKeyPath = RSAUtil.class.getResource("/").getPath() + "public_key.pem";
    private final static String privateKeyPath = RSAUtil.class.getResource("/").getPath() + "pkcs8_private_key.pem";
}
