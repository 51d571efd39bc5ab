/*
 * Copies selected entries out of a jar or zip file onto disk. extractFromJar walks each entry
 * whose name contains a given substring and prefixes that name with a destination path. It skips
 * any result that isInsideDir places outside the destination's directory, creates parent folders,
 * and hands file entries to writeStream, which copies the bytes and closes both streams.
 */
package com.getui.gtc.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class JarExtractor {
    /**
     * Copies through a 1 KB buffer until read returns zero or less. The input stream is closed
     * only on normal completion, while finally closes the file stream on every exit.
     */
    private static void writeStream(InputStream inputStream, String str) throws IOException {
        AppMethodBeat.i(46898);
        FileOutputStream fileOutputStream = new FileOutputStream(new File(str));
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                if (read > 0) {
                    bufferedOutputStream.write(bArr, 0, read);
                } else {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                    inputStream.close();
                    AppMethodBeat.o(46898);
                    return;
                }
            }
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Takes str up to and including its last '/' as the base, or the current directory if there is
     * none. Both paths are canonicalized so ".." and links resolve, and the base is given a
     * trailing separator so that a sibling such as /data/outx is not treated as inside /data/out.
     */
    private static boolean isInsideDir(String str, String str2) throws IOException {
        String dir = str.substring(0, str.lastIndexOf('/') + 1);
        String basePath = new File(dir.isEmpty() ? "." : dir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return new File(str2).getCanonicalPath().startsWith(basePath);
    }

    /**
     * str is the archive, str2 is a destination prefix joined to entry names by plain
     * concatenation, and str3 is the substring to match. Returns true only if at least one file
     * entry was written; any Throwable closes what is open and returns false.
     */
    public static boolean extractFromJar(String str, String str2, String str3) throws IOException {
        AppMethodBeat.i(46897);
        JarFile jarFile = null;
        InputStream inputStream2 = null;
        boolean z = false;
        try {
            jarFile = new JarFile(str);
            Enumeration entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = (JarEntry) entries.nextElement();
                String name = jarEntry.getName();
                if (name.contains(str3)) {
                    String str4 = str2 + name;
                    if (!isInsideDir(str2, str4)) {
                        continue;
                    }
                    // The parent directory is cut at the last '/', so paths rely on '/'
                    // separators; if mkdirs fails, the result is ignored and the problem shows up
                    // as an exception when writeStream opens the file.
                    File file = new File(str4.substring(0, str4.lastIndexOf("/")));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (!jarEntry.isDirectory()) {
                        inputStream2 = jarFile.getInputStream(jarEntry);
                        writeStream(inputStream2, str4);
                        z = true;
                    }
                }
            }
        } catch (Throwable th) {
            String.valueOf(th);
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (IOException unused2) {
                }
            }
            if (jarFile != null) {
                jarFile.close();
            }
            AppMethodBeat.o(46897);
            return false;
        }
        if (inputStream2 != null) {
            try {
                inputStream2.close();
            } catch (IOException unused) {
            }
        }
        jarFile.close();
        AppMethodBeat.o(46897);
        return z;
    }
}
