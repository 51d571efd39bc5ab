/*
 * Computes MD5 digests as 32-character lowercase hexadecimal strings, for byte arrays and for
 * whole files, and checks whether a string has that form. md5Hex builds a fresh MessageDigest on
 * each call and uses its own digit table. fileMd5 reuses the shared digest created in the static
 * block under a class lock, then formats the bytes through digestToHex, bytesToHex and
 * appendHexByte. Each method first calls PatchProxy.proxy; when the result is marked supported, it
 * returns that result instead of running its own body, and AppMethodBeat.i and o calls with a
 * per-method id bracket the bodies.
 */
package com.cyrotec.app.zpath;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only by fileMd5, which touches it only inside a lock on MD5.class, because a
     * MessageDigest keeps state between update and digest.
     */
    protected static MessageDigest digest;
    /**
     * Lowercase digit table indexed by a nibble value 0–15, read by appendHexByte.
     */
    protected static char[] hexDigits;

    static {
        AppMethodBeat.i(27942);
        digest = null;
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // On failure the catch block only logs, so digest keeps the null assigned just above.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            System.err.println(MD5.class.getName() + "\u521d\u59cb\u5316\u5931\u8d25\uff0cMessageDigest\u4e0d\u652f\u6301MD5Util\u3002");
            e.printStackTrace();
        }
        AppMethodBeat.o(27942);
    }

    public static String md5Hex(byte[] bArr) {
        String str;
        AppMethodBeat.i(27936);
        // When the proxy result is marked supported, its value is returned and the hashing below
        // never runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 2770, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            String str2 = (String) proxy.result;
            AppMethodBeat.o(27936);
            return str2;
        }
        char[] cArr = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // A new MessageDigest per call, so unlike fileMd5 this path needs no lock.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bArr);
            byte[] digest2 = messageDigest.digest();
            char[] cArr2 = new char[32];
            int i = 0;
            // Each of the 16 digest bytes fills two chars, high nibble first; the unsigned shift
            // plus mask 15 removes sign extension, e.g. byte -89 (0xA7) gives index 10 then 7,
            // producing "a7".
            for (int i2 = 0; i2 < 16; i2++) {
                int i3 = digest2[i2];
                int i5 = i + 1;
                cArr2[i] = cArr[(i3 >>> 4) & 15];
                i = i5 + 1;
                cArr2[i5] = cArr[i3 & 15];
            }
            str = new String(cArr2);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            // Fixed fallback value returned when hashing fails
            str = "c3fcd3d76192e4007dfb496cca67e13b";
        }
        AppMethodBeat.o(27936);
        return str;
    }

    public static boolean isMd5String(String str) {
        AppMethodBeat.i(27937);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2771, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            boolean booleanValue = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(27937);
            return booleanValue;
        }
        // Null or any length other than 32 is rejected before scanning.
        if (str == null || str.length() != 32) {
            AppMethodBeat.o(27937);
            return false;
        }
        // Lowercasing first lets uppercase A–F pass, so "ABC…" can be accepted; any char outside
        // 0–9 and a–f, such as 'g', returns false at once.
        String lowerCase = str.toLowerCase();
        for (int i = 0; i < 32; i++) {
            char charAt = lowerCase.charAt(i);
            if ((charAt < '0' || charAt > '9') && (charAt < 'a' || charAt > 'f')) {
                AppMethodBeat.o(27937);
                return false;
            }
        }
        AppMethodBeat.o(27937);
        return true;
    }

    public static String fileMd5(File file) throws IOException {
        AppMethodBeat.i(27938);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2772, new Class[]{File.class}, String.class);
        if (proxy.isSupported) {
            String str = (String) proxy.result;
            AppMethodBeat.o(27938);
            return str;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] digestBytes;
        try {
            // Maps the whole file read-only from offset 0 for file.length() bytes, so the digest
            // reads the content through the mapping in one update call.
            MappedByteBuffer map = fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            // The lock serializes use of the shared digest; digest() also resets it, so the next
            // caller starts from an empty state.
            synchronized (MD5.class) {
                digest.update(map);
                digestBytes = digest.digest();
            }
        } finally {
            // Closed in finally so the stream is released even if mapping or hashing throws.
            fileInputStream.close();
        }
        String digestToHex = digestToHex(digestBytes);
        AppMethodBeat.o(27938);
        return digestToHex;
    }

    private static String digestToHex(byte[] bArr) {
        AppMethodBeat.i(27939);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 2773, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            String str = (String) proxy.result;
            AppMethodBeat.o(27939);
            return str;
        }
        // Converts the full array, e.g. 16 MD5 bytes become 32 chars.
        String bytesToHex = bytesToHex(bArr, 0, bArr.length);
        AppMethodBeat.o(27939);
        return bytesToHex;
    }

    private static String bytesToHex(byte[] bArr, int i, int i2) {
        AppMethodBeat.i(27940);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 2774, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            String str = (String) proxy.result;
            AppMethodBeat.o(27940);
            return str;
        }
        // Capacity is two chars per byte; the loop covers indexes from i up to, but not including,
        // i + i2.
        StringBuffer stringBuffer = new StringBuffer(i2 * 2);
        int i3 = i + i2;
        while (i < i3) {
            appendHexByte(bArr[i], stringBuffer);
            i++;
        }
        String stringBuffer2 = stringBuffer.toString();
        AppMethodBeat.o(27940);
        return stringBuffer2;
    }

    private static void appendHexByte(byte b, StringBuffer stringBuffer) {
        AppMethodBeat.i(27941);
        if (PatchProxy.proxy(new Object[]{new Byte(b), stringBuffer}, null, changeQuickRedirect, true, 2775, new Class[]{Byte.TYPE, StringBuffer.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27941);
            return;
        }
        char[] cArr = hexDigits;
        // Masking with 240 keeps the high nibble of the int-promoted byte, so a negative byte such
        // as 0xF3 yields index 15, then 3 from the low mask.
        char c = cArr[(b & 240) >> 4];
        char c2 = cArr[b & 15];
        stringBuffer.append(c);
        stringBuffer.append(c2);
        AppMethodBeat.o(27941);
    }
}
