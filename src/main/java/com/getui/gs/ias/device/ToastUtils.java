/*
 * Queues each toast request as a ToastTask on BackgroundWorker; the static fields hold the shared
 * toast, its last text and its times.
 */
package com.getui.gs.ias.device;

import android.widget.Toast;

import com.getui.gs.ias.worker.BackgroundWorker;

public class ToastUtils {

  static String lastMessage;
  static Toast toast;
  static long lastShowTime;
  static long currentTime;

  public static void show(String message) {
    BackgroundWorker.getInstance().post(new ToastTask(message));
  }

}
