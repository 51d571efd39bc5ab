/*
 * Runs one download task on a pool thread. run reports started, keeps an existing target whose MD5
 * matches, or else calls download in a retry loop and turns its outcome into completed, paused,
 * retry or error callbacks. download picks resume or fresh start from the stored entity, streams
 * the body into the temp file while saving progress, then checks the length and MD5 before
 * renaming. Another thread may call cancelRunnable at any time, which sets mCanceled and
 * disconnects mConn. The DAO is opened lazily, and end closes it before each final callback.
 */
package com.cyrotec.app.lib.download.ymtinternal;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.throwable.WifiNeedException;
import com.cyrotec.app.lib.download.ymtinternal.dao.DownloadEntityDao;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadEntity;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadHeader;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Downloads one task into "<target>.temp" and renames it to the target when complete. How far it came
 * and the server's ETag are kept in download_data.db, so the next start of the same task id asks only
 * for the rest (Range, If-Match). Listener callbacks run on the download thread.
 */
public class FileDownloadRunnable implements Runnable {
    /** completed() status: the file was downloaded now. */
    public static final int STATUS_COMPLETED = -3;
    /** completed() status: a complete target file was already there and is kept. */
    public static final int STATUS_REUSED = -4;

    public final DownloadTask task;
    private final int mAutoRetryTimes;
    private final FileDownloadHeader mHeader;
    private final int mMinIntervalMillis;
    private final int mProgressTimes;
    private final boolean mForceReDownload;
    private final boolean mWifiRequired;
    /**
     * Written by cancelRunnable from another thread and polled by the read loop between chunks.
     */
    private volatile boolean mCanceled;
    private volatile boolean mExist;
    /**
     * Published so cancelRunnable can disconnect a connection that is blocked in a read.
     */
    private volatile HttpURLConnection mConn;

    public FileDownloadRunnable(DownloadTask task, int autoRetryTimes, FileDownloadHeader header, int minIntervalMillis,
                                int progressTimes, boolean forceReDownload, boolean wifiRequired) {
        this.task = task;
        mAutoRetryTimes = autoRetryTimes;
        mHeader = header;
        mMinIntervalMillis = minIntervalMillis;
        mProgressTimes = progressTimes;
        mForceReDownload = forceReDownload;
        mWifiRequired = wifiRequired;
    }

    /**
     * Closed and set to null by end, so a later dao() call opens a new one.
     */
    private DownloadEntityDao mDao;

    private DownloadEntityDao dao() {
        if (mDao == null) {
            mDao = new DownloadEntityDao();
        }
        return mDao;
    }

    public void onPending() {
        mExist = true;
    }

    public int getId() {
        return task.getId();
    }

    /** Stops the download and closes its connection; its progress stays stored for a later resume. */
    public void cancelRunnable() {
        mCanceled = true;
        // Read once into a local, so the null check and the disconnect use the same connection.
        HttpURLConnection conn = mConn;
        if (conn != null) {
            // A blocked read then throws, and run sees mCanceled and reports paused instead of
            // error.
            conn.disconnect();
        }
    }

    /** True from onPending until run ends. */
    public boolean isExist() {
        return mExist;
    }

    @Override
    public void run() {
        try {
            // Cancelled before starting: no callback at all, but the finally block still clears
            // mExist.
            if (mCanceled) {
                return;
            }
            FileDownloadListener listener = task.getmListener();
            if (listener != null) listener.started(task);
            File target = targetFile();
            // With an empty task MD5, any existing target counts as a match and is kept without a
            // download.
            if (!mForceReDownload && target.exists() && md5Matches(target)) {
                // The listener is read again before each callback, so one set on the task
                // meanwhile receives it.
                listener = task.getmListener();
                end();
                if (listener != null) listener.completed(task, STATUS_REUSED, (int) target.length());
                return;
            }
            int retried = 0;
            while (true) {
                int size;
                try {
                    size = download(target);
                } catch (Throwable e) {
                    listener = task.getmListener();
                    // Any exception after a cancel is reported as a pause, with soFar taken from
                    // the entity saved in download's finally block.
                    if (mCanceled) {
                        int soFar = soFar();
                        end();
                        if (listener != null) listener.paused(task, soFar, task.getTotal());
                        return;
                    }
                    // With mAutoRetryTimes 2 there are at most 3 attempts, and a third failure
                    // reports 3. A Wi-Fi requirement is never retried.
                    if (e instanceof WifiNeedException || retried >= mAutoRetryTimes) {
                        end();
                        if (listener != null) listener.error(task, e, retried + 1);
                        return;
                    }
                    retried++;
                    if (listener != null) listener.retry(task, e, mAutoRetryTimes, retried);
                    // Retries at once with no delay; the next download resumes if the stored
                    // entity still allows it.
                    continue;
                }
                listener = task.getmListener();
                end();
                if (listener != null) listener.completed(task, STATUS_COMPLETED, size);
                return;
            }
        } finally {
            // Covers early returns and unexpected throws. A second end call is harmless because
            // mDao is already null.
            end();
        }
    }

    /** Marks the download ended before its last callback, so the callback may start the task again. */
    private void end() {
        if (mDao != null) {
            mDao.close();
            mDao = null;
        }
        mExist = false;
    }

    private int soFar() {
        FileDownloadEntity entity = dao().find(getId());
        return entity == null ? 0 : entity.soFar;
    }

