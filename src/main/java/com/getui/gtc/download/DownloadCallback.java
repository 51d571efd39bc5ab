/*
 * Finishes one resource download. onSuccess writes the response bytes into the temp file made by
 * FileDownloader and checks its MD5 against the entry. It then renames the file to the entry's
 * name in tempDir, may refresh a copy in cacheDir, and reports the final path to the downloader's
 * listener. Each destination is first checked to resolve inside its base directory, so names with
 * ".." or symlinks cannot lead outside it.
 */
package com.getui.gtc.download;

import com.getui.gtc.entity.DownloadRequest;
import com.getui.gtc.entity.ResourceEntry;
import com.getui.gtc.net.BaseCallback;
import com.getui.gtc.util.DataCodec;
import com.getui.gtc.util.FileUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

final class DownloadCallback extends BaseCallback {
    final FileDownloader downloader;
    final ResourceEntry entry;
    /**
     * Temp file from FileDownloader.download, named after the entry plus a generated suffix; after
     * a passing checksum it is renamed to the final name.
     */
    final File file;
    final DownloadRequest request;

    DownloadCallback(FileDownloader fileDownloader, ResourceEntry resourceEntry, File file, DownloadRequest downloadRequest) {
        this.downloader = fileDownloader;
        this.entry = resourceEntry;
        this.file = file;
        this.request = downloadRequest;
    }

    @Override
    public final void onProgress(int i) {
        AppMethodBeat.i(46791);
        super.onProgress(i);
        AppMethodBeat.o(46791);
    }

    @Override
    public final void onSuccess(Map map, byte[] bArr) {
        AppMethodBeat.i(46792);
        ByteArrayInputStream byteArrayInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
            fileOutputStream = new FileOutputStream(this.file);
            // Copies in 1 KB chunks until read returns -1; an empty body leaves an empty file.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = byteArrayInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Both streams are closed here on the normal path, and in each catch block otherwise.
            fileOutputStream.flush();
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
                (new String[1])[0] = e.toString();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                (new String[1])[0] = e.toString();
            }
        } catch (IOException e) {
            // a failed write still goes on to the checksum check below
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e2) {
                    (new String[1])[0] = e2.toString();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    (new String[1])[0] = e2.toString();
                }
            }
        } catch (Throwable th) {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    (new String[1])[0] = e.toString();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    (new String[1])[0] = e.toString();
                }
            }
            // Any Throwable other than IOException is rethrown after closing, so the checksum step
            // is skipped.
            AppMethodBeat.o(46792);
            throw th;
        }
        try {
            String md5 = this.entry.md5;
            // A checksum mismatch ends processing with no listener call.
            if (DataCodec.getFileMd5(this.file.getAbsolutePath()).equals(md5)) {
                String path = this.downloader.tempDir + File.separator + this.entry.fileName;
                File target = new File(path);
                // renameTo reports failure by returning false, and then neither the cache copy nor
                // the listener runs.
                if (isWithin(this.downloader.tempDir, target) && this.file.renameTo(target)) {
                    // A cache copy is made only when the entry neither sets skipCopy nor carries a
                    // non-zero timestamp.
                    if (!this.entry.skipCopy && this.entry.timestamp == 0L) {
                        File cacheFile = new File(this.downloader.cacheDir + File.separator + this.entry.fileName);
                        if (!isWithin(this.downloader.cacheDir, cacheFile)) {
                            // leave the cache untouched
                        } else if (cacheFile.exists()) {
                            // An existing cache file is replaced only if its MD5 differs, so an
                            // identical copy is not rewritten.
                            if (!DataCodec.getFileMd5(cacheFile.getAbsolutePath()).equals(md5)) {
                                FileUtils.deleteRecursively(cacheFile);
                                FileUtils.copyFileVerified(target, cacheFile, md5);
                            }
                        } else {
                            FileUtils.copyFileVerified(target, cacheFile, md5);
                        }
                    }
                    // The listener gets the request, the entry id and the absolute path in
                    // tempDir, not the cache path.
                    if (this.downloader.listener != null) {
                        this.downloader.listener.onDownloaded(this.request, this.entry.id, target.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            (new String[1])[0] = e.toString();
        }
        // Exceptions from hashing, path resolution or copying are caught just above, so onSuccess
        // does not throw after the write step.
        AppMethodBeat.o(46792);
    }

    /**
     * True when file's canonical path lies under dir's; getCanonicalPath resolves ".." and
     * symlinks first.
     */
    private static boolean isWithin(String dir, File file) throws IOException {
        String base = new File(dir + File.separator).getCanonicalPath();
        // A trailing separator is forced on the base so that, e.g., a base of /data/tmp does not
        // accept /data/tmp2/x.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
