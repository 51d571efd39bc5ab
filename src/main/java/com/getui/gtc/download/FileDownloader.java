/*
 * Starts resource downloads into a temp directory. create builds an instance whose tempDir and
 * cacheDir come from AppConfig. download validates the entry, creates a temp file in tempDir and
 * hands it with a DownloadCallback to HttpClient; that callback later verifies and moves the file
 * and reports to the package-visible listener field.
 */
package com.getui.gtc.download;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.getui.gtc.core.AppConfig;
import com.getui.gtc.entity.DownloadRequest;
import com.getui.gtc.entity.ResourceEntry;
import com.getui.gtc.net.HttpClient;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;

public final class FileDownloader {
    String cacheDir;
    DownloadListener listener;
    String tempDir;

    private FileDownloader() {
    }

    public static FileDownloader create() {
        AppMethodBeat.i(46790);
        FileDownloader fileDownloader = new FileDownloader();
        // Errors reading AppConfig are caught, so the returned instance may hold null directories.
        try {
            fileDownloader.tempDir = AppConfig.tempPath;
            fileDownloader.cacheDir = AppConfig.cachePath;
        } catch (Throwable th) {
            (new String[1])[0] = th.toString();
        }
        AppMethodBeat.o(46790);
        return fileDownloader;
    }

    /**
     * Synchronized on this downloader, so calls do not interleave until HttpClient.download
     * returns.
     */
    public final synchronized void download(DownloadRequest downloadRequest, ResourceEntry resourceEntry) {
        AppMethodBeat.i(46789);
        String str = resourceEntry.url;
        // Entries with an empty file name or a URL that is not http or https are dropped without
        // any callback.
        if (!TextUtils.isEmpty(resourceEntry.fileName) && URLUtil.isNetworkUrl(str)) {
            try {
                // Rejects names whose final path would resolve outside tempDir, e.g. "../x",
                // before any file is created.
                if (!isWithin(this.tempDir, new File(this.tempDir + File.separator + resourceEntry.fileName))) {
                    AppMethodBeat.o(46789);
                    return;
                }
                // createTempFile needs a prefix of at least three characters or throws
                // IllegalArgumentException, caught below; the null suffix gives ".tmp".
                File createTempFile = File.createTempFile(resourceEntry.fileName, null, new File(this.tempDir));
                DownloadCallback downloadCallback = new DownloadCallback(this, resourceEntry, createTempFile, downloadRequest);
                HttpClient.getInstance();
                HttpClient.download(str, createTempFile, downloadCallback);
            } catch (Throwable th) {
                (new String[1])[0] = th.toString();
            }
        }
        AppMethodBeat.o(46789);
    }

    /**
     * Same canonical-path containment check as DownloadCallback.isWithin, with the separator
     * forced onto the base.
     */
    private static boolean isWithin(String dir, File file) throws IOException {
        String base = new File(dir + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
