/*
 * Appends debug log lines to a per-package, per-day file on external storage. The three public log
 * methods return at once unless SdkConfig.debug is set. Otherwise they prefix the message with
 * getCallerTag and hand it to writeLogFile, which stamps the time and appends it. Every failure
 * along the way is swallowed, so logging never throws to its caller.
 */
package com.getui.gs.sdk.log;

import android.os.Environment;
import android.text.TextUtils;

import com.getui.gs.sdk.config.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {

  /**
   * When not empty, this is put with '-' in front of every caller tag.
   */
  public static String lastTag = "";

  private static String getCallerTag() {

    try {
      StackTraceElement[] stes = Thread.currentThread().getStackTrace();
      // Index 4 is meant to reach past the stack-walk frames, this method and the public log
      // method to the code that called it; any failure gives an empty tag.
      StackTraceElement ste = stes[4];
      String fullClassName = ste.getClassName();
      String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
      String methodName = ste.getMethodName();
      int lineNumber = ste.getLineNumber();
      String tag = String.format("", className, methodName, lineNumber);
      return TextUtils.isEmpty(lastTag) ? tag : lastTag + "-" + tag;
    } catch (Throwable t) {
      //ignore
    }
    return "";
  }

  public static void logMessage(Object message) {

    if (!SdkConfig.debug) {
      return;
    }
    writeLogFile(getCallerTag() + "" + message);
  }


  public static void logException(Throwable throwable) {

    if (!SdkConfig.debug) {
      return;
    }
    writeLogFile(getCallerTag() + "" + throwable.toString());
  }

  public static void logObject(Object o) {

    if (!SdkConfig.debug) {
      return;
    }
    writeLogFile(getCallerTag() + "" + o);
  }

  /**
   * Synchronized so that appends from several threads do not interleave in the file. Returns
   * silently when no context is set, storage is not mounted or the file cannot be created.
   */
  private static synchronized void writeLogFile(String log) {

    try {

      if (null == SdkConfig.context) {
        return;
      }

      // The date gives one file per package per day, named package.yyyy-MM-dd.log; each line gets
      // a full timestamp, '|' and CRLF.
      String filename = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
      String packageName;//包名
      packageName = SdkConfig.context.getPackageName() + "";
      if (packageName == null || "".equals(packageName)) {
        return;
      }

      String externalStorageState = Environment.getExternalStorageState();
      if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
        File root = new File("/sdcard/libs/");
        if (!root.exists()) {
          root.mkdir();
        }
        try {
          //log在/sdcard/libs/包名.日期.log
          File file = new File("/sdcard/libs/" + packageName + "." + filename + ".log");
          if (!file.exists()) {
            if (!file.createNewFile()) {
              return;
            }
          }

          FileOutputStream fos = new FileOutputStream(file, true);
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String newLog = formatter.format(new Date()) + "|" + log;
          fos.write((newLog + "\r\n").getBytes());
          fos.close();
        } catch (Exception ignored) {
        }
      }
    } catch (Throwable t) {
    }
  }
}
