/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide singleton, and
 * offers string storage in which an empty value deletes the key and any failure comes back as
 * false or null.
 */
package com.getui.gtc.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class InsightPreferences {
  private SharedPreferences prefs;
  /**
   * Volatile so that the double-checked lock in getInstance publishes a fully built instance; only
   * the context of the first caller is ever used.
   */
  private static volatile InsightPreferences instance;

  private InsightPreferences(Context context) {
    prefs = context.getSharedPreferences("GINSIGHT-SDK-PREFERENCE", Context.MODE_PRIVATE); // 私有数据
  }

  public static InsightPreferences getInstance(Context context) {
    if (instance == null) {
      synchronized (InsightPreferences.class) {
        if (instance == null) {
          instance = new InsightPreferences(context);
        }
      }
    }
    return instance;
  }

  public final boolean putString(String key, String value) {
    if (TextUtils.isEmpty(key)) return false;
    try {
      // 为空则清空
      if (TextUtils.isEmpty(value)) return prefs.edit().remove(key).commit();

      // commit writes synchronously and returns whether the write succeeded, so the boolean result
      // reflects the stored state.
      return prefs.edit().putString(key, value).commit();

    } catch (Throwable e) {

      return false;
    }
  }

  public final String getString(String key) {
    try {
      return prefs.getString(key, null);
    } catch (Throwable e) {
      return null;
    }
  }
}
