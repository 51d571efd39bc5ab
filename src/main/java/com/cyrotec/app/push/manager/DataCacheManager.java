package com.cyrotec.app.push.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送相关的本地标记：极光标签、标签和小米别名是否已设置
 */
public class DataCacheManager {
    private static final DataCacheManager INSTANCE = new DataCacheManager();

    public static DataCacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseYMTApp.getContext().getSharedPreferences("push_data_cache", Context.MODE_PRIVATE);
    }

    /** The saved tags, or null when none were saved. */
    public Set<String> getJpushErrorTags() {
        Set<String> tags = prefs().getStringSet("jpush_error_tags", null);
        return tags == null ? null : new HashSet<>(tags);
    }

    public void setJpushErrorTags(Set<String> tags) {
        if (tags == null) {
            prefs().edit().remove("jpush_error_tags").apply();
        } else {
            prefs().edit().putStringSet("jpush_error_tags", new HashSet<>(tags)).apply();
        }
    }

    public void setJpushTagsSet(boolean set) {
        prefs().edit().putBoolean("jpush_tags_set", set).apply();
    }

    public void setMipushAliasSet(boolean set) {
        prefs().edit().putBoolean("mipush_alias_set", set).apply();
    }
}
