/*
 * Converts whole byte arrays to and from gzip format, entirely in memory. compress wraps the input
 * in a stream and passes it to copyGzipped, which writes it through a GZIPOutputStream into a
 * ByteArrayOutputStream. decompress reads a GZIPInputStream in fixed-size chunks into a growing
 * buffer. Each call holds the full input and the full output at once, so memory use grows with the
 * size of the data.
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 压缩
     *
     * @param data 待压缩数据
     * @return byte[] 压缩后的数据
     */

    public static byte[] compress(byte[] data) throws Exception {
        // Empty input still gives a non-empty result, because the gzip header and trailer are
        // always written.
        AppMethodBeat.i(27778);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 2546, new Class[]{byte[].class}, byte[].class);
        if (proxy.isSupported) {
            byte[] result = (byte[]) proxy.result;
            AppMethodBeat.o(27778);
            return result;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩
        copyGzipped(bais, baos);
        // Reading the bytes after copyGzipped has closed this stream works, because closing a
        // ByteArrayOutputStream leaves its contents intact.
        byte[] output = baos.toByteArray();
        baos.flush();
        baos.close();
        AppMethodBeat.o(27778);
        return output;
    }

    /**
     * 解压缩
     *
     * @param data 待解压缩的数据
     * @return byte[] 解压缩后的数据
     */

    public static byte[] decompress(byte[] data) throws IOException {
        AppMethodBeat.i(27779);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 2547, new Class[]{byte[].class}, byte[].class);
        if (proxy.isSupported) {
            byte[] result = (byte[]) proxy.result;
            AppMethodBeat.o(27779);
            return result;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // The constructor reads the gzip header, so input without one throws IOException here,
        // before the try, and that case is not logged.
        GZIPInputStream gis = new GZIPInputStream(bais);
        byte[] buf = new byte[1024];
        int num = 0;
        try {
            // read returns -1 only at the end of the stream, so the loop copies every decompressed
            // chunk of up to 1024 bytes.
            while ((num = gis.read(buf)) >= 0) {
                baos.write(buf, 0, num);
            }
        } catch (IOException ex) {
            // An IOException during reading is logged and then rethrown to the caller.
            LocalLog.log(ex);
            ex.printStackTrace();
            AppMethodBeat.o(27779);
            throw ex;
        } finally {
            // Runs whether the reading succeeds or throws, so both input streams are closed either
            // way.
            gis.close();
            bais.close();
        }

        byte[] decompressed = baos.toByteArray();
        baos.close();
        AppMethodBeat.o(27779);
        return decompressed;
    }

    private static void copyGzipped(InputStream is, OutputStream os) throws Exception {
        AppMethodBeat.i(27780);
        if (PatchProxy.proxy(new Object[]{is, os}, null, changeQuickRedirect, true, 2548, new Class[]{InputStream.class,
                OutputStream.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27780);
            return;
        }
        // Closing gos below also closes the caller's stream os.
        GZIPOutputStream gos = new GZIPOutputStream(os);
        byte[] buf = new byte[2048];
        int num;
        while ((num = is.read(buf, 0, buf.length)) != -1) {
            gos.write(buf, 0, num);
        }
        // finish writes the remaining compressed data and the gzip trailer; without these the
        // output would not be a complete gzip stream.
        gos.finish();
        gos.close();
        AppMethodBeat.o(27780);
    }

}
