/*
 * Callback base for one download's lifecycle. started, connected and retry do nothing by default,
 * so a subclass only has to implement progress, error, completed and paused.
 */
package com.cyrotec.app.lib.download.listener;

import com.cyrotec.app.lib.download.DownloadTask;

public abstract class FileDownloadListener {
        public void started(DownloadTask task) {

        }

        /**
         * isContinue and etag describe the connection being resumed or started; soFarBytes and
         * totalBytes are int counts.
         */
        public void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        }

        public abstract void progress(DownloadTask task, int soFarBytes, int totalBytes);

        public abstract void error(DownloadTask task, Throwable e, int tryTimes);

        public abstract void completed(DownloadTask task, int status, int fileSize);

        public abstract void paused(DownloadTask task, int soFarBytes, int totalBytes);

        public void retry(DownloadTask task, Throwable ex, int retryingTimes, int currentRetryTime) {

        }
    }
