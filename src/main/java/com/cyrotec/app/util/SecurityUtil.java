package com.cyrotec.app.util;

import android.os.Environment;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.util.encoders.Base64;

public class SecurityUtil {
	/**
	 * Passed to every PatchProxy.proxy call in this class; xorBytes and pseudoRandomBytes are the
	 * only methods that skip that call.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/** The key size (in bytes). Since we are using AES-128, length is 16 bytes (128 bits). */
	private static final int KEY_SIZE = 16;

	/**
	 * The IV size (in bytes.) Related to the block size, a 16 byte (128 bit)
	 * block size requires a 16 byte IV, as well.
	 */
	private static final int BLOCK_SIZE = 16;

	private static final int SALT_SIZE = 8;
	private static final String HMAC_ALGORITHM = "HmacSHA256";
	/**
	 * Despite the name, this is the AES key length in the random-key methods, giving a 32-byte key
	 * there; sign uses an 8-byte HMAC key instead.
	 */
	private static final int HASH_KEY_SIZE = 32;
	/**
	 * These constants are built during class initialization, so intsToString (including its
	 * PatchProxy call) runs before any other method of this class can.
	 */
	final static String CIPHER_TRANSFORMATION = intsToString('A', 'E', 'S', '/', 'C', 'B', 'C', '/', 'P', 'K', 'C', 'S', '7', 'P', 'a', 'd', 'd', 'i', 'n', 'g'); // "AES/CBC/PKCS7Padding";
	final static String AES_ALGORITHM = intsToString('A', 'E', 'S');
	/**
	 * Used only by randomBytes to generate IVs.
	 */
	private final static String RANDOM_ALGORITHM = intsToString('S', 'H', 'A', '1', 'P', 'R', 'N', 'G'); // "SHA1PRNG";

	private static final String TAG = SecurityUtil.class.getSimpleName();

