package com.cyrotec.app.lib.download.ymtinternal.util;

import com.cyrotec.app.zpath.MD5;

import java.io.File;

/**
 * Download ids: the same url and target (or the same file md5 and target) always give the same id.
 */
public class FileDownloadUtils {

    public static int generateId(String url, String path, boolean pathAsDirectory) {
        return MD5.md5Hex((url + File.separator + path + File.separator + pathAsDirectory).getBytes()).hashCode();
    }

    public static int generateByMd5Id(String md5, String path) {
        return MD5.md5Hex((md5 + File.separator + path).getBytes()).hashCode();
    }
}
