/*
 * Handles a one-shot service binding. On connect it reads two values through
 * ServiceBinder.BinderProxy, passes them to the callback as a BindResult and then unbinds itself,
 * ignoring every exception on the way.
 */
package com.getui.gtc.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BindConnection implements ServiceConnection {
  final ServiceBinder.BindCallback callback;
  final Context context;

  BindConnection(ServiceBinder.BindCallback paramBindCallback, Context paramContext) {
    callback = paramBindCallback;
    context = paramContext;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    ServiceBinder.BindResult bindResult = null;
    try {
      ServiceBinder.BinderProxy binderProxy = new ServiceBinder.BinderProxy(paramIBinder);
      // If either read throws, bindResult stays null and the callback is skipped, but the unbind
      // below still runs.
      bindResult = new ServiceBinder.BindResult(binderProxy.readPrimaryValue(), binderProxy.readSecondaryValue());
    } catch (Exception exception) {
    }

    if (bindResult != null) {
      try {
        callback.onBindResult(bindResult);
      } catch (Exception exception) {
      }
    }

    try {
      // Unbinding from inside onServiceConnected means each connection delivers at most one
      // result.
      context.unbindService(this);
    } catch (Exception exception) {
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName) {
  }
}
