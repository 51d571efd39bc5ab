/*
 * Static helpers for the cache package. They provide shared US-ASCII and UTF-8 Charset constants,
 * and US_ASCII is the only charset the StrictLineReader constructor accepts. They also drain a
 * Reader into a String, recursively empty a directory, and close a Closeable while logging its
 * failures.
 */
package com.cyrotec.app.internet.ymtinternal.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class Util {
    public static ChangeQuickRedirect quickRedirect;
    static final Charset US_ASCII;
    static final Charset UTF_8;

    static {
        AppMethodBeat.i(69084);
        US_ASCII = Charset.forName("US-ASCII");
        UTF_8 = Charset.forName("UTF-8");
        AppMethodBeat.o(69084);
    }

    private Util() {
    }

    /**
     * Reads in 1024-char chunks until read returns -1. The finally block closes the reader whether
     * reading succeeds or throws.
     */
    static String readFully(Reader reader) throws IOException {
        String stringWriter;
        AppMethodBeat.i(69081);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reader}, null, quickRedirect, true, 736, new Class[]{Reader.class}, String.class);
        if (result.isSupported) {
            stringWriter = (String) result.result;
            AppMethodBeat.o(69081);
            return stringWriter;
        }
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            while (true) {
                int count = reader.read(buffer);
                if (count == -1) {
                    break;
                }
                writer.write(buffer, 0, count);
            }
            stringWriter = writer.toString();
            return stringWriter;
        } finally {
            reader.close();
            AppMethodBeat.o(69081);
        }
    }

    /**
     * Deletes the contents of {@code dir}. Throws an IOException if any file could not be deleted,
     * or if {@code dir} is not a readable directory.
     */
    static void deleteContents(File dir) throws IOException {
        AppMethodBeat.i(69082);
        if (PatchProxy.proxy(new Object[]{dir}, null, quickRedirect, true, 737, new Class[]{File.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69082);
            return;
        }
        // listFiles returns null when dir is not a directory or cannot be read, and that case is
        // reported as an IOException.
        File[] files = dir.listFiles();
        if (files == null) {
            IOException iOException = new IOException("not a readable directory: " + dir);
            AppMethodBeat.o(69082);
            throw iOException;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory.
            // Deletion stops at the first failure, and files already removed stay deleted.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                IOException iOException2 = new IOException("failed to delete file: " + file);
                AppMethodBeat.o(69082);
                throw iOException2;
            }
        }
        AppMethodBeat.o(69082);
    }

    /**
     * A null argument is ignored. Checked exceptions from close are logged and swallowed, while a
     * RuntimeException is logged and then rethrown to the caller.
     */
    static void closeQuietly(Closeable closeable) {
        AppMethodBeat.i(69083);
        if (PatchProxy.proxy(new Object[]{closeable}, null, quickRedirect, true, 738, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69083);
        } else if (closeable != null) {
            try {
                closeable.close();
                AppMethodBeat.o(69083);
            } catch (RuntimeException rethrown) {
                LocalLog.log(rethrown);
                AppMethodBeat.o(69083);
                throw rethrown;
            } catch (Exception e) {
                LocalLog.log(e);
                AppMethodBeat.o(69083);
            }
        } else {
            AppMethodBeat.o(69083);
        }
    }
}
