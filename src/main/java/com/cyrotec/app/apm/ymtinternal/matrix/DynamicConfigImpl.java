/*
 * Implements IDynamicConfig with no stored settings: every typed get overload ignores its key and
 * returns the caller's default value unchanged.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.tencent.mrs.plugin.IDynamicConfig;

public class DynamicConfigImpl implements IDynamicConfig {
    private static final String TAG = "Matrix.DynamicConfigImpl";
    @Override
    public boolean get(String key, boolean defVal) {
        return defVal;
    }

    @Override
    public int get(String key, int defVal) {
        return defVal ;
    }

    @Override
    public float get(String key, float defVal) {
        return defVal;
    }

    @Override
    public long get(String key, long defVal) {
        return defVal;
    }

    @Override
    public String get(String key, String defVal) {
        return defVal;
    }
}
