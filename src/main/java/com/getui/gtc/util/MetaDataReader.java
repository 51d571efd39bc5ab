/*
 * Looks up one entry in the app's manifest meta-data by key and returns its value as a string.
 */
package com.getui.gtc.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Iterator;

public final class MetaDataReader {
  static String getMetaData(Context context, String keyName) {
    try {
      Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      if (bundle != null) {
        Iterator<String> iterator = bundle.keySet().iterator();
        while (iterator.hasNext()) {
          String str = iterator.next();
          // Returns "" when the bundle is absent, the key is missing or the lookup throws; a key
          // whose value is null fails on toString and also yields "".
          if (str.equals(keyName)) {
            return bundle.get(str).toString();
          }
        }
      }
    } catch (Exception localException) {
    }
    return "";
  }
}
