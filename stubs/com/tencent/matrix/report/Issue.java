// Stand-in for Matrix's Issue: one finding of a plugin, its tag and JSON content.
package com.tencent.matrix.report;

import com.tencent.matrix.plugin.Plugin;

import org.json.JSONObject;

public class Issue {
    private String tag;
    private JSONObject content;
    private Plugin plugin;

    public Issue(String tag, JSONObject content) {
        this.tag = tag;
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }
}
