/*
 * Applies the RC4 stream cipher: crypt builds a 256-entry permutation from the key, then XORs each
 * data byte with the next keystream byte, so the same call both encrypts and decrypts.
 */
package com.getui.gs.ias.device;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Rc4Util {

	public static void swap(int[] s, int i, int j) {
		int temp;

		temp = s[i];
		s[i] = s[j];
		s[j] = temp;
	}

	public static boolean isValidKey(byte[] key) {
		int i, nq, len = key.length;

		// Keys must be 1 to 256 bytes long, and a fourth byte equal to 0x0e rejects the key.
		if (len <= 0 || len > 256)
			return false;

		for (nq = 0, i = 0; i < len; i++) {
			if ((key[i] & 0xff) == 0x0e) {
				nq++;
				if (nq > 3)
					return false;
			}
		}

		return true;
	}

	public static byte[] cryptWithStringKey(byte[] data, String key) {
		AppMethodBeat.i(46591);
		// The String key is turned into bytes with the platform default charset.
		byte[] slice = crypt(data, key.getBytes());
		AppMethodBeat.o(46591);
		return slice;
	}

	public static byte[] crypt(byte[] data, byte[] key) {
		AppMethodBeat.i(46592);

		if (!isValidKey(key)) {
			IllegalArgumentException illegalArgumentException = new IllegalArgumentException("key is fail!");
			AppMethodBeat.o(46592);
			throw illegalArgumentException;
		}

		if (data.length < 1) {
			IllegalArgumentException illegalArgumentException = new IllegalArgumentException("data is fail!");
			AppMethodBeat.o(46592);
			throw illegalArgumentException;
		}

		int i, j, k;
		int[] s = new int[256];

		for (i = j = 0; i < s.length; i++)
			s[i] = i;

		for (j = i = 0; i < s.length; i++) {
			// Key scheduling repeats the key cyclically: a 5-byte key supplies key[0..4] for i =
			// 0..4, then key[0] again at i = 5.
			j = (j + s[i] + (key[i % key.length] & 0xff)) % 256;
			swap(s, i, j);
		}

		byte[] outData = new byte[data.length];

		// Empty data was rejected above, so at least one byte is produced; all indices wrap modulo
		// 256.
		for (i = j = k = 0; k < outData.length; k++) {
			i = (i + 1) % 256;
			j = (j + s[i]) % 256;
			swap(s, i, j);
			outData[k] = (byte) (data[k] ^ s[(s[i] + s[j]) % 256]);
		}

		AppMethodBeat.o(46592);
		return outData;
	}
}
