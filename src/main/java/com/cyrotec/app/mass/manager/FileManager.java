/*
 * Loads images from files: a splash bitmap with a fixed name in an external Downloads
 * subdirectory, and a Bitmap or animated Movie from any given path. Each decoding method returns
 * null rather than throwing when the file is absent or decoding fails, logging exceptions through
 * LocalLog. The class keeps no state beyond its lazily created single instance.
 */
package com.cyrotec.app.mass.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.Environment;

import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class FileManager {
    private static FileManager instance;

    private FileManager() {

    }

    public static FileManager getFileManager() {

        if (instance == null) {
            instance = new FileManager();
        }
        return instance;

    }

    public Bitmap getSplashBitmap() {
        Bitmap bitmap = null;
        // StorageManager may return null here. In that case mkdirs is skipped and new File(null,
        // "splash.png") resolves just the relative name.
        File downloadDir = StorageManager.getInstance().getExternalSubDir(Environment.DIRECTORY_DOWNLOADS);
        try {
            // Creates the directory when it is missing. On a fresh directory the splash check
            // below then simply finds no file.
            if (downloadDir != null && !downloadDir.exists())
                downloadDir.mkdirs();
            File splashFile = new File(downloadDir, "splash.png");
            // decodeFile returns null for content it cannot decode, so a null result covers both a
            // missing file and a bad one.
            if (splashFile.exists()) {
                bitmap = BitmapFactory.decodeFile(splashFile.toString());
            }

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        return bitmap;
    }

    public Movie decodeMovie(String filePath) {
        FileInputStream fileInputStream = null;

        // Catching Throwable also turns errors raised during decoding, such as running out of
        // memory, into a null result.
        try {
            fileInputStream = new FileInputStream(filePath);
            return Movie.decodeStream(fileInputStream);
        } catch (Throwable e) {
            LocalLog.log(e);
            return null;
        } finally {
            // Closed in finally whether decoding succeeded or threw; the stream is null only when
            // opening the file failed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            // A missing path yields null without raising or logging anything.
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.toString());
            }

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        return bitmap;
    }

}
