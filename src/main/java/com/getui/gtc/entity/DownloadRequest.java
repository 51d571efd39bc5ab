package com.getui.gtc.entity;

/**
 * The request a download belongs to; handed back to the DownloadListener with the finished file.
 */
public class DownloadRequest {
}
