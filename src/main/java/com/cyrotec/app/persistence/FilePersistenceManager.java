package com.cyrotec.app.persistence;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件持久化
 */
public class FilePersistenceManager {

    /**
     * Relative to the external storage root until initStorageDir replaces it with a path under the
     * app's SD path.
     */
    public static String storageDirName = "ymt360/mass/storage/";

    private static String crashBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymt360/mass/crash/";
    public static String devCrashDir = crashBaseDir + "dev/";
    public static String testCrashDir = crashBaseDir + "test/";
    public static String onlineCrashDir = crashBaseDir + "online/";

    private static String charsetName = "utf-8";

    /**
     * 初始化本地存储文件夹
     */
    public static void initStorageDir(Context context) {
        // Only runs when external storage is mounted; otherwise the default paths stay and no
        // directory is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String packageName = context.getPackageName();
            // The SD-path directories are used only when the package name contains a dot.
            if (packageName != null && packageName.contains(".")) {
                storageDirName = BaseYMTApp.getApp().getSdPath() + "/storage/";
                crashBaseDir = BaseYMTApp.getApp().getSdPath() + "/crash/";
                // The crash folders are built from crashBaseDir, so they follow it here.
                devCrashDir = crashBaseDir + "dev/";
                testCrashDir = crashBaseDir + "test/";
                onlineCrashDir = crashBaseDir + "online/";
            }
            File file = new File(storageDirName);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * 写入文件
     *
     * @param fileName 文件名称
     * @param text     待写入字符串信息
     */
    public static void writeToStorage(String text, String fileName) {
        if (FileStorageUtil.isExternalStorageAvailable()) {
            // The file is removed first, so the write always starts from an empty file. Text is
            // encoded as UTF-8, and a null text throws.
            // After initStorageDir the folder is an absolute path and is used as it is.
            File file = new File(storageDirName).isAbsolute() ? new File(storageDirName + fileName) : new File(Environment.getExternalStorageDirectory(), storageDirName + fileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileStorageUtil.writeBytes(file, text.getBytes(charsetName));
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件信息
     */
    public static String readFromStorage(String fileName) {
        if (FileStorageUtil.isExternalStorageAvailable()) {
            // Returns null if storage is unavailable, the file is missing, the read fails, or
            // readBytes returns null.
            // After initStorageDir the folder is an absolute path and is used as it is.
            File file = new File(storageDirName).isAbsolute() ? new File(storageDirName + fileName) : new File(Environment.getExternalStorageDirectory(), storageDirName + fileName);
            if (file.exists()) {
                byte[] bytes = null;
                try {
                    bytes = FileStorageUtil.readBytes(file);
                    if (bytes == null) {
                        return null;
                    } else {
                        try {
                            return new String(bytes, charsetName);
                        } catch (UnsupportedEncodingException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * write crash log
     */
    public static void writeCrashLog(String text) {
        // Null or empty text writes nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (FileStorageUtil.isExternalStorageAvailable()) {
            try {
                FileStorageUtil.writeBytes(createCrashFile(), text.getBytes(charsetName));
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * create crash log file in storage, chosen by release type
     *
     * @return the file: {crash dir}/yy-MM-dd/HH-mm-ss.crash
     */
    private static File createCrashFile() {
        // Release type 1 selects the test directory, 2 selects online, and any other value falls
        // back to dev.
        String filePath = devCrashDir;
        int type = BaseYMTApp.getApp().getReleaseType();
        if (type == 1) {
            filePath = testCrashDir;
        } else if (type == 2) {
            filePath = onlineCrashDir;
        }

        SimpleDateFormat crashCurrentDirNameFormat = new SimpleDateFormat("yy-MM-dd");
        SimpleDateFormat crashFileNameFormat = new SimpleDateFormat("HH-mm-ss");
        // One Date is shared by both formats so the folder and the file name describe the same
        // moment. There is one folder per day and one file per second, so two crashes in the same
        // second get the same file name.
        Date date = new Date(System.currentTimeMillis());
        File crashFileDir = new File(filePath + crashCurrentDirNameFormat.format(date) + "/");
        if (crashFileDir.exists()) {
            crashFileDir.delete();
        }
        crashFileDir.mkdirs();
        return new File(crashFileDir, crashFileNameFormat.format(date) + ".crash");
    }
}
