/*
 * Round-trip checks for the util crypto and compression helpers: each encode step's output goes
 * straight into its matching decode step and must give back the input bytes or text. The input
 * text includes non-ASCII characters, so UTF-8 handling is exercised as well. MD5 is checked on
 * bytes, on a string and on a temp file against one known digest. The RSA test builds a fresh key
 * pair, checks each RSAUtil direction against a JDK Cipher that holds the private key, and checks
 * that a mismatched public key gives null.
 */
package com.cyrotec.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelpersTest {
    private static final String TEXT = "hello, 加密 round trip";

    @Test
    public void whatTheHelpersEncodeTheyDecode() throws Exception {
        byte[] plain = TEXT.getBytes("UTF-8");
        // Sixteen ASCII bytes, a 128-bit key; the same bytes are passed to both the encrypt and
        // the decrypt call.
        byte[] key = "0123456789abcdef".getBytes();
        assertArrayEquals(plain, SecurityUtil.decryptBase64Bytes(SecurityUtil.encryptToBase64(plain, key), key));
        assertArrayEquals(plain, SecurityUtil.decryptRawBytes(SecurityUtil.encryptRawBytes(plain, key), key));
        // Decryption gets only the encrypted output, so that output must carry everything needed
        // to decrypt it.
        assertEquals(TEXT, SecurityUtil.decryptWithRandomKey(SecurityUtil.encryptWithRandomKey(TEXT)));

        assertEquals(TEXT, AESToolsUtil.decrypt(AESToolsUtil.encrypt(TEXT, "pass"), "pass"));
        assertArrayEquals(plain, CompressUtil.decompress(CompressUtil.compress(plain)));

        // The standard MD5 test vector for "abc", shared by all three MD5 paths below.
        String abcMd5 = "900150983cd24fb0d6963f7d28e17f72";
        assertEquals(abcMd5, MD5.md5Hex("abc".getBytes()));
        assertEquals(abcMd5, AESToolsUtil.md5("abc"));
        // The same three bytes are written to a temp file so that fileMd5 reads them from disk.
        File f = File.createTempFile("md5", ".txt");
        Files.write(f.toPath(), "abc".getBytes());
        assertEquals(abcMd5, MD5.fileMd5(f));
    }

    @Test
    public void rsaRoundTripsAndWrongKeyGivesNull() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        // The public key is passed as Base64 of its X.509 encoding, the form both RSAUtil calls
        // take here.
        String pub = java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        // encryptWithPublicKey: the holder of the private key reads it.
        Cipher priv = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        priv.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The helper returns Base64 text, and decoding it gives the raw ciphertext for the
        // private-key cipher.
        byte[] sealed = android.util.Base64.decode(RSAUtil.encryptWithPublicKey(TEXT, pub), android.util.Base64.DEFAULT);
        assertEquals(TEXT, new String(priv.doFinal(sealed), "UTF-8"));

        // decryptWithPublicKey reads what the private key wrote.
        priv.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        // Encrypting with the private key under PKCS#1 padding produces what decryptWithPublicKey
        // has to read.
        String signed = java.util.Base64.getEncoder().encodeToString(priv.doFinal(TEXT.getBytes("UTF-8")));
        assertEquals(TEXT, RSAUtil.decryptWithPublicKey(signed, pub));

        // Another key pair's public key: the failure is logged and null returned.
        KeyPair other = gen.generateKeyPair();
        // The other pair's public key cannot undo the padding, so this call takes the failure
        // path.
        assertNull(RSAUtil.decryptWithPublicKey(signed,
                java.util.Base64.getEncoder().encodeToString(other.getPublic().getEncoded())));
    }
}
