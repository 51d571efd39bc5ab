/*
 * Classifies the running build by BaseYMTApp's release type code: 0 is dev, 1 is test, 2 is prod;
 * any other code makes all four checks return false.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * 用于检查包的发布类型
 *
 */
public class PackageUtil {
    public static boolean isDevRelease(){
        return BaseYMTApp.getApp().getReleaseType() == 0;
    }
    public static boolean isTestRelease(){
        return BaseYMTApp.getApp().getReleaseType() == 1;
    }
    public static boolean isProdRelease(){
        return BaseYMTApp.getApp().getReleaseType() == 2;
    }

    public static boolean isDevOrTestRelease(){
        return isDevRelease() || isTestRelease();
    }
}
