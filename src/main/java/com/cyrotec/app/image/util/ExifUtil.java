/*
 * Copies a fixed list of Exif tags from one image file into another through
 * android.media.ExifInterface. copyExifFile reads the source with loadExif and passes the result
 * to copyExifAttributes. copyExifAttributes opens the target the same way, overwrites the listed
 * tags with the source's non-empty values and saves the target in place. Read and write failures
 * are logged and swallowed, so no method passes them on to its caller. Each method first offers
 * the call to PatchProxy through the shared quickRedirect hook, and when the result is supported
 * it returns that result instead of running its own body.
 */
package com.cyrotec.app.image.util;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

public class ExifUtil {
    /**
     * Patch hook shared by all three methods; each one passes it to PatchProxy.proxy before doing
     * its own work.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Parses the Exif block of the file at jpegPath. Returns null when ExifInterface throws
     * IOException, for example because the file cannot be read, so callers must check for null.
     */
    public static ExifInterface loadExif(String jpegPath) {
        // AppMethodBeat.i and AppMethodBeat.o bracket the method with the same id, and each return
        // path below calls o once before leaving so the pair stays matched.
        AppMethodBeat.i(68704);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jpegPath}, null, quickRedirect, true, 419, new Class[]{String.class}, ExifInterface.class);
        if (result.isSupported) {
            ExifInterface patched = (ExifInterface) result.result;
            AppMethodBeat.o(68704);
            return patched;
        }
        try {
            ExifInterface exif = new ExifInterface(jpegPath);
            AppMethodBeat.o(68704);
            return exif;
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(68704);
        return null;
    }


    /*
      将源文件中的Exif信息复制到新文件中
     */
    public static void copyExifAttributes(String newPath, ExifInterface newExif) {
        // Attributes flow from newExif into the file at newPath: that file is reopened as oldExif,
        // edited and written back, so newPath must already hold a readable image.
        AppMethodBeat.i(68705);
        if (PatchProxy.proxy(new Object[]{newPath, newExif}, null, quickRedirect, true, 420, new Class[]{String.class, ExifInterface.class}, void.class).isSupported) {
            AppMethodBeat.o(68705);
            return;
        }
        // If newPath cannot be read, loadExif returns null and the guard below skips all the work,
        // leaving that file as it was.
        ExifInterface oldExif = loadExif(newPath);
        // A null newExif, which copyExifFile passes when its source is unreadable, also turns the
        // whole method into a no-op.
        if (oldExif != null && newExif != null) {
            // Each of the 21 tags is copied only when the source value is neither null nor empty;
            // otherwise the target keeps its own value. For example, if the source has TAG_MAKE
            // but no TAG_MODEL, the target's make is replaced and its model stays as it was. Tags
            // outside this list are never touched.
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_APERTURE)))
                oldExif.setAttribute(ExifInterface.TAG_APERTURE, newExif.getAttribute(ExifInterface.TAG_APERTURE));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_DATETIME)))
                oldExif.setAttribute(ExifInterface.TAG_DATETIME, newExif.getAttribute(ExifInterface.TAG_DATETIME));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)))
                oldExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, newExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_FLASH)))
                oldExif.setAttribute(ExifInterface.TAG_FLASH, newExif.getAttribute(ExifInterface.TAG_FLASH));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)))
                oldExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, newExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
            // Each GPS value and its matching _REF tag are checked independently, so a value can
            // be copied while the target keeps its own reference tag.
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, newExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, newExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, newExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, newExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, newExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, newExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, newExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, newExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP)))
                oldExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, newExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)))
                oldExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, newExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)))
                oldExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, newExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)))
                oldExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, newExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_MAKE)))
                oldExif.setAttribute(ExifInterface.TAG_MAKE, newExif.getAttribute(ExifInterface.TAG_MAKE));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_MODEL)))
                oldExif.setAttribute(ExifInterface.TAG_MODEL, newExif.getAttribute(ExifInterface.TAG_MODEL));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_ORIENTATION)))
                oldExif.setAttribute(ExifInterface.TAG_ORIENTATION, newExif.getAttribute(ExifInterface.TAG_ORIENTATION));
            if (!TextUtils.isEmpty(newExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE)))
                oldExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, newExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
            // The setAttribute calls above change only the in-memory ExifInterface; nothing
            // reaches the file until saveAttributes.
            try {
                oldExif.saveAttributes();
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            catch (UnsupportedOperationException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(68705);
    }


    //将源文件的exif元数据拷贝到新文件中
    public static void copyExifFile(String oldPath, String newPath) {
        // Reads Exif from oldPath and writes the listed tags into the existing file at newPath. If
        // either file cannot be read, the copy does nothing and reports no error.
        AppMethodBeat.i(68706);
        if (PatchProxy.proxy(new Object[]{oldPath, newPath}, null, quickRedirect, true, 421, new Class[]{String.class, String.class}, void.class).isSupported) {
            AppMethodBeat.o(68706);
            return;
        }
        ExifInterface exif = loadExif(oldPath);//源文件
        copyExifAttributes(newPath, exif);//将源文件的exif元数据拷贝到新文件中
        AppMethodBeat.o(68706);
    }
}
