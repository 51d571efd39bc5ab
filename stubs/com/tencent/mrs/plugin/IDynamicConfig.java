// Stand-in for Matrix's IDynamicConfig: the key/default lookups a plugin config reads its switches through.
package com.tencent.mrs.plugin;

public interface IDynamicConfig {
    boolean get(String key, boolean defVal);

    int get(String key, int defVal);

    float get(String key, float defVal);

    long get(String key, long defVal);

    String get(String key, String defVal);
}
