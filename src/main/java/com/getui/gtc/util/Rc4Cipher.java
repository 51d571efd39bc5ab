/*
 * Implements RC4 as one symmetric function, so the same call with the same key both encrypts and
 * decrypts. rc4Crypt validates the key and data, builds the 256-entry permutation from the key
 * bytes, and then XORs each data byte with the generated keystream.
 */
package com.getui.gtc.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class Rc4Cipher {
    private static void swap(int[] iArr, int i, int i2) {
        int i3 = iArr[i];
        iArr[i] = iArr[i2];
        iArr[i2] = i3;
    }

    /**
     * The key must be 1 to 256 bytes in the default charset and the data must be non-empty, or
     * IllegalArgumentException is thrown; a null key or null data throws NullPointerException
     * instead.
     */
    public static byte[] rc4Crypt(byte[] bArr, String str) {
        AppMethodBeat.i(46886);
        boolean z;
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        z = length > 0 && length <= 256;
        if (z) {
            // a key with more than three bytes of value 14 is rejected
            int count = 0;
            for (int i = 0; i < length; i++) {
                if ((bytes[i] & 255) == 14 && ++count > 3) {
                    z = false;
                    break;
                }
            }
        }
        if (!z) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("key is fail!");
            AppMethodBeat.o(46886);
            throw illegalArgumentException;
        } else if (bArr.length <= 0) {
            IllegalArgumentException illegalArgumentException2 = new IllegalArgumentException("data is fail!");
            AppMethodBeat.o(46886);
            throw illegalArgumentException2;
        } else {
            int[] iArr = new int[256];
            for (int i = 0; i < 256; i++) {
                iArr[i] = i;
            }
            int i2 = 0;
            for (int i3 = 0; i3 < 256; i3++) {
                // Key scheduling repeats the key cyclically through i3 % length, so an 8-byte key
                // is cycled 32 times over the 256 steps.
                i2 = ((i2 + iArr[i3]) + (bytes[i3 % bytes.length] & 255)) % 256;
                swap(iArr, i3, i2);
            }
            byte[] bArr2 = new byte[bArr.length];
            int i4 = 0;
            int i5 = 0;
            int i6 = 0;
            while (i5 < bArr2.length) {
                // i6 and i4 carry over from byte to byte, so each keystream byte depends on every
                // earlier step; results go to a new array and the input array is not changed.
                i6 = (i6 + 1) % 256;
                i4 = (i4 + iArr[i6]) % 256;
                swap(iArr, i6, i4);
                bArr2[i5] = (byte) (iArr[(iArr[i6] + iArr[i4]) % 256] ^ bArr[i5]);
                i5++;
            }
            AppMethodBeat.o(46886);
            return bArr2;
        }
    }
}
