// Stand-in for Alibaba RPSDK's ImageFileUtils: the verify photo directory under the app's files dir.
package com.alibaba.security.rp.utils;

import com.alibaba.security.rp.RPSDK;

import java.io.File;

public class ImageFileUtils {

    public static String getVerifyDir() {
        if (RPSDK.getContext() == null) {
            return null;
        }
        return new File(RPSDK.getContext().getFilesDir(), "tbrpsdk/verify").getAbsolutePath();
    }

    public static void clearFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearFiles(f);
            }
            f.delete();
        }
    }
}
