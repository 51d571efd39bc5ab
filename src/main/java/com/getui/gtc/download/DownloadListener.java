package com.getui.gtc.download;

import com.getui.gtc.entity.DownloadRequest;

/**
 * Told when a resource has been downloaded, verified and moved to its final path.
 */
public interface DownloadListener {
    void onDownloaded(DownloadRequest request, int id, String path);
}
