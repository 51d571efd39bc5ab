// Stand-in for Alibaba RPSDK's TopHelper: there is no TOP gateway or security guard here, so calls answer null (the callers' error path).
package com.alibaba.security.rp.utils;

import java.util.Map;

public class TopHelper {

    public static String callTopSync(String method, Map params) {
        return null;
    }

    public static String getWuaTokenSync() {
        return null;
    }
}
