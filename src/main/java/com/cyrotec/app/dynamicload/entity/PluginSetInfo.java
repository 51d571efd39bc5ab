package com.cyrotec.app.dynamicload.entity;

import java.util.Map;

/**
 * 插件包
 */
public class PluginSetInfo {
    //插件包版本
    public int version;
    //插件包版本名称
    public String versionName="";
    //功能代码
    public int functionCode;
    //最大宿主版本
    public int maxHost;
    //最小宿主版本
    public int minHost;
    //插件列表
    public Map<String, Integer> lazy_plugins;
}
