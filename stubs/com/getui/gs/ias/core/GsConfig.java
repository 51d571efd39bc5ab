// Stand-in for Getui GS's GsConfig: holds the install channel and debug switch the app sets before init.
package com.getui.gs.ias.core;

public class GsConfig {
    private static boolean debugEnable;

    public static void setInstallChannel(String channel) {
        IasConfig.installChannel = channel;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
