/*
 * Produces hexadecimal digest strings, either of a byte array or of a whole file. md5Hex builds
 * its own MessageDigest and digit table on each call. fileMd5Hex instead reuses the static
 * digester created once at class load, and turns its result into text through toHex, toHexRange
 * and appendHexByte. Each method first defers to a Robust hotfix patch if one is present.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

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

public class Md5 {
    // Robust hotfix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static char hexDigits[] = {};
    /**
     * Used only by fileMd5Hex. It stays null if the lookup in the static block throws
     * NoSuchAlgorithmException, which is logged.
     */
    protected static MessageDigest digester = null;

    static {
        AppMethodBeat.i(68631);
        try {
            digester = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(68631);
    }

    public static String md5Hex(byte[] bytes) {
        AppMethodBeat.i(68626);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 349, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68626);
            return patched;
        }
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String rs = "";
        try {
            // Creating a digester per call keeps this method free of shared state, so unlike
            // fileMd5Hex it needs no synchronization.
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("");
            md.update(bytes);
            byte[] tmp = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {// 从第一个字节开始，对MD5的每一个字节,转换成16进制字符的转换
                byte byte0 = tmp[i];// 取第i个字节
                // The mask after the shift is needed because byte0 is sign-extended when widened
                // to int. For byte -1 (0xff), >>> 4 gives 0x0fffffff and & 0xf reduces it to 15,
                // so both halves become 'f'; byte 0x3a gives '3' then 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];// 取字节中高4位的数字转换

                str[k++] = hexDigits[byte0 & 0xf];// 取字节中低4位的数字转换
            }

            rs = new String(str);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(68626);
        return rs;
    }

    /**
     * Synchronized because update and digest act on the one shared digester; digest also resets it
     * for the next call. A missing or unreadable file makes FileInputStream throw an IOException
     * to the caller.
     */
    public static synchronized String fileMd5Hex(File f) throws IOException {
        AppMethodBeat.i(68627);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, null, changeQuickRedirect, true, 350, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68627);
            return patched;
        }
        FileInputStream in = new FileInputStream(f);
        // The whole file, from offset 0 to its length, is mapped read-only and fed to the digester
        // in a single update.
        MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, f.length());
        digester.update(byteBuffer);
        in.close();
        String hex = toHex(digester.digest());
        AppMethodBeat.o(68627);
        return hex;
    }

    private static String toHex(byte[] bytes) {
        AppMethodBeat.i(68628);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 351, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68628);
            return patched;
        }
        String hex = toHexRange(bytes, 0, bytes.length);
        AppMethodBeat.o(68628);
        return hex;
    }

    private static String toHexRange(byte[] bytes, int start, int length) {
        AppMethodBeat.i(68629);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes, new Integer(start), new Integer(length)}, null, changeQuickRedirect, true, 352, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(68629);
            return patched;
        }
        // Capacity is two characters per byte. The loop covers bytes[start] through bytes[start +
        // length - 1], which toHex sets to the whole array.
        StringBuffer buf = new StringBuffer(length * 2);
        int i = start;

        for (; i < start + length; ++i) {
            appendHexByte(bytes[i], buf);
        }
        String hex = buf.toString();
        AppMethodBeat.o(68629);
        return hex;
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        AppMethodBeat.i(68630);
        if (PatchProxy.proxy(new Object[]{new Byte(b), buf}, null, changeQuickRedirect, true, 353, new Class[]{Byte.TYPE, StringBuffer.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(68630);
            return;
        }
        // Masking with 0xf0 before the shift keeps the index within 0..15 even for negative bytes,
        // since b is sign-extended when widened to int.
        char char1 = hexDigits[(b & 0xf0) >> 4];
        char char2 = hexDigits[b & 0xf];
        buf.append(char1);
        buf.append(char2);
        AppMethodBeat.o(68630);
    }
}
