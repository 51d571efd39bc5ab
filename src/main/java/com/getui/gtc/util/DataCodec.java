/*
 * Packs byte payloads for transfer and computes MD5 digests. wrapData compresses through
 * CompressUtils and puts 8 bytes on each side, taken from an MD5 hex string of the current time;
 * unwrapData strips those 16 bytes and decompresses. encryptData is a separate path: it
 * RC4-encrypts with an 8-digit key seeded from the clock, prefixes the millisecond timestamp as
 * text, gzips the result, and frames it with 4 digits on each side. md5Hex backs getMd5 and the
 * wrap padding, while getFileMd5 streams a file through MessageDigest and hex-encodes it with
 * bytesToHex.
 */
package com.getui.gtc.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class DataCodec {
    /**
     * Set once in the static initializer from desiredAssertionStatus and read only by wrapData's
     * null check on the MD5 string.
     */
    private static final boolean ASSERTIONS_DISABLED;

    static {
        AppMethodBeat.i(46896);
        ASSERTIONS_DISABLED = !DataCodec.class.desiredAssertionStatus();
        AppMethodBeat.o(46896);
    }

    /**
     * Derives an 8-digit decimal string from a time and a seed. The formatted date gives month,
     * day, hour and minute, and the seed becomes ((seed * month / day) + minute) * hour using long
     * division, which then seeds java.util.Random; eight nextInt(10) draws form the string. For
     * example, at 14:30 on March 5 with seed 1000 the value is ((1000*3/5)+30)*14 = 630*14 = 8820.
     * During hour 0 the Random seed is always 0. The same time and seed give the same digits, with
     * date fields taken in the default time zone.
     */
    private static String buildTimeCode(long j, long j2) {
        AppMethodBeat.i(46894);
        String format = new SimpleDateFormat("yyyy MM dd HH mm").format(Long.valueOf(j));
        j2 = (((j2 * Long.parseLong(format.split(" ")[1])) / Long.parseLong(format.split(" ")[2])) + Long.parseLong(format.split(" ")[4])) * Long.parseLong(format.split(" ")[3]);
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new Random(j2);
        for (int i = 0; i < 8; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        format = stringBuilder.toString();
        AppMethodBeat.o(46894);
        return format;
    }

    /**
     * Returns the lowercase 32-character MD5 hex of the string's default-charset bytes, or null
     * when no MD5 provider is found; str must not be null.
     */
    public static String getMd5(String str) {
        AppMethodBeat.i(46887);
        str = md5Hex(str);
        AppMethodBeat.o(46887);
        return str;
    }

    /**
     * Formats the first i bytes as two uppercase hex digits each; %02X prints a negative Byte as
     * its unsigned value, so -1 becomes FF. i must not exceed the array length.
     */
    private static String bytesToHex(byte[] bArr, int i) {
        AppMethodBeat.i(46891);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i2 = 0; i2 < 0 + i; i2++) {
            stringBuilder.append(String.format("%02X", new Object[]{Byte.valueOf(bArr[i2])}));
        }
        String result = stringBuilder.toString();
        AppMethodBeat.o(46891);
        return result;
    }

    /**
     * Null input gives null, and a null result from CompressUtils is returned unchanged; otherwise
     * the output is 8 + compressed length + 8 bytes. The padding comes from the MD5 of the current
     * millisecond time, so two calls on the same input usually differ only at the ends, and
     * unwrapData discards those ends without reading them.
     */
    public static byte[] wrapData(byte[] bArr) {
        AppMethodBeat.i(46888);
        if (bArr == null) {
            AppMethodBeat.o(46888);
            return null;
        }
        byte[] compress = CompressUtils.compress(bArr);
        if (compress != null) {
            String md5Hex = md5Hex(String.valueOf(System.currentTimeMillis()));
            byte[] obj = new byte[(compress.length + 16)];
            if (!ASSERTIONS_DISABLED && md5Hex == null) {
                AssertionError assertionError = new AssertionError();
                AppMethodBeat.o(46888);
                throw assertionError;
            }
            // 8 bytes of padding on each side of the compressed data
            byte[] bytes = md5Hex.substring(0, 8).getBytes();
            // Hex digits are single-byte ASCII, so each 8-character substring gives exactly the 8
            // bytes copied below.
            byte[] bytes2 = md5Hex.substring(24, 32).getBytes();
            System.arraycopy(bytes, 0, obj, 0, 8);
            System.arraycopy(compress, 0, obj, 8, compress.length);
            System.arraycopy(bytes2, 0, obj, compress.length + 8, 8);
            compress = obj;
        }
        AppMethodBeat.o(46888);
        return compress;
    }

    /**
     * Reads the file in 10240-byte chunks into an MD5 digest and returns 32 uppercase hex
     * characters; the string "0" stands for failure, whether MD5 is unavailable, the file cannot
     * be opened, or a read throws.
     */
    public static String getFileMd5(String str) {
        AppMethodBeat.i(46890);
        String str2 = "0";
        File file = new File(str);
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            String.valueOf(e);
            AppMethodBeat.o(46890);
            return "0";
        }
        FileInputStream fileInputStream = null;
        try {
            if (messageDigest != null) {
                fileInputStream = new FileInputStream(file);
                byte[] bArr = new byte[10240];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read > 0) {
                        // A short read fills only the start of the buffer, so that part is copied
                        // to an exact-size array before update; a full read feeds the whole
                        // buffer.
                        if (read < 10240) {
                            byte[] obj = new byte[read];
                            System.arraycopy(bArr, 0, obj, 0, read);
                            messageDigest.update(obj);
                        } else {
                            messageDigest.update(bArr);
                        }
                    } else {
                        // A read of zero or less ends the loop; the stream is closed here on
                        // success or in the catch block on failure.
                        bArr = messageDigest.digest();
                        str2 = bytesToHex(bArr, bArr.length);
                        fileInputStream.close();
                        AppMethodBeat.o(46890);
                        return str2;
                    }
                }
            }
        } catch (Exception e) {
            String.valueOf(e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    String.valueOf(e2);
                }
            }
        }
        AppMethodBeat.o(46890);
        return str2;
    }

    /**
     * Reverses wrapData: input shorter than 16 bytes gives null, and otherwise the bytes between
     * the first 8 and the last 8 go to CompressUtils.decompress; exactly 16 bytes hands it an
     * empty array.
     */
    public static byte[] unwrapData(byte[] bArr) {
        AppMethodBeat.i(46889);
        if (bArr == null || bArr.length < 16) {
            AppMethodBeat.o(46889);
            return null;
        }
        byte[] obj = new byte[(bArr.length - 16)];
        System.arraycopy(bArr, 8, obj, 0, bArr.length - 16);
        obj = CompressUtils.decompress(obj);
        AppMethodBeat.o(46889);
        return obj;
    }

    /**
     * Hashes the default-charset bytes of str and writes each of the 16 digest bytes as two
     * lowercase hex characters, high nibble first; failure to get MD5 returns null, which callers
     * must handle.
     */
    private static String md5Hex(String str) {
        AppMethodBeat.i(46892);
        byte[] bytes = str.getBytes();
        char[] cArr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Throwable e) {
            String.valueOf(e);
        }
        if (messageDigest == null) {
            AppMethodBeat.o(46892);
            return null;
        }
        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();
        char[] cArr2 = new char[32];
        int i = 0;
        for (int i2 = 0; i2 < 16; i2++) {
            // The byte is sign-extended here, so >>> 4 and & 15 keep each nibble in 0..15; for
            // example, byte 0xAB is -85 and gives 'a' then 'b'.
            int i3 = digest[i2];
            int i4 = i + 1;
            cArr2[i] = cArr[(i3 >>> 4) & 15];
            i = i4 + 1;
            cArr2[i4] = cArr[i3 & 15];
        }
        String result = new String(cArr2);
        AppMethodBeat.o(46892);
        return result;
    }

    /**
     * Output is 4 ASCII digits, then the gzip of (decimal millisecond timestamp followed by RC4
     * ciphertext), then 4 more digits, and the key comes from buildTimeCode on the same time. Null
     * input gives null, empty input makes rc4Crypt throw IllegalArgumentException, and a gzip
     * failure returns null.
     */
    public static byte[] encryptData(byte[] bArr) {
        AppMethodBeat.i(46893);
        if (bArr == null) {
            AppMethodBeat.o(46893);
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        byte[] bytes = String.valueOf(currentTimeMillis).getBytes();
        String format = new SimpleDateFormat("yyyy MM dd HH mm ss").format(Long.valueOf(currentTimeMillis));
        // digits derived from the timestamp, its seconds and minutes; parts of it frame the output
        format = String.valueOf(((Long.parseLong(format.split(" ")[5]) + 1) * currentTimeMillis) * (Long.parseLong(format.split(" ")[4]) + 1));
        // The product (seconds+1)*millis*(minutes+1) is at least the timestamp itself, so for
        // 13-digit millisecond times the substrings at 0-3 and 9-12 exist; joined, they form the
        // 8-digit seed. At second 0 and minute 0 the product equals the timestamp.
        bArr = Rc4Cipher.rc4Crypt(bArr, buildTimeCode(currentTimeMillis, Long.parseLong(format.substring(0, 4) + format.substring(9, 13))));
        byte[] obj = new byte[(bArr.length + bytes.length)];
        System.arraycopy(bytes, 0, obj, 0, bytes.length);
        System.arraycopy(bArr, 0, obj, bytes.length, bArr.length);
        bArr = gzipCompress(obj);
        if (bArr != null) {
            // These are the same 8 digits that were joined to seed buildTimeCode above.
            byte[] bytes2 = format.substring(0, 4).getBytes();
            byte[] bytes3 = format.substring(9, 13).getBytes();
            byte[] obj2 = new byte[(bArr.length + 8)];
            System.arraycopy(bytes2, 0, obj2, 0, 4);
            System.arraycopy(bArr, 0, obj2, 4, bArr.length);
            System.arraycopy(bytes3, 0, obj2, bArr.length + 4, 4);
            bArr = obj2;
        }
        AppMethodBeat.o(46893);
        return bArr;
    }

    /**
     * Writes every byte through a GZIPOutputStream into memory, calling finish before toByteArray
     * so the gzip trailer is included. An IOException gives null, and both streams are closed in
     * finally, with close errors ignored.
     */
    private static byte[] gzipCompress(byte[] bArr) {
        AppMethodBeat.i(46895);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        byte[] result;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bArr);
            gzipOutputStream.finish();
            result = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            String.valueOf(e);
            result = null;
        } finally {
            try {
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (IOException e) {
                String.valueOf(e);
            }
        }
        AppMethodBeat.o(46895);
        return result;
    }
}
