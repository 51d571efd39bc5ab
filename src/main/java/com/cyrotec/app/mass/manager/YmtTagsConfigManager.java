/*
 * Keeps the tag-library configuration in memory and in app preferences, and looks up tag entities
 * in it. refreshConfig makes the fetch call and, on status 0, hands the response to saveConfig and
 * then records the given version under the tags config key. saveConfig sets the in-memory copy and
 * writes it as Gson JSON to AppPreferences. getConfig restores that copy from the JSON when memory
 * is empty. Both lookups read the config through getConfig: one searches a single list chosen by
 * group constant, the other walks several lists in a fixed order.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * @Description 标识库配置管理器（单例）
 */
@NBSInstrumented
public class YmtTagsConfigManager {
    /**
     * Group ids 1 to 7, which findTagInGroup switches on to choose the list to search.
     */
    public static final int TYPE_USER_CERT = 1;       // 用户认证
    public static final int TYPE_USER_PRIVILEGE = 2;  // 特权
    public static final int TYPE_USER_MEDAL = 3;      // 勋章
    public static final int TYPE_OPERATION = 4;       // 运营
    public static final int TYPE_BUSINESS = 5;        // 业务
    public static final int TYPE_DYNAMIC_AD = 6;      // 动态广告
    public static final int TYPE_BUSINESS_FEATURE = 7; // 业务特色


    private static YmtTagsConfigManager instance;
    /**
     * Shared by saveConfig and getConfig; stays null until a save or a successful read from
     * preferences.
     */
    private UpdateDataApi.YmtTagsConfigResponse cachedConfig;

    private YmtTagsConfigManager() {
    }

    public static YmtTagsConfigManager getInstance() {
        if (instance == null) {
            instance = new YmtTagsConfigManager();
        }
        return instance;
    }

    /**
     * Nothing is stored unless the response succeeded, carries data and reports status 0. The
     * config is saved before the version is written, so a recorded version follows a saved config.
     */
    public void refreshConfig(long version) {
        DataResponse response = API.fetchSync(new UpdateDataApi.YmtTagsConfigRequest(), "");
        if (response != null && response.success && response.responseData != null) {
            UpdateDataApi.YmtTagsConfigResponse tagsConfig = (UpdateDataApi.YmtTagsConfigResponse) response.responseData;
            if (tagsConfig.getStatus() == 0) {
                saveConfig(tagsConfig);
                UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(UpdateConfigDataManager.TAGS_CONFIG_KEY, version).apply();
            }
        }
    }

    /**
     * A null argument is ignored, so the previous config stays in memory and in preferences.
     */
    public void saveConfig(UpdateDataApi.YmtTagsConfigResponse tagsConfig) {
        if (tagsConfig != null) {
            this.cachedConfig = tagsConfig;
            AppPreferences.getInstance().setYmtTags(serializeConfig(tagsConfig));// 序列化后保存到本地存储
        }
    }

    /**
     * The in-memory copy wins, and preferences are read only when it is empty. Empty or unparsable
     * JSON leaves the cache null, so the method returns null and the next call reads preferences
     * again.
     */
    public UpdateDataApi.YmtTagsConfigResponse getConfig() {
        if (cachedConfig == null) {
            String json = AppPreferences.getInstance().getYmtTags();        // 从本地存储读取
            if (!TextUtils.isEmpty(json)) {
                UpdateDataApi.YmtTagsConfigResponse parsed = parseConfig(json);
                if (parsed != null) {
                    cachedConfig = parsed;
                }
            }
        }
        return cachedConfig;
    }

    /**
     * Searches only the list for the given group constant. A missing config, an unknown group or
     * an empty list gives null. For example, groupId 3 with typeId 12 scans user_medal_tags and
     * returns the first tag whose type_id is 12.
     */
    public YmtTagEntity findTagInGroup(int groupId, int typeId) {
        if (getConfig() == null) return null;

        ArrayList<YmtTagEntity> tags = null;
        switch (groupId) {
            case TYPE_USER_CERT:
                tags = getConfig().user_cert_tags;
                break;
            case TYPE_USER_PRIVILEGE:
                tags = getConfig().user_privilege_tags;
                break;
            case TYPE_USER_MEDAL:
                tags = getConfig().user_medal_tags;
                break;
            case TYPE_OPERATION:
                tags = getConfig().operation_tags;
                break;
            case TYPE_BUSINESS:
                tags = getConfig().business_tags;
                break;
            case TYPE_DYNAMIC_AD:
                tags = getConfig().dynamic_ad_tags;
                break;
            case TYPE_BUSINESS_FEATURE:
                tags = getConfig().business_feature_tags;
                break;
            default:
                break;
        }

        if (tags != null && tags.size() > 0) {
            for (YmtTagEntity tag : tags) {
                if (tag.type_id == typeId) {
                    return tag;
                }
            }
        }
        return null;
    }

    /**
     * Checks eight lists in the order cert, privilege, medal, operation, business, logistics,
     * other, business feature. The first match is returned, so a tag in an earlier list hides any
     * match in a later one.
     */
    public YmtTagEntity findTag(int groupId, int typeId) {
        if (getConfig() == null) return null;

        YmtTagEntity tag = findTagInList(getConfig().user_cert_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().user_privilege_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().user_medal_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().operation_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().business_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().logistics_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().other_tags, groupId, typeId);
        if (tag != null) return tag;

        tag = findTagInList(getConfig().business_feature_tags, groupId, typeId);
        return tag;
    }

    private YmtTagEntity findTagInList(ArrayList<YmtTagEntity> list, int groupId, int typeId) {
        if (list != null && list.size() > 0) {
            for (YmtTagEntity tag : list) {
                // Returns null for the whole list at the first entry whose group_id is not
                // groupId. A tag is found only within the leading run of entries from the
                // requested group.
                if (tag.group_id != groupId) {
                    return null; // 组不匹配，快速退出
                }
                if (tag.type_id == typeId) {
                    return tag;
                }
            }
        }
        return null;
    }

    private String serializeConfig(UpdateDataApi.YmtTagsConfigResponse config) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, config);
    }

    /**
     * Logs the exception and returns null rather than throwing, so getConfig treats bad stored
     * JSON the same as having none.
     */
    private UpdateDataApi.YmtTagsConfigResponse parseConfig(String json) {
        Gson gson = new Gson();
        try {
            return  NBSGsonInstrumentation.fromJson(gson, json, UpdateDataApi.YmtTagsConfigResponse.class);
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return null;
    }
}