	/**
	 * Decrypts Base64 encoded data whose first 16 decoded bytes are the IV
	 * and the rest the cipher text.
	 */
	public static byte[] decryptBase64Bytes(byte[] data, byte[] encryptionKey) {
		// If a patch is installed and reports isSupported, its result is returned and none of the
		// code below runs; the same pattern opens most methods.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data,encryptionKey}, null, changeQuickRedirect,true, 2631, new Class[]{byte[].class,byte[].class}, byte[].class);
	   	if(proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
		// A null input gives null instead of an exception.
		if (data == null || encryptionKey == null) {
			return null;
		}
		try {

			final byte[] sk = new byte[KEY_SIZE];
			// Only the first 16 bytes of the key are used, so a 32-byte key acts as its first
			// half; a key shorter than 16 bytes makes arraycopy throw, which is rethrown below as
			// a RuntimeException.
			System.arraycopy(encryptionKey, 0, sk, 0, KEY_SIZE);
			final SecretKeySpec skeySpec = new SecretKeySpec(sk, AES_ALGORITHM);

			final byte[] iv = new byte[BLOCK_SIZE];
			// The IV is taken from the decoded bytes, not the Base64 text, matching how
			// encryptToBase64 prepends it before encoding.
			byte[] decodedData = org.bouncycastle.util.encoders.Base64.decode(data);
			System.arraycopy(decodedData, 0, iv, 0, BLOCK_SIZE);
			final IvParameterSpec ivParams = new IvParameterSpec(iv);

			// For example 48 decoded bytes give a 16-byte IV and 32 bytes of cipher text; fewer
			// than 16 decoded bytes make this array size negative and the call fails.
			final byte[] bcipherText = new byte[decodedData.length - BLOCK_SIZE];
			System.arraycopy(decodedData, BLOCK_SIZE, bcipherText, 0, bcipherText.length);

			final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, ivParams);
			return cipher.doFinal(bcipherText);
		} catch (Exception e) {
			// Every failure, including a wrong key reported as a padding error, is logged and
			// rethrown unchecked, so callers never receive null for a bad decryption.
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same as decryptBase64Bytes but for the un-encoded IV-plus-cipher-text layout that
	 * encryptRawBytes returns.
	 */
	public static byte[] decryptRawBytes(byte[] data, byte[] encryptionKey) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data,encryptionKey}, null, changeQuickRedirect,true, 2632, new Class[]{byte[].class,byte[].class}, byte[].class);
	   	if(proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
		if (data == null || encryptionKey == null) {
			return null;
		}
		try {

			final byte[] sk = new byte[KEY_SIZE];
			System.arraycopy(encryptionKey, 0, sk, 0, KEY_SIZE);
			final SecretKeySpec skeySpec = new SecretKeySpec(sk, AES_ALGORITHM);

			final byte[] iv = new byte[BLOCK_SIZE];
			System.arraycopy(data, 0, iv, 0, BLOCK_SIZE);
			final IvParameterSpec ivParams = new IvParameterSpec(iv);

			// Input shorter than one block makes this size negative; the resulting exception is
			// wrapped like every other failure.
			final byte[] bcipherText = new byte[data.length - BLOCK_SIZE];
			System.arraycopy(data, BLOCK_SIZE, bcipherText, 0, bcipherText.length);

			final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, ivParams);
			return cipher.doFinal(bcipherText);
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encrypts a sequence of bytes with AES protocol into Base64 encoded
	 * bytes. The first 16 bytes before encoding are the random IV used in the protocol.
	 *
	 * @param data
	 *            raw bytes to encrypt.
	 * @param encryptionKey
	 *            AES encryption key.
	 * @return base64 encoded coding of encrypted raw bytes.
	 */
	public static byte[] encryptToBase64(byte[] data, byte[] encryptionKey) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data,encryptionKey}, null, changeQuickRedirect,true, 2633, new Class[]{byte[].class,byte[].class}, byte[].class);
	   	if(proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
		if (data == null || encryptionKey == null) {
			return null;
		}
		try {

			// A fresh IV per call means encrypting the same data twice gives different output, and
			// the IV must travel with the cipher text for decryption.
			final byte[] iv = randomBytes(BLOCK_SIZE);
			final byte[] sk = new byte[KEY_SIZE];
			System.arraycopy(encryptionKey, 0, sk, 0, KEY_SIZE);
			final SecretKeySpec skeySpec = new SecretKeySpec(sk, AES_ALGORITHM);
			final IvParameterSpec ivParams = new IvParameterSpec(iv);
			final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, ivParams);
			// PKCS7 padding always adds 1 to 16 bytes, so 20 input bytes become 32 bytes here, 48
			// with the IV, and 64 Base64 characters.
			final byte[] bdata = cipher.doFinal(data);

			// The IV goes first so decryptBase64Bytes can read it from offset 0.
			byte[] encodedData = new byte[bdata.length + BLOCK_SIZE];
			System.arraycopy(iv, 0, encodedData, 0, BLOCK_SIZE);
			System.arraycopy(bdata, 0, encodedData, BLOCK_SIZE, bdata.length);

			return org.bouncycastle.util.encoders.Base64.encode(encodedData);
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Output has the IV-then-cipher-text layout that decryptRawBytes expects, without Base64.
	 */
	public static byte[] encryptRawBytes(byte[] data, byte[] encryptionKey) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data,encryptionKey}, null, changeQuickRedirect,true, 2634, new Class[]{byte[].class,byte[].class}, byte[].class);
	   	if(proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
		if (data == null || encryptionKey == null) {
			return null;
		}
		try {

			final byte[] iv = randomBytes(BLOCK_SIZE);
			final byte[] sk = new byte[KEY_SIZE];
			System.arraycopy(encryptionKey, 0, sk, 0, KEY_SIZE);
			final SecretKeySpec skeySpec = new SecretKeySpec(sk, AES_ALGORITHM);
			final IvParameterSpec ivParams = new IvParameterSpec(iv);
			final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, ivParams);
			final byte[] bdata = cipher.doFinal(data);

			byte[] encodedData = new byte[bdata.length + BLOCK_SIZE];
			System.arraycopy(iv, 0, encodedData, 0, BLOCK_SIZE);
			System.arraycopy(bdata, 0, encodedData, BLOCK_SIZE, bdata.length);

			return encodedData;
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Simple XORing of a string.
	 *
	 * @param utf8String
	 *            string to XOR
	 * @return XOR of UTF-8 encoded string.
	 */
	public static String xorString(String utf8String){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{utf8String}, null, changeQuickRedirect,true, 2635, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		try {
			// The string is encoded as UTF-8, XORed, and decoded as UTF-8 again; a null input
			// throws a NullPointerException before any logging.
			return new String(xorBytes(utf8String.getBytes("utf-8")),"utf-8");
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each int is cut to its low 8 bits by the byte cast, then the bytes are XORed and decoded
	 * with the platform default charset, unlike xorString, which uses UTF-8.
	 */
	public static String decodeIntsToXorString(int ... ints) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ints}, null, changeQuickRedirect,true, 2636, new Class[]{int[].class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		byte[] bytes = new byte[ints.length];
		for (int i=0; i<ints.length; ++i) {
			bytes[i] = (byte) ints[i];
		}
		return new String(xorBytes(bytes));
	}

	/**
	 * XORing of a sequence of bytes.
	 *
	 * @param seq
	 *            byte sequence to XOR.
	 * @return bytes XOR
	 */
	public static byte[] xorBytes(byte[] seq) {
		byte[] key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}; // key placeholder

		if (seq.length > 0) {
			// The 8-byte key repeats along the input, so byte i is combined with key[i % 8]; for
			// example byte 10 uses key[2].
			for (int i = 0; i < seq.length; ++i) {
				// The array is changed in place and the same array is returned, so a caller's
				// buffer is overwritten; applying the method twice restores the original bytes
				// because XOR with the same key cancels out.
				seq[i] ^= key[i % key.length];
			}
		}
		return seq;
	}

	/**
	 * Reads a file from external storage, XORs its content and converts it to a
	 * utf-8 string.
	 *
	 * @param filepath
	 *            path location of file, relative to external storage.
	 * @return content of file.
	 */
	public static String readEncryptedFile(String filepath) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filepath}, null, changeQuickRedirect,true, 2637, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// The path is resolved under the external storage directory, while decryptFile writes its
		// output to a path taken as given.
		final File privateKeyFile =
			new File(Environment.getExternalStorageDirectory(), filepath);
		try {
			// The file length only sizes the initial buffer; the stream grows if the file is
			// longer.
			final ByteArrayOutputStream arrayOutput =
				new ByteArrayOutputStream((int) privateKeyFile.length());
			final FileInputStream fileInput = new FileInputStream(privateKeyFile);

			byte[] buffer = new byte[4096];
			int len = 0;
			// Reads 4096-byte chunks until read returns -1 at end of file, copying only the len
			// bytes actually filled.
			while (-1 != (len = fileInput.read(buffer, 0, buffer.length))) {
				arrayOutput.write(buffer, 0, len);
			}

			byte[] data = arrayOutput.toByteArray();
			String contents = new String(xorBytes(data), "utf-8");
			fileInput.close();
			return contents;
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Like decodeIntsToXorString but without XOR: low 8 bits of each int, decoded with the
	 * platform default charset.
	 */
	static String intsToString(int... ints) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ints}, null, changeQuickRedirect,true, 2638, new Class[]{int[].class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		byte[] bs = new byte[ints.length];
		for (int i=0; i<ints.length; ++i) {
			bs[i] = (byte) ints[i];
		}
		return new String(bs);
	}

	/**
	 * Decrypts a file.
	 *
	 * @param src
	 *            file to read.
	 * @param des
	 *            deciphered file.
	 */
	public static void decryptFile(String src, String des) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src,des}, null, changeQuickRedirect,true, 2639, new Class[]{String.class,String.class}, void.class);
	   	if(proxyResult.isSupported) {
			return;
		}
		// readEncryptedFile either returns a string or throws, so null here can only come from a
		// patched result, in which case nothing is written.
		final String result = readEncryptedFile(src);
		if (result != null) {
			try {
				final File desFile = new File(des);
				// If the file already exists this does nothing, and the FileOutputStream below
				// then overwrites its contents.
				desFile.createNewFile();

				final FileOutputStream output = new FileOutputStream(desFile);
				// The XORed text is written back out as UTF-8 bytes.
				output.write(result.getBytes("utf-8"));
				output.close();

			} catch (Exception e) {
				LocalLog.log(e);
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	public static void main(String[] args) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect,true, 2640, new Class[]{String[].class}, void.class);
	   	if(proxyResult.isSupported) {
			return;
		}

		// Prints each byte as hex; these characters are all below 0x80, so none is sign-extended
		// to eight hex digits.
		for (byte by : "RSA/ECB/PKCS1Padding".getBytes()) {
			System.out.print("" + Integer.toHexString(by) + ", ");
		}
		System.out.println("\n");

		// Prints the three algorithm names as intsToString rebuilds them.
		System.out.println(intsToString(
			'A', 'E', 'S', '/', 'C', 'B', 'C', '/',
			'P', 'K', 'C', 'S', '7', 'P', 'a', 'd', 'd', 'i', 'n', 'g'));
		System.out.println(intsToString('A', 'E', 'S'));
		System.out.println(intsToString('S', 'H', 'A', '1', 'P', 'R', 'N', 'G'));

		// Exactly three arguments are required: a mode, a source path under external storage and a
		// destination path.
		if (args.length != 3) {
			printUsage();
			return;
		}
		if (args[0].compareToIgnoreCase("") != 0 && args[0].compareToIgnoreCase("") != 0) {
			printUsage();
		} else {
			decryptFile(args[1], args[2]);
		}

	}

	private static void printUsage() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect,true, 2641, new Class[0], void.class);
	   	if(proxyResult.isSupported) {
			return;
		}
		System.out.print("Usage:\n");
		// TAG is the simple class name, so this prints the class name followed by the argument
		// pattern.
		System.out.print("java " + TAG + "d/e src des");
	}

	/**
	 * Base64 AES encryption of the UTF-8 bytes of a string, with the same IV-first layout as
	 * encryptToBase64; unlike decryptString, every failure is logged and null is returned.
	 */
	public static String encryptString(String message) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect,true, 2642, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// The AES key is this local array; decryptString builds its key from an identical array,
		// which is what lets the two methods reverse each other.
		byte[] seed = {};

		try {
			final byte[] iv = randomBytes(BLOCK_SIZE);
			final SecretKeySpec skeySpec = new SecretKeySpec(seed, AES_ALGORITHM);
			final IvParameterSpec ivParams = new IvParameterSpec(iv);
			final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, ivParams);
			final byte[] bdata = cipher.doFinal(message.getBytes("UTF-8"));

			final byte[] encodedData = new byte[bdata.length + BLOCK_SIZE];
			System.arraycopy(iv, 0, encodedData, 0, BLOCK_SIZE);
			System.arraycopy(bdata, 0, encodedData, BLOCK_SIZE, bdata.length);
			return new String(org.bouncycastle.util.encoders.Base64.encode(encodedData),
				"UTF-8");
		} catch (Exception e) {
			LocalLog.log(e);
			return null;
		}
	}

	/**
	 * Reverses encryptString: Base64-decodes, splits off the 16-byte IV, decrypts and decodes the
	 * plain text as UTF-8, rethrowing any failure as a RuntimeException.
	 */
	public static String decryptString(String encrypted) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{encrypted}, null, changeQuickRedirect,true, 2643, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		byte[] seed = {};

		try {
			final SecretKeySpec skeySpec = new SecretKeySpec(seed, AES_ALGORITHM);
			final byte[] data = org.bouncycastle.util.encoders.Base64.decode(encrypted);

			final byte[] iv = new byte[BLOCK_SIZE];
			System.arraycopy(data, 0, iv, 0, BLOCK_SIZE);

			final IvParameterSpec ivParams = new IvParameterSpec(iv);

			final byte[] bcipherText = new byte[data.length - BLOCK_SIZE];
			System.arraycopy(data, BLOCK_SIZE, bcipherText, 0,
				bcipherText.length);

			final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, ivParams);

			byte[] bplain = cipher.doFinal(bcipherText);

			return new String(bplain, "UTF-8");
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/** Generate a byte array of the specified size filled with random bytes. */
	private static byte[] randomBytes(int length) {
		// Draws from a new SecureRandom on each call; if the algorithm is unavailable the call
		// fails with a RuntimeException instead of returning unfilled bytes.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{length}, null, changeQuickRedirect,true, 2644, new Class[]{int.class}, byte[].class);
	   	if(proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
		final byte[] output = new byte[length];
		try {
			final SecureRandom secureRandom = SecureRandom.getInstance(RANDOM_ALGORITHM);
			secureRandom.nextBytes(output);
		} catch (NoSuchAlgorithmException e) {
			LocalLog.log(e);
			throw new RuntimeException(e);
		}
		return output;
	}

	/**
	 * Deterministic byte generator: the same length always yields the same bytes, and a shorter
	 * request is a prefix of a longer one, because the state restarts from the same seed on every
	 * call.
	 */
	public static byte[] pseudoRandomBytes(int length) {
		byte[] output = new byte[length];
		long l = 134732112;
		for (int i=0;i<length;++i) {
			// The state stays below 2^32 and the multiplier below 2^30, so the product fits in a
			// long before the reduction modulo 2^32.
			l = l * 1015568748 % 4294967296l;
			// The state is never negative, so this keeps its low 8 bits as a value from 0 to 255
			// before the byte cast.
			output[i] = (byte) (byte)(l%256);
		}
		return output;
	}

	/**
	 * Computes HMAC-SHA256 over the data with the whole key (not cut to 16 bytes) and returns the
	 * 32-byte tag as 44 Base64 characters.
	 */
	public static String hmacSha256Base64(byte[] data, byte[] encryptionKey) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data,encryptionKey}, null, changeQuickRedirect,true, 2645, new Class[]{byte[].class,byte[].class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (data == null || encryptionKey == null) {
			return null;
		}

		try {
			final Mac sha256_HMAC = Mac.getInstance(HMAC_ALGORITHM);
			javax.crypto.spec.SecretKeySpec secret_key = new javax.crypto.spec.SecretKeySpec(encryptionKey, HMAC_ALGORITHM);
			sha256_HMAC.init(secret_key);

			String hash = new String(org.bouncycastle.util.encoders.Base64.encode(sha256_HMAC.doFinal(data)), "utf-8");
			return hash;

		} catch (NoSuchAlgorithmException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.toString());
		} catch (InvalidKeyException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.toString());
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.toString());
		}

		// Reached only after one of the caught exceptions was logged, so null means the MAC could
		// not be computed.
		return null;
	}


	/**
	 * Signs the string's bytes in the platform default charset, so the same text can sign
	 * differently on platforms whose default charsets differ.
	 */
	public static String sign(String data){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect,true, 2646, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (data == null) {
			return null;
		}

		// This key is rebuilt identically on every call, so equal input always gives an equal
		// signature.
		byte[] hashKey = pseudoRandomBytes(8);
		return hmacSha256Base64(data.getBytes(), hashKey);
	}

	/**
	 * Encrypts with a 32-byte key from pseudoRandomBytes, identical on every call, and a fresh
	 * random IV, returning the IV-first layout as Base64 text.
	 */
	public static String encryptWithRandomKey(String data){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect,true, 2647, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (data == null) {
			return null;
		}

		// decryptWithRandomKey rebuilds this same key, which is the only reason it can reverse
		// this output.
		byte[] seed = pseudoRandomBytes(HASH_KEY_SIZE);
		try {
			final byte[] iv = randomBytes(BLOCK_SIZE);
			final javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(seed, AES_ALGORITHM);
			final javax.crypto.spec.IvParameterSpec ivParams = new javax.crypto.spec.IvParameterSpec(iv);
			final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, ivParams);
			final byte[] bdata = cipher.doFinal(data.getBytes("utf-8"));

			final byte[] encodedData = new byte[bdata.length + BLOCK_SIZE];
			System.arraycopy(iv, 0, encodedData, 0, BLOCK_SIZE);
			System.arraycopy(bdata, 0, encodedData, BLOCK_SIZE, bdata.length);
			// Base64 output contains only ASCII characters, so this charset decodes it without
			// loss.
			return new String(org.bouncycastle.util.encoders.Base64.encode(encodedData), "ASCII");
		} catch (NoSuchAlgorithmException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (NoSuchPaddingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (InvalidKeyException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (IllegalBlockSizeException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (BadPaddingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		}

	}

	/**
	 * Reverses encryptWithRandomKey using the same regenerated 32-byte key; checked failures
	 * return null.
	 */
	public static String decryptWithRandomKey(String data){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect,true, 2648, new Class[]{String.class}, String.class);
	   	if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		if (data == null) {
			return null;
		}
		byte[] seed = pseudoRandomBytes(HASH_KEY_SIZE);
		// Decoding happens outside the try block, so malformed Base64 propagates as an exception
		// instead of returning null.
		byte[] encodedData = Base64.decode(data);

		try {
			final byte[] iv = new byte[BLOCK_SIZE];
			System.arraycopy(encodedData, 0, iv, 0, BLOCK_SIZE);

			// Input under 16 decoded bytes makes this size negative; that runtime exception
			// matches none of the catches below and propagates to the caller.
			final byte[] bcipherText = new byte[encodedData.length - BLOCK_SIZE];
			System.arraycopy(encodedData, BLOCK_SIZE, bcipherText, 0, bcipherText.length);

			final javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(seed, AES_ALGORITHM);
			final javax.crypto.spec.IvParameterSpec ivParams = new javax.crypto.spec.IvParameterSpec(iv);

			final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(CIPHER_TRANSFORMATION);

			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, ivParams);
			return new String(cipher.doFinal(bcipherText), "utf-8");
		} catch (NoSuchAlgorithmException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (NoSuchPaddingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (InvalidKeyException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (IllegalBlockSizeException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (BadPaddingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e);
			Log.e(SecurityUtil.class.getName(), e.getMessage());
			return null;
		}

	}
}
