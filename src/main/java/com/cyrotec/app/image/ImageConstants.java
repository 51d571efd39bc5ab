/*
 * Builds the app's image and video directory paths once, when the class loads, from one base
 * storage path. The picture directories nest under sdBasePath, and the video directories hang off
 * ROOT_DIR from the parent constants class.
 */
package com.cyrotec.app.image;

import android.os.Environment;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;

/**
 * @exclude
 */
public class ImageConstants extends BaseAppConstants {
    public final static String sdBasePath;

    static {
        // The app's own getSdPath is used when BaseYMTApp.getApp() returns an instance; otherwise
        // the fallback appends "/ymt360/mass" to the external storage root. The choice is fixed
        // for the process lifetime.
        sdBasePath = BaseYMTApp.getApp() == null ? Environment.getExternalStorageDirectory()
                .getAbsoluteFile().toString()
                + "/ymt360/mass" : BaseYMTApp.getApp().getSdPath();
    }

    public final static String picturesDir = sdBasePath + File.separator
            + "pictures";

    /**
     * 压缩后的图片目录
     */
    public final static String compressedPicturesDir = picturesDir + File.separator
            + "CompressedPictures";

    /**
     * 保存图片的目录
     */
    public final static String savedPicturesDir = picturesDir + File.separator
            + "SavedPictures";

    /**
     * Unlike the picture directories, the two video paths end with a separator, so callers can
     * append a file name directly.
     */
    public final static String cachedVideosDir = ROOT_DIR + "mass"
            + File.separator + "cachedVideos" + File.separator;

    public final static String recordedVideosDir = ROOT_DIR + "mass"
            + File.separator + "recordedVideos" + File.separator;

    /**
     * This is a relative path, not rooted at sdBasePath, and it is not final, so other code may
     * reassign it.
     */
    public static String imageCacheDir = "cache/img";

}
