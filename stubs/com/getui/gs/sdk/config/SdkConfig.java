// Stand-in for Getui GS's SdkConfig: the SDK's debug switch and the app context that GsManager.init keeps.
package com.getui.gs.sdk.config;

import android.content.Context;

public class SdkConfig {
    public static boolean debug;
    public static Context context;
}