    private File targetFile() {
        if (!task.ismPathAsDirectory()) {
            return new File(task.getmPath());
        }
        String name = task.getmFilename();
        return new File(task.getmPath(), TextUtils.isEmpty(name) ? MD5.md5Hex(task.getmUrl().getBytes()) : name);
    }

    private boolean md5Matches(File file) {
        try {
            return TextUtils.isEmpty(task.getmFileMd5()) || task.getmFileMd5().equalsIgnoreCase(MD5.fileMd5(file));
        } catch (IOException e) {
            return false;
        }
    }

    /** @return the size of the downloaded file */
    private int download(File target) throws IOException {
        // 1 is NetUtil's type for Wi-Fi.
        if (mWifiRequired && NetUtil.getCurrentNetworkType(BaseYMTApp.getContext()) != 1) {
            throw new WifiNeedException("Only allows downloading this task on the wifi network type");
        }
        File temp = new File(target.getPath() + ".temp");
        FileDownloadEntity entity = dao().find(getId());
        // For example, stored soFar 1000 with a 900-byte temp file fails this check, so a new
        // entity is built and the download starts from byte 0.
        boolean resume = entity != null && !TextUtils.isEmpty(entity.eTag) && entity.soFar > 0 && temp.length() == entity.soFar;
        if (!resume) {
            entity = new FileDownloadEntity();
            entity.id = getId();
            entity.url = task.getmUrl();
            entity.path = task.getmPath();
            entity.pathAsDirectory = task.ismPathAsDirectory();
            entity.filename = target.getName();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getmUrl()).openConnection();
        // Published before any network I/O, so a cancel can already close it.
        mConn = conn;
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        try {
            // Catches a cancel that ran before mConn was set and so found nothing to disconnect.
            if (mCanceled) {
                throw new IOException("download canceled");
            }
            if (mHeader != null) {
                for (Map.Entry<String, List<String>> header : mHeader.getHeaders().entrySet()) {
                    for (String value : header.getValue()) conn.addRequestProperty(header.getKey(), value);
                }
            }
            if (resume) {
                conn.setRequestProperty("Range", "bytes=" + entity.soFar + "-");
                conn.setRequestProperty("If-Match", entity.eTag);
            }
            int code = conn.getResponseCode();
            if (resume && code == HttpURLConnection.HTTP_PRECON_FAILED) {
                // The file changed on the server since the stored part: start over.
                dao().delete(getId());
                temp.delete();
                conn.disconnect();
                return download(target);
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("download http status " + code + " for " + task.getmUrl());
            }
            // A server that ignores Range answers 200 with the full body; then the count restarts
            // and the temp file is overwritten, not appended.
            boolean isContinue = resume && code == HttpURLConnection.HTTP_PARTIAL;
            if (!isContinue) {
                entity.soFar = 0;
            }
            int length = conn.getContentLength();
            // Resumed at 1000 with Content-Length 500 gives total 1500. An unknown length (-1)
            // gives 0, which skips the length check below.
            entity.total = length < 0 ? 0 : entity.soFar + length;
            entity.eTag = conn.getHeaderField("ETag");
            // Saved before the body is read, so a cut connection leaves the ETag and total behind
            // for a resume. A missing ETag stores null, which rules out a later resume.
            dao().updateOrInsert(entity);
            task.setTotal(entity.total);
            FileDownloadListener listener = task.getmListener();
            if (listener != null) listener.connected(task, entity.eTag, isContinue, entity.soFar, entity.total);

            target.getParentFile().mkdirs();
            // For example, total 1,000,000 and mProgressTimes 100 give a 10,000-byte step. Because
            // lastTime starts at 0, the first chunk that reaches the step passes the time test. A
            // value of 0 turns off progress callbacks and periodic saves.
            int minBytes = entity.total > 0 && mProgressTimes > 0 ? entity.total / mProgressTimes : 0;
            int lastBytes = entity.soFar;
            long lastTime = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp, isContinue);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while (!mCanceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    entity.soFar += n;
                    long now = System.currentTimeMillis();
                    if (mProgressTimes > 0 && entity.soFar - lastBytes >= minBytes && now - lastTime >= mMinIntervalMillis) {
                        // Flushed before soFar is saved, because a resume needs the temp file
                        // length to equal the stored count.
                        out.flush();
                        dao().update(entity);
                        lastBytes = entity.soFar;
                        lastTime = now;
                        listener = task.getmListener();
                        if (listener != null) listener.progress(task, entity.soFar, entity.total);
                    }
                }
            } finally {
                out.close();
                in.close();
                // Saves the final count even on failure or cancel, so the next start can resume
                // from it.
                dao().update(entity);
            }
            if (mCanceled) {
                throw new IOException("download canceled");
            }
            // For example, a body that stops at 1400 of 1500 bytes is a failure, and a retry
            // resumes from 1400.
            if (entity.total > 0 && entity.soFar != entity.total) {
                throw new IOException("connection cut at " + entity.soFar + " of " + entity.total);
            }
            // A wrong MD5 discards the stored part, so a retry downloads from zero instead of
            // resuming bad bytes.
            if (!md5Matches(temp)) {
                dao().delete(getId());
                temp.delete();
                throw new IOException("md5 of " + task.getmUrl() + " is not " + task.getmFileMd5());
            }
            // Any old target is removed first so the rename can put the new file in its place.
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            // Progress is no longer needed once the target exists, and a later start checks the
            // target's MD5 instead.
            dao().delete(getId());
            return entity.soFar;
        } finally {
            conn.disconnect();
        }
    }
}
