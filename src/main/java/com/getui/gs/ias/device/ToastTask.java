/*
 * Shows a toast on the background worker, reusing one shared Toast that is kept in ToastUtils'
 * static fields.
 */
package com.getui.gs.ias.device;

import android.content.Context;
import android.widget.Toast;

import com.getui.gs.ias.core.IasConfig;

final class ToastTask implements Runnable {

  final String message;

  ToastTask(String message) {
    this.message = message;
  }

  @Override
  public void run() {

    if (ToastUtils.toast == null) {
      // The first run creates the Toast from the Activity cached in IasConfig.activityRef; later
      // runs only change its text or show it again.
      ToastUtils.toast = Toast.makeText((Context) IasConfig.activityRef.get(), message, Toast.LENGTH_SHORT);
      ToastUtils.toast.show();
      ToastUtils.lastShowTime = System.currentTimeMillis();
    } else {

      ToastUtils.currentTime = System.currentTimeMillis();
      if (message.equals(ToastUtils.lastMessage)) {
        // A repeated message is shown again only if the clock has advanced since lastShowTime.
        if (ToastUtils.currentTime - ToastUtils.lastShowTime > 0) {
          ToastUtils.toast.show();
        }
      } else {
        ToastUtils.lastMessage = message;
        ToastUtils.toast.setText(message);
        ToastUtils.toast.show();
      }
    }

    ToastUtils.lastShowTime = ToastUtils.currentTime;
  }

}
