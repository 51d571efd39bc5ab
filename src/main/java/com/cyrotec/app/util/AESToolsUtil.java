/*
 * Encrypts and decrypts strings with AES in CBC mode, and turns the device id into an MD5-derived
 * token. padToBlockSize zero-pads the key, the IV and the plaintext to the cipher block size.
 * Ciphertext travels as Base64, and trim strips the padding after decryption. The one-argument
 * encrypt and decrypt use defaultKey. In the two-argument versions, any exception is logged
 * through LocalLog and an empty string is returned.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class AESToolsUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String defaultKey = "YOUR_AES_KEY";
	/**
	 * This string has 16 characters, so padToBlockSize leaves it at exactly one AES block, and
	 * both encrypt and decrypt use the same fixed IV.
	 */
	private static final String ivSource = "AESAPPCLIENT_KEY";
	/**
	 * NoPadding makes the caller supply whole blocks, which padToBlockSize provides by appending
	 * zero bytes.
	 */
	private static final String TRANSFORMATION = "AES/CBC/NoPadding";

	public static String encrypt(String content) {
		AppMethodBeat.i(70471);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 2521,
				new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(70471);
			return patched;
		}
		String encrypted = encrypt(content, defaultKey);
		AppMethodBeat.o(70471);
		return encrypted;
	}

	public static String encrypt(String content, String password) {
		AppMethodBeat.i(70472);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, password}, null, changeQuickRedirect, true,
				2522, new Class[]{String.class, String.class}, String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(70472);
			return patched;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			int blockSize = cipher.getBlockSize();
			// The key length is the password's byte length rounded up to a multiple of 16.
			// Passwords of 1 to 16 bytes give a 16-byte key and 17 to 32 bytes give 32; anything
			// longer gives a size AES rejects, so init throws and the catch block returns "".
			SecretKeySpec key1 = new SecretKeySpec(padToBlockSize(password, blockSize), "AES");
			IvParameterSpec iv = new IvParameterSpec(padToBlockSize(ivSource, blockSize));
			cipher.init(Cipher.ENCRYPT_MODE, key1, iv);
			byte[] cipherText = cipher.doFinal(padToBlockSize(content, blockSize));
			// Base64.DEFAULT ends the output with a newline and wraps long output; trim removes
			// only the final newline.
			String result = new String(Base64.encode(cipherText, Base64.DEFAULT));
			AppMethodBeat.o(70472);
			return result.trim();
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			AppMethodBeat.o(70472);
			return "";
		}
	}

	public static String decrypt(String content) {
		AppMethodBeat.i(70473);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 2523,
				new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(70473);
			return patched;
		}
		String decrypted = decrypt(content, defaultKey);
		AppMethodBeat.o(70473);
		return decrypted;
	}

	public static String decrypt(String content, String password) {
		AppMethodBeat.i(70474);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, password}, null, changeQuickRedirect, true,
				2524, new Class[]{String.class, String.class}, String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(70474);
			return patched;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			int blockSize = cipher.getBlockSize();
			SecretKeySpec key1 = new SecretKeySpec(padToBlockSize(password, blockSize), "AES");
			IvParameterSpec iv = new IvParameterSpec(padToBlockSize(ivSource, blockSize));
			cipher.init(Cipher.DECRYPT_MODE, key1, iv);
			// Decryption yields the zero-padded plaintext. trim then drops the trailing zero
			// characters, along with any leading or trailing whitespace the original text had.
			byte[] clearText = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));

			String result = new String(clearText);
			AppMethodBeat.o(70474);
			return result.trim();
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
		}
		AppMethodBeat.o(70474);
		return "";
	}

	/**
	 * Copies the string's default-charset bytes into an array whose length is the next multiple of
	 * blockSize; the extra bytes stay zero. For example, 5 bytes give 16, 20 give 32, and 32 stay
	 * 32. A null input throws NullPointerException, which the catch blocks in encrypt and decrypt
	 * turn into an empty result.
	 */
	private static byte[] padToBlockSize(String input, int blockSize) {
		AppMethodBeat.i(70475);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input, blockSize}, null, changeQuickRedirect, true,
				2525, new Class[]{String.class, int.class}, byte[].class);
		if (proxyResult.isSupported) {
			byte[] patched = (byte[]) proxyResult.result;
			AppMethodBeat.o(70475);
			return patched;
		}
		byte[] bytes = input.getBytes();
		int newSize = bytes.length;

		int pad = bytes.length % blockSize;
		if (pad != 0) {
			newSize += (blockSize - pad);
		}

		byte[] newBytes = new byte[newSize];
		System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
		AppMethodBeat.o(70475);
		return newBytes;
	}

	public static String getEncryptedDeviceId() {
		AppMethodBeat.i(70476);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2526,
				new Class[0], String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(70476);
			return patched;
		}
		// Each 'a' in the MD5 hex string is replaced by '%' and each 'e' by '=', so "3a9e" becomes
		// "3%9=".
		String deviceId = AESToolsUtil.md5(BaseYMTApp.getApp().getDeviceInfo().getDeviceId());
		if(!TextUtils.isEmpty(deviceId)){
			String replaced = deviceId.replace("a", "%").replace("e", "=");
			AppMethodBeat.o(70476);
			return replaced;
		}else{
			AppMethodBeat.o(70476);
			return deviceId;
		}
	}

	public static String md5(String s) {
		AppMethodBeat.i(70477);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 2527,
				new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(70477);
			return patched;
		}
		MessageDigest digest;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			AppMethodBeat.o(70477);
			return "";
		}

		// Each char is cast to a single byte, which keeps only its low 8 bits, so the digest
		// equals the MD5 of the string's bytes only for ASCII input.
		char[] chars = s.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		byte[] b = digest.digest(bytes);
		StringBuffer buf = new StringBuffer();
		for (int offset = 0; offset < b.length; offset++) {
			// Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a leading
			// zero, so byte 10 prints "0a" and the result has 32 lowercase hex characters.
			int i = b[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		String hex = buf.toString();
		AppMethodBeat.o(70477);
		return hex;
	}
}
