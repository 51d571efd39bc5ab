/*
 * Static file helpers for an Android app. They copy files and whole directory trees, delete files
 * and trees, hash a file to MD5 hex, resolve an image path from a content Uri, and read a raw
 * resource or a file into one string. Every method opens with an AppMethodBeat.i marker and a
 * PatchProxy.proxy check against the shared changeQuickRedirect field. It returns the proxy's
 * result when that reports isSupported, otherwise runs its own body, and calls AppMethodBeat.o
 * with the same id before each return. copyDirectory drives copyFile and itself for nested
 * folders, and deleteRecursively calls deleteFile on every entry, deepest first. I/O errors are
 * logged through LocalLog and turned into false, null or a partial string, except in getFileMd5,
 * which throws IOException.
 */
package com.cyrotec.app.mass.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 文件的相关操作
 *
 */
public class FileUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class, each method with its own index (1583 to
     * 1590). When the proxy reports isSupported, the method returns the proxy's result instead of
     * running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 复制文件
     *
     * @param sourceFile  源文件
     * @param targetFile  复制后的目的文件
     * @param isOverWrite true 复制前先删除已存在的目的文件
     * @return 复制成功后返回true,否则false
     */
    public static boolean copyFile(String sourceFile, String targetFile,
                                   boolean isOverWrite) {
        AppMethodBeat.i(27267);
        // The boolean is boxed as a Byte of 1 or 0 for the argument array, while the Class array
        // still declares Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceFile, targetFile, new Byte(isOverWrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1583, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            boolean pdResult = (Boolean) result.result;
            AppMethodBeat.o(27267);
            return pdResult;
        }

        // A missing source and a source that is a directory both give false before anything on the
        // target side is touched.
        File f = new File(sourceFile);
        if (!f.exists()) {
            AppMethodBeat.o(27267);
            return false;
        }
        if (!f.isFile()) {
            AppMethodBeat.o(27267);
            return false;
        }

        // An existing target is deleted only when isOverWrite is true. A missing target gets its
        // parent directories created first, and if that creation fails the method returns false.
        File k = new File(targetFile);
        if (k.exists()) {
            if (isOverWrite == true) {
                new File(targetFile).delete();
            }

        } else {
            if (!k.getParentFile().exists()) {
                if (!k.getParentFile().mkdirs()) {
                    AppMethodBeat.o(27267);
                    return false;
                }
            }
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(f);
            out = new FileOutputStream(k);

            // Copies in 1024-byte chunks and writes only the count read each time, so a 2500-byte
            // file goes out as 1024, 1024 and 452 bytes.
            byte b[] = new byte[1024];
            int int_o;

            while ((int_o = in.read(b)) != -1) {
                out.write(b, 0, int_o);
            }

        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            AppMethodBeat.o(27267);
            return false;
        } catch (IOException e) {
            LocalLog.log(e);
            AppMethodBeat.o(27267);
            return false;
        } finally {
            // Close failures are only logged, so the method can still return true after the copy
            // loop finished.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(27267);
        return true;
    }

    /**
     * 复制整个文件夹(目录)及内部所有的文件
     *
     * @param sourceDir   源文件夹(目录)路径
     * @param destDir     目标文件 夹(目录)路径
     * @param isOverwrite true 覆盖原文件,false 存在则不复制
     * @return 成功为true
     */

    public static boolean copyDirectory(String sourceDir, String destDir,
                                        boolean isOverwrite) {
        AppMethodBeat.i(27268);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceDir, destDir, new Byte(isOverwrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1584, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            boolean pdResult = (Boolean) result.result;
            AppMethodBeat.o(27268);
            return pdResult;
        }

        // Stays true when the source holds no entries, so an empty or unlistable source directory
        // yields just the created destination and true.
        boolean is_success = true;
        File sDir = new File(sourceDir);
        if (!sDir.exists()) {
            AppMethodBeat.o(27268);
            return false;
        }
        if (!sDir.isDirectory()) {
            AppMethodBeat.o(27268);
            return false;
        }
        // A trailing separator lets child names be appended directly below. Recursive calls pass
        // paths without one and get it added here.
        if (!destDir.endsWith(File.separator)) {
            destDir = destDir + File.separator;
        }
        File tDir = new File(destDir);
        // With isOverwrite false, an existing destination aborts the whole copy with false. With
        // true, a delete is attempted and copying proceeds without recreating the folder here,
        // since copyFile creates missing parents for each file.
        if (tDir.exists()) {
            if (isOverwrite == true) {
                new File(destDir).delete();
            } else {
                AppMethodBeat.o(27268);
                return false;
            }
        } else {
            System.out.println("目的目录不存在，准备创建。。。");
            if (!tDir.mkdirs()) {

                System.out.println("复制目录失败：创建目的目录失败！");

                AppMethodBeat.o(27268);
                return false;
            }
        }

        File[] files = sDir.listFiles();
        if (files != null && files.length > 0) {
            // Stops at the first entry that fails, so earlier entries stay copied and later ones
            // are skipped. Entries that are neither a file nor a directory are ignored.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    is_success = copyFile(files[i].getAbsolutePath(), destDir
                            + files[i].getName(), isOverwrite);
                    if (!is_success) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    is_success = copyDirectory(files[i].getAbsolutePath(),
                            destDir + files[i].getName(), isOverwrite);
                    if (!is_success) {
                        break;
                    }
                }

            }

        }

        AppMethodBeat.o(27268);
        return is_success;
    }

    /**
     * Deletes a file or a directory tree bottom-up, because a directory can be removed only once
     * its children are gone. The results of deleteFile are not checked, so a partial failure is
     * silent.
     */
    public static void deleteRecursively(File parent) {
        AppMethodBeat.i(27269);
        if (PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 1585, new Class[]{File.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27269);
            return;
        }


        if (parent.isDirectory()) {
            File[] files = parent.listFiles();
            // listFiles returns null when the directory cannot be listed, and then only the
            // directory itself is attempted.
            if (files == null) {
                deleteFile(parent);
                AppMethodBeat.o(27269);
                return;
            }
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    deleteFile(child);
                }
            }

            deleteFile(parent);

        } else {
            deleteFile(parent);
        }

        AppMethodBeat.o(27269);
    }

    /**
     * Returns whether the renamed file was deleted; a null argument gives false.
     */
    public static boolean deleteFile(File mfile) {
        AppMethodBeat.i(27270);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mfile}, null, changeQuickRedirect, true, 1586, new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean pdResult = (Boolean) result.result;
            AppMethodBeat.o(27270);
            return pdResult;
        }

        if (mfile != null) {
            //相同的路径不同的文件名
            String filePath = mfile.getParent() + File.separator + System.currentTimeMillis();
            File to = new File(filePath);

            //先重命名，再在新路径下直接删除此文件
            mfile.renameTo(to);
            boolean deleted = to.delete();
            AppMethodBeat.o(27270);
            return deleted;
        }
        AppMethodBeat.o(27270);
        return false;
    }

    /**
     * 获取文件的MD5值
     *
     * @param file 目标文件
     * @return md5字符串
     */
    public static String getFileMd5(File file) throws IOException {
        AppMethodBeat.i(27271);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1587, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(27271);
            return patched;
        }

        FileInputStream fin = null;
        // Returned only after a successful digest, because every failure below throws instead.
        String value = "";
        try {
            fin = new FileInputStream(file);
            // The whole file is memory-mapped read-only from offset 0 to file.length() and fed to
            // the digest in one update.
            MappedByteBuffer byteBuffer = fin
                    .getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // A signum of 1 keeps the 16-byte digest positive, and it is written as 32
            // lowercase hex digits.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            AppMethodBeat.o(27271);
            throw new IOException("get file +" + file + "md5 err");
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(27271);
        return value;
    }

    /**
     * 从Uri中获取图片文件(jpg/png/jpeg/bmp)的地址。
     *
     * @param uri     图片的Uri
     * @param context 用于查询的Context
     * @return 图片路径,不是上述图片格式时为null
     */
    public static String getImagePathFromUri(Uri uri, Context context) {
        AppMethodBeat.i(27272);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, context}, null, changeQuickRedirect, true, 1588, new Class[]{Uri.class, Context.class}, String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(27272);
            return patched;
        }

        // Only the MediaStore DATA column is requested, so cursor.getString(0) reads that column
        // from the first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(
                uri, proj, null, null, null);
        if (cursor != null) {
            cursor.getColumnNames();
            String imagePath = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();

            // The path is kept if it contains .jpg, .png, .jpeg or .bmp anywhere, matched
            // case-sensitively. For example, "/sdcard/a.png" is returned, while "/sdcard/a.gif"
            // and "/sdcard/A.JPG" become null, as does an empty query result.
            if (imagePath == null || imagePath.lastIndexOf(".jpg") == -1 && imagePath.lastIndexOf(".png") == -1 && imagePath.lastIndexOf(".jpeg") == -1 && imagePath.lastIndexOf(".bmp") == -1) {
                imagePath = null;
            }

            AppMethodBeat.o(27272);
            return imagePath;
        }
        // A null cursor also yields null.
        AppMethodBeat.o(27272);
        return null;
    }


    public static String readRawResource(Resources resources, int resId) {
        AppMethodBeat.i(27273);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resources, new Integer(resId)}, null, changeQuickRedirect, true, 1589, new Class[]{Resources.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(27273);
            return patched;
        }

        // Android never assigns resource id 0, so it is treated as no resource and returns null
        // rather than an empty string.
        if (resId == 0) {
            AppMethodBeat.o(27273);
            return null;
        }

        StringBuilder sb = new StringBuilder();
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(resources.openRawResource(resId));
            reader = new BufferedReader(streamReader);
            String line = null;
            // readLine strips line terminators and nothing is appended between lines, so content
            // "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Resources.NotFoundException e1) {
            LocalLog.log(e1);
            LogUtil.logDebug(FileUtil.class.getName(), e1.toString());
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            LogUtil.logDebug(FileUtil.class.getName(), e.toString());
        } catch (IOException e) {
            LocalLog.log(e);
            LogUtil.logDebug(FileUtil.class.getName(), e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }

        AppMethodBeat.o(27273);
        return sb.toString();
    }

    public static String readFileToString(File file) {
        AppMethodBeat.i(27274);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1590, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(27274);
            return patched;
        }

        // A null or missing file gives null, while a later read failure gives whatever text was
        // read, so null means only that there was no file to open.
        if (file == null || !file.exists()) {
            AppMethodBeat.o(27274);
            return null;
        }

        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = null;
            // As in readRawResource, lines are joined without separators. FileReader decodes with
            // the platform default charset.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Resources.NotFoundException e1) {
            LocalLog.log(e1);
            LogUtil.logDebug(FileUtil.class.getName(), e1.toString());
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            LogUtil.logDebug(FileUtil.class.getName(), e.toString());
        } catch (IOException e) {
            LocalLog.log(e);
            LogUtil.logDebug(FileUtil.class.getName(), e.toString());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }

        AppMethodBeat.o(27274);
        return sb.toString();
    }


}
