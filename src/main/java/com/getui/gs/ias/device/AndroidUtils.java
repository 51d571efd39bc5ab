/*
 * Gathers static Android helpers that read the application context and limits held in IasConfig.
 * They cover unit and screen measures, resource and manifest meta-data lookups, reflection to find
 * the foreground Activity, and string work on '#'-separated page paths. getParentPaths and
 * truncateToDepth both treat '#' as the path separator. Nearly every method catches its own
 * failures, logs them through IasLogger and returns a fallback value instead of throwing.
 */
package com.getui.gs.ias.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewParent;

import com.getui.gs.ias.core.IasConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AndroidUtils {

  public static int dp2px(float dpValue) {
    final float scale = IasConfig.appContext.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5
    // = 28.
    return (int) (dpValue * scale + 0.5f);
  }


  public static int countOccurrences(String in, String pattern) {
    int count = 0;
    try {
      while (true) {
        int i = in.indexOf(pattern);
        if (i == -1) {
          break;
        }
        in = in.substring(i + 1);
        count++;
      }
      return count;
    } catch (Throwable t) {
      IasLogger.log(t);
    }
    return 0;
  }

  public static Activity getCurrentActivity() {

    try {
      // Reads ActivityThread's mActivities map by reflection and returns the first record whose
      // paused flag is false; when several are unpaused, the map's iteration order decides which
      // one wins.
      Class activityThreadClass = Class.forName("android.app.ActivityThread");
      Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
      Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
      activitiesField.setAccessible(true);
      Map activities = (Map) activitiesField.get(activityThread);
      for (Object activityRecord : activities.values()) {
        Class activityRecordClass = activityRecord.getClass();
        Field pausedField = activityRecordClass.getDeclaredField("paused");
        pausedField.setAccessible(true);
        if (!pausedField.getBoolean(activityRecord)) {
          Field activityField = activityRecordClass.getDeclaredField("activity");
          activityField.setAccessible(true);
          // The found Activity is also cached as a weak reference in IasConfig.activityRef, which
          // ToastTask uses as its toast context.
          Activity activity = (Activity) activityField.get(activityRecord);

          //更新 activity
          IasConfig.activityRef = new WeakReference<Activity>(activity);

          return activity;
        }
      }
    } catch (Exception e) {
      IasLogger.log(e);
    }

    // Reached when no record is unpaused or any reflective step fails.
    return null;
  }

  public static String joinProperties(Properties properties) {
    StringBuilder query = new StringBuilder();
    try {
      Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<Object, Object> entry = iterator.next();
        // Builds key=value pairs joined by '&' in the Properties' iteration order, e.g. a=1 and
        // b=2 give "a=1&b=2"; the hasNext check keeps a trailing '&' off, and empty properties
        // give an empty string.
        query.append(String.valueOf(entry.getKey()));
        query.append("=");
        query.append(String.valueOf(entry.getValue()));
        if (iterator.hasNext()) {
          query.append("&");
        }
      }
    } catch (Exception e) {
      IasLogger.log(e);
    }
    return query.toString();
  }

  public static float getScreenWidth() {
    return IasConfig.appContext.getResources().getDisplayMetrics().widthPixels;
  }

  public static float getScreenHeight() {
    return IasConfig.appContext.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getStatusBarHeight() {
    int statusBarHeight = 0;
    int resourceId = IasConfig.appContext.getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the system dimen is absent, so the height then stays 0.
    if (resourceId > 0) {
      statusBarHeight = IasConfig.appContext.getResources().getDimensionPixelSize(resourceId);
    }
    return statusBarHeight;
  }

  public static List getParentPaths() {
    List parents = new ArrayList();
    try {
      String pageName = IasConfig.appName;
      // Collects the path and each ancestor by cutting off the last '#' segment: "A#B#C" gives
      // [A#B#C, A#B, A]. A null appName throws on lastIndexOf, and the method returns null.
      while (true) {
        parents.add(pageName);
        if (pageName.lastIndexOf("#") != -1) {
          pageName = pageName.substring(0, pageName.lastIndexOf("#"));
        } else {
          return parents;
        }
      }
    } catch (Throwable t) {
      IasLogger.log(t);
    }
    return null;
  }

  public static String truncateToDepth(String in) {

    String out = in;
    try {
      int depth = countOccurrences(in, "#");
      // Each '#' beyond IasConfig.maxPathDepth removes one trailing segment, so "A#B#C#D" with a
      // limit of 1 has an excess of 2 and becomes "A#B"; within the limit the input comes back
      // unchanged.
      int excess = depth - IasConfig.maxPathDepth;

      if (excess > 0) {
        for (int i = 0; i < excess; i++) {
          out = out.substring(0, out.lastIndexOf("#"));
        }
      }
    } catch (Throwable t) {
      IasLogger.log(t);
    }
    return out;
  }

  public static int getResourceId(String name, String type) {
    try {
      ApplicationInfo applicationInfo = IasConfig.appContext.getApplicationInfo();
      // Looks up the name in the app's own package; getIdentifier yields 0 for an unknown name,
      // and -1 is returned only when the lookup throws.
      return IasConfig.appContext.getResources()
          .getIdentifier(name, type, applicationInfo.packageName);
    } catch (Throwable t) {
      IasLogger.log(t);
    }
    return -1;
  }

  public static String getMetaData(Context context, String key) {
    String value = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo info = packageManager
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info != null && info.metaData != null) {
        //获取string类型的key的值
        value = info.metaData.getString(key);
        // When the entry is missing or not a string, the int lookup runs, and its default of 0
        // turns a missing key into "0".
        if (TextUtils.isEmpty(value)) {
          //获取Integer中的值
          value = Integer.toString(info.metaData.getInt(key));
        }
      }
    } catch (Exception e) {
      IasLogger.log(e);
    }
    return value;
  }

  public static boolean isRecyclerView(ViewParent parent) {
    return hasSuperclassNamed(parent.getClass(), "androidx.recyclerview.widget.RecyclerView");
  }

  public static boolean isViewPager(ViewParent parent) {
    return hasSuperclassNamed(parent.getClass(), "androidx.viewpager.widget.ViewPager");
  }

  /**
   * Walks up the superclass chain comparing canonical names and stops at android.view.ViewGroup,
   * so only classes between the start class and ViewGroup can match. Any exception, such as a
   * class with no canonical name, yields false.
   */
  private static boolean hasSuperclassNamed(Class cls, String superclassName) {
    try {
      if (TextUtils.isEmpty(superclassName)) {
        return false;
      } else if (cls.getCanonicalName().equals(superclassName)) {
        return true;
      } else if (cls.getCanonicalName().equals("android.view.ViewGroup")) {
        return false;
      } else {
        return hasSuperclassNamed(cls.getSuperclass(), superclassName);
      }
    } catch (Throwable t) {
      IasLogger.log(t);
    }
    return false;
  }
}
