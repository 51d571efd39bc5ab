// Stand-in for Weex's WXBridgeManager: keeps the global bridge config string the app sets.
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static volatile String globalConfig = "none";

    public static void updateGlobalConfig(String config) {
        globalConfig = config;
    }
}
