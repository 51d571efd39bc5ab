package com.cyrotec.app.lib.download;

import android.os.Environment;
import android.text.TextUtils;

import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadHeader;
import com.cyrotec.app.lib.download.ymtinternal.manager.FileDownloadManager;
import com.cyrotec.app.lib.download.ymtinternal.util.FileDownloadUtils;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadTask {
    private static final int DEFAULT_CALLBACK_PROGRESS_MIN_INTERVAL_MILLIS
            = 10;
    private static final int DEFAULT_CALLBACK_PROGRESS_TIMES
            = 10;


    private final String mUrl;
    private String mPath = DEFAULT_DIR;
    private String mFilename;
    private String mFileMd5;
    private boolean mPathAsDirectory = true;
    private FileDownloadListener mListener;
    private int mAutoRetryTimes = 0;
    private int total = 0;
    private boolean mIsWifiRequired = false;
    private int mCallbackProgressTimes = DEFAULT_CALLBACK_PROGRESS_TIMES;
    private int mCallbackProgressMinIntervalMillis =
            DEFAULT_CALLBACK_PROGRESS_MIN_INTERVAL_MILLIS;
    private boolean mIsForceReDownload = false;
    private boolean overided = false;
    private int type = YmtDownLoad.TYPE_OTHER;

    private FileDownloadHeader mHeader;
    private final Object headerCreateLock = new Object();

    private int mId;

    /**
     * This is evaluated once when the class loads. Because mPathAsDirectory defaults to true,
     * downloads go into this directory unless setPath is called.
     */
    private final static String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ymt360/mass" + File.separator + "download";
    /**
     * The constructor is package-private, so tasks are built through YmtDownLoad.create. The type
     * argument always replaces the TYPE_OTHER default.
     */
    DownloadTask(String url, int type) {
        mUrl = url;
        this.type = type;
    }
    /**
     * Set path as the target file path
     *
     * @param path
     */
    public DownloadTask setPath(String path) {
        return setPath(path, false);
    }

    /**
     * @param path          absolute or relative path
     * @param pathAsDirectory set path as a directory,
     *                      if false, the path will be as target-file-path and the filename
     *                      is taken from it.
     * @return download task for linking
     */
    public DownloadTask setPath(String path, boolean pathAsDirectory) {
        mPath = path;
        mPathAsDirectory = pathAsDirectory;
        // Here the path names the target file itself, so its last segment becomes the filename.
        // For example, "/sdcard/x/app.apk" gives "app.apk". A later setmFilename call replaces it.
        if(!pathAsDirectory){
            mFilename = new File(path).getName();
        }
        return this;
    }

    public DownloadTask setListener(FileDownloadListener listener) {
        mListener = listener;
        return this;
    }


    /**
     * Set the minimum interval time(millisecond) for calling back progress.
     *
     * @param minIntervalMillis the default value is {@link #DEFAULT_CALLBACK_PROGRESS_MIN_INTERVAL_MILLIS}
     * @return download task for linking
     */
    public DownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
        mCallbackProgressMinIntervalMillis = minIntervalMillis;
        return this;
    }

    /**
     * Set whether the file is downloaded again even if it already exists.
     *
     * @param reDownload force re-download flag
     * @return download task for linking.
     */
    public DownloadTask setForceReDownload(boolean reDownload) {
        mIsForceReDownload = reDownload;
        return this;
    }

    /**
     * Set the retried times after a failure.
     *
     * @param autoRetryTimes default value is 0: will retry {@code 0} time
     * @return download task for linking.
     */
    public DownloadTask setAutoRetryTimes(int autoRetryTimes) {
        mAutoRetryTimes = autoRetryTimes;
        return this;
    }

    /**
     * Whether WIFI is required for the task.
     *
     * @param wifiRequired The flag to identify whether is wifi required
     * @return download task for linking
     */
    public DownloadTask setWifiRequired(boolean wifiRequired) {
        mIsWifiRequired = wifiRequired;
        return this;
    }

    /**
     * Start and queue in {@link FileDownloadManager}
     *
     * @return self download-id
     */
    public int startTask() {
        // Returns the id for the settings as they are now. Once that id is nonzero, later setter
        // calls do not change it.
        FileDownloadManager.getInstance().execute(this);
        return getId();
    }

    public int startTask(ThreadPoolExecutor executor) {
        FileDownloadManager.getInstance().execute(this,executor);
        return getId();
    }

    public DownloadTask setmFilename(String filename){
        this.mFilename = filename;
        return this;
    }

    public DownloadTask setmFileMd5(String m5){
        this.mFileMd5 = m5;
        return this;
    }

    public DownloadTask setOverided(boolean overided){
        this.overided = overided;
        return this;
    }

    /**
     * Add http header
     *
     * @param key   key
     * @param value value
     * @return Download Task
     */
    public DownloadTask addHeader(String key, String value) {
        checkAndCreateHeader();

        mHeader.add(key, value);

        return this;
    }

    /**
     * Add http header
     *
     * @param line such as "A:a"
     * @return Download Task
     */
    public DownloadTask addHeader(String line) {
        checkAndCreateHeader();

        mHeader.add(line);

        return this;
    }


    /**
     * Remove all http headers by key {@code k}
     *
     * @param k key
     */
    public DownloadTask removeAllHeaders(String k) {
        // If no header was ever added there is nothing to remove, so this returns without creating
        // an empty header.
        if (mHeader == null) {
            synchronized (headerCreateLock) {
                if (mHeader == null) return this;
            }
        }
        mHeader.removeAll(k);
        return this;
    }

    public DownloadTask setTotal(int total) {
        this.total = total;
        return this;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The id is computed once and then cached, so changing the url, path or md5 after the first
     * nonzero result leaves it unchanged. An md5, when set, takes precedence over the url. A
     * result of 0 is not cached, so it is recomputed on the next call.
     */
    public int getId() {
        if (mId != 0) return mId;
        if (!TextUtils.isEmpty(mFileMd5)) {
            mId = FileDownloadUtils.generateByMd5Id(mFileMd5, mPath);
            return mId;
        }
        // Without both a path and a url there is no id, and callers get 0.
        if (TextUtils.isEmpty(mPath) || TextUtils.isEmpty(mUrl))
            return 0;
        mId = FileDownloadUtils.generateId(mUrl, mPath, mPathAsDirectory);
        return mId;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmPath() {
        return mPath;
    }

    public String getmFileMd5() {
        return mFileMd5;
    }

    public String getmFilename() {
        return mFilename;
    }

    public boolean ismPathAsDirectory() {
        return mPathAsDirectory;
    }

    public FileDownloadListener getmListener() {
        return mListener;
    }

    public int getmAutoRetryTimes() {
        return mAutoRetryTimes;
    }

    public boolean ismIsWifiRequired() {
        return mIsWifiRequired;
    }

    public int getmCallbackProgressTimes() {
        return mCallbackProgressTimes;
    }

    public int getmCallbackProgressMinIntervalMillis() {
        return mCallbackProgressMinIntervalMillis;
    }

    public boolean ismIsForceReDownload() {
        return mIsForceReDownload;
    }

    public int getType() {
        return type;
    }

    public boolean isOverided() {
        return overided;
    }

    public FileDownloadHeader getHeader() {
        return mHeader;
    }

    /**
     * Creates the header lazily, once, under headerCreateLock. Concurrent addHeader calls
     * therefore share one instance instead of writing to a second one that replaces the first.
     */
    private void checkAndCreateHeader() {
        if (mHeader == null) {
            synchronized (headerCreateLock) {
                if (mHeader == null) mHeader = new FileDownloadHeader();
            }
        }
    }

}
