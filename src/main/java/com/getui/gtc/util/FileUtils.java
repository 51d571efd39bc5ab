/*
 * Provides file helpers for a dex directory: recursive deletion, copying with an MD5 check, and
 * renaming a "<name>.dex" file to and from a short name taken from the MD5 of that name. Most
 * helpers swallow exceptions and report failure only through a boolean or not at all. hashDexFile
 * and unhashDexFile undo each other within one directory, and deleteCachedFiles clears all three
 * name forms under AppConfig.dexDir.
 */
package com.getui.gtc.util;

import android.text.TextUtils;

import com.getui.gtc.core.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

  /**
   * Deletes children depth-first before their directory, since File.delete fails on a directory
   * that is not empty; null input and every error are ignored.
   */
  public static void deleteRecursively(File paramFile) {
    if (paramFile == null) {
      return;
    }

    try {
      if (paramFile.isFile()) {
        paramFile.delete();
      } else if (paramFile.isDirectory()) {
        File[] arrayOfFile = paramFile.listFiles();
        // listFiles returns null when the directory cannot be listed, and the directory delete is
        // still attempted.
        if (arrayOfFile == null || arrayOfFile.length == 0) {
          paramFile.delete();
        } else {
          for (int i = 0; i < arrayOfFile.length; i++)
            deleteRecursively(arrayOfFile[i]);
          paramFile.delete();
        }
      }
    } catch (Throwable paramException) {
    }
  }

  public static boolean copyFileVerified(File sourceFile, File targetFile, String md5) {
    FileInputStream localFileInputStream = null;
    FileOutputStream localFileOutputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try {
      localFileInputStream = new FileInputStream(sourceFile);
      localFileOutputStream = new FileOutputStream(targetFile);
      localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
      byte[] arrayOfByte = new byte[1024];
      int i;
      while ((i = localFileInputStream.read(arrayOfByte)) != -1) {
        // Copies exactly i bytes into a new array so that a short final read does not write stale
        // bytes left in the buffer.
        byte[] arrayOfByte1 = new byte[i];
        System.arraycopy(arrayOfByte, 0, arrayOfByte1, 0, i);
        localBufferedOutputStream.write(arrayOfByte1);
      }
      // Flushes before hashing so that the MD5 covers the full copied content.
      localBufferedOutputStream.flush();

      String sm = DataCodec.getFileMd5(targetFile.getAbsolutePath());
      // On a mismatch the target is deleted, and the exception path deletes it too, so a false
      // result means the copy was removed.
      if (!sm.equals(md5)) {
        deleteRecursively(targetFile);
      }
      return sm.equals(md5);
    } catch (Exception exception) {
      deleteRecursively(targetFile);
      return false;
    } finally {
      if (localFileInputStream != null)
        try {
          localFileInputStream.close();
        } catch (Exception localException9) {
        }
      if (localBufferedOutputStream != null)
        try {
          localBufferedOutputStream.close();
        } catch (Exception localException7) {
        }
      if (localFileOutputStream != null)
        try {
          localFileOutputStream.close();
        } catch (Exception localException5) {
        }
    }
  }

  private static void deleteQuietly(String path) {
    File localFile = null;
    try {
      localFile = new File(path);
    } catch (Throwable localThrowable) {
    }
    deleteRecursively(localFile);
  }

  /**
   * Takes characters 12 to 19 of the name's MD5 string as an 8-character file name, and returns
   * null if hashing or the substring fails.
   */
  private static String shortHash(String name) {
    String md = null;
    try {
      md = DataCodec.getMd5(name).substring(12, 20);
    } catch (Exception localException) {
    }
    return md;
  }

  public static boolean hashDexFile(String realPath, String hashPath) {
    if (TextUtils.isEmpty(realPath) || TextUtils.isEmpty(hashPath)) {
      return false;
    }

    boolean re = false;

    File srcFile = null;
    File dstFile = null;
    String key = shortHash(hashPath);
    if (TextUtils.isEmpty(key)) {
      return false;
    }
    try {
      // Moves realPath/<hashPath>.dex to realPath/<shortHash>, clearing the target first; for
      // example realPath "/d" with hashPath "a" moves "/d/a.dex". A missing source returns true,
      // and so does an exception, after both paths are deleted.
      srcFile = new File(realPath + "/" + hashPath + ".dex");
      if (!srcFile.exists()) {
        return true;
      }
      dstFile = new File(realPath + "/" + key);
      deleteRecursively(dstFile);
      re = srcFile.renameTo(dstFile);
    } catch (Throwable e) {
      deleteRecursively(srcFile);
      deleteRecursively(dstFile);
      return true;
    }
    return re;
  }

  public static boolean unhashDexFile(String realPath, String hashPath) {
    if (TextUtils.isEmpty(realPath) || TextUtils.isEmpty(hashPath)) {
      return false;
    }

    boolean re = false;

    File srcFile = null;
    File dstFile = null;
    String key = shortHash(hashPath);
    if (TextUtils.isEmpty(key)) {
      return false;
    }

    try {
      // This reverses hashDexFile, moving the short-hash file back to "<hashPath>.dex", with the
      // same handling of a missing source and of errors.
      srcFile = new File(realPath + "/" + key);
      if (!srcFile.exists()) {
        return true;
      }
      dstFile = new File(realPath + "/" + hashPath + ".dex");
      deleteRecursively(dstFile);
      re = srcFile.renameTo(dstFile);
    } catch (Throwable e) {
      deleteRecursively(dstFile);
      deleteRecursively(srcFile);
      return true;
    }
    return re;
  }

  public static boolean deleteCachedFiles(String hashPath) {
    if (TextUtils.isEmpty(hashPath)) {
      return false;
    }

    try {
      String realDir = AppConfig.dexDir;
      // Removes the plain, ".dex" and short-hash names; deleteQuietly ignores failures, so a true
      // result does not confirm that anything was deleted.
      deleteQuietly(realDir + "/" + hashPath);
      deleteQuietly(realDir + "/" + hashPath + ".dex");
      String hashKey = shortHash(hashPath);
      if (!TextUtils.isEmpty(hashKey)) {
        deleteQuietly(realDir + "/" + hashKey);
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public static boolean writeBytes(byte[] paramArrayOfByte, String outfile) {
    File localFile = new File(outfile);
    FileOutputStream localFileOutputStream = null;
    try {

      // Creates or truncates the file; a missing parent directory, a null array or any write error
      // makes the method return false.
      localFileOutputStream = new FileOutputStream(localFile);
      localFileOutputStream.write(paramArrayOfByte);
      return true;
    } catch (Throwable localException2) {
      return false;
    } finally {
      if (localFileOutputStream != null)
        try {
          localFileOutputStream.close();
        } catch (IOException localIOException) {
        }
    }
  }
}
