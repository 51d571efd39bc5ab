/*
 * In-memory GZIP helpers: compress wraps a byte array in a GZIP stream and returns the compressed
 * bytes, and decompress reverses it. Both return null on any failure instead of throwing, so
 * callers must check for null.
 */
package com.getui.gs.ias.device;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static byte[] compress(byte[] data) {
        AppMethodBeat.i(46567);
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzipStream = null;
        byte[] content = null;
        try {
            bos = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(bos);
            // A null data array throws here and is caught, giving a null result.
            gzipStream.write(data);
            // finish writes the remaining deflated data and the GZIP trailer into bos; taking
            // toByteArray before it would return an incomplete stream that fails to decompress.
            gzipStream.finish();
            content = bos.toByteArray();
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            // Each stream is closed in its own try, so a failed close is logged and does not
            // change the already computed result.
            if (gzipStream != null)
                try {
                    gzipStream.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            if (bos != null)
                try {
                    bos.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }

        }
        AppMethodBeat.o(46567);
        return content;
    }

    public static byte[] decompress(byte[] data) {
        AppMethodBeat.i(46568);
        ByteArrayInputStream iStream = null;
        ByteArrayOutputStream bos = null;
        GZIPInputStream gzipStream = null;
        byte[] content = null;
        try {
            iStream = new ByteArrayInputStream(data);
            // The GZIPInputStream constructor reads the header, so input that is not GZIP fails
            // here and yields null.
            gzipStream = new GZIPInputStream(iStream);
            bos = new ByteArrayOutputStream();
            int c;
            // Reads one byte at a time until -1 marks the end of the data; a truncated stream
            // throws instead, and the partial output is discarded.
            while ((c = gzipStream.read()) != -1) {
                bos.write(c);
            }
            content = bos.toByteArray();
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            if (gzipStream != null)
                try {
                    gzipStream.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            if (bos != null)
                try {
                    bos.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            if (iStream != null)
                try {
                    iStream.close();
                } catch (Exception e) {
                    Logger2.logException(e);
                }

        }
        AppMethodBeat.o(46568);
        return content;
    }
}
