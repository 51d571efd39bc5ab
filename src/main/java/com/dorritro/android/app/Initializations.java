/*
 * Static entry point that configures the SDK and opens its launch screen. init must run first: it
 * checks its arguments, stores the app id in SdkConfigs, keeps the Application in a static field
 * and initialises RPSDK. startLaunchPage later uses that stored Application. The other setters
 * write straight into SdkConfigs.
 */
package com.dorritro.android.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.security.rp.RPSDK;
import com.dorritro.android.app.configs.SdkConfigs;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class Initializations {

    public static final String TAG;

    /**
     * Set only by init; startLaunchPage reads it, so calling that method before init leaves it
     * with no context to start from.
     */
    private static Application application;

    static {
        AppMethodBeat.i(55766);
        TAG = Initializations.class.getSimpleName();
        AppMethodBeat.o(55766);
    }

    /**
     * Throws a RuntimeException when application is null or appId is null or empty; in that case
     * nothing is stored.
     */
    public static void init(Application application, String appId) {
        AppMethodBeat.i(55762);
        if (application == null || TextUtils.isEmpty(appId)) {
            RuntimeException e = new RuntimeException("initSDK application can not be null");
            AppMethodBeat.o(55762);
            throw e;
        }
        SdkConfigs.setAppId(appId);

        Initializations.application = application;

        RPSDK.initialize(application);
        AppMethodBeat.o(55762);
    }

    public static void setFlag(boolean flag) {
        SdkConfigs.flag = flag;
    }

    /**
     * A null or empty value keeps the current colour, and an unparseable one such as "blue-ish"
     * falls back to Color.WHITE.
     */
    public static void setThemeColor(String themeColor) {
        AppMethodBeat.i(55763);
        if (!TextUtils.isEmpty(themeColor)) {
            try {
                SdkConfigs.themeColor = Color.parseColor(themeColor);
                System.out.println(SdkConfigs.themeColor);
            } catch (Exception e) {
                SdkConfigs.themeColor = Color.WHITE;
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(55763);
    }

    public static void configure(String configJsonString) {
        AppMethodBeat.i(55764);
        /**初始化配置信息*/
        SdkConfigs.setConfig(configJsonString);
        AppMethodBeat.o(55764);
    }

    public static void startLaunchPage(String ad) {
        AppMethodBeat.i(55765);
        Intent qdActivity = new Intent(application, LaunchActivity.class);
        qdActivity.putExtra("ad", ad);
        // Required because the activity is started from an Application context rather than an
        // activity.
        qdActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(qdActivity);
        AppMethodBeat.o(55765);
    }
}
