package com.getui.gtc.core;

/**
 * Paths and addresses the gtc core sets up at start and the download, file and upload helpers read.
 */
public final class AppConfig {
    public static String tempPath;
    public static String cachePath;
    public static String dexDir;
    public static String biUploadUrl;
}
