/*
 * Reads the app's manifest meta-data and writes endpoint URLs and the debug flag into static
 * IasConfig fields, through a lazily created singleton; an absent or empty key leaves that URL
 * unchanged.
 */
package com.getui.gs.ias.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class IasConfigLoader {
  /**
   * Volatile, so the double-checked creation below publishes a fully built instance to other
   * threads.
   */
  private static volatile IasConfigLoader instance;

  private IasConfigLoader() {}

  public static IasConfigLoader getInstance() {

    AppMethodBeat.i(46461);
    if (instance == null) {
        synchronized (IasConfigLoader.class) {
            if (instance == null) {
                instance = new IasConfigLoader();
            }
        }
    }
    IasConfigLoader object = instance;
    AppMethodBeat.o(46461);
    return object;
}

  public void loadConfig(Context context) {
    AppMethodBeat.i(46462);
    try {
      ApplicationInfo appInfo =
        context
          .getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // Without meta-data nothing is changed.
      if (appInfo != null && appInfo.metaData != null) {
        String url = appInfo.metaData.getString("IAS_C");
        if (!TextUtils.isEmpty(url)) {
          IasConfig.channelUrl =
            String.format("http://%s/api.php?format=json&t=1", url);
        }
        url = appInfo.metaData.getString("IAS_API_DOMAIN");
        if (!TextUtils.isEmpty(url)) {
          IasConfig.encryptionKeyUrl =
            String.format("https://%s/encryption/key/fetch", url);
          IasConfig.smartStatisticsUrl =
            String.format("https://%s/geshu/smartStatistics/upe", url);
          IasConfig.uploadEventUrl =
            String.format("https://%s/geshu/sdkStatistics/ubi", url);
          IasConfig.bindUrl =
            String.format("https://%s/geshu/sdkStatistics/bd", url);
        }
        // A missing IAS_LOG key reads as false, so debugMode is reset rather than kept.
        IasConfig.debugMode = appInfo.metaData.getBoolean("IAS_LOG");
      }
    } catch (Throwable e) {
      Logger2.error(e);
    }
    AppMethodBeat.o(46462);
  }
}
