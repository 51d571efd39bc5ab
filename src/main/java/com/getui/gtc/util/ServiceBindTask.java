/*
 * Runnable that passes its stored context and callback to ServiceBinder.bind, so the binding
 * starts on whichever thread or executor runs it.
 */
package com.getui.gtc.util;

import android.content.Context;

public final class ServiceBindTask implements Runnable {
  final Context context;
  final ServiceBinder.BindCallback callback;

  public ServiceBindTask(Context paramContext, ServiceBinder.BindCallback paramBindCallback) {
    context = paramContext;
    callback = paramBindCallback;
  }

  @Override
  public final void run() {
    ServiceBinder.bind(context, callback);
  }
}
