/*
 * Describes one traced node with function, id, text, column, `firstVc` and tag strings, plus a
 * random UUID. `PageMetric` keeps one node, serializes it through `toJsonString` and sets its
 * `firstVc` during a merge. The JSON form carries function, `firstVc`, id, text and, when present,
 * col. The tag and UUID are not serialized.
 */
package com.networkbench.agent.impl.ui.page;

import android.text.TextUtils;

import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.com.google.gson.JsonObject;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.UUID;

public class TraceNode extends HarvestableObject {
    protected String function;
    protected String id;
    protected String text;
    /**
     * Generated once per instance in the constructor and never changed, since there is no setter.
     */
    private String uuid;
    protected String col;
    protected String firstVc;
    protected String tag;

    public String getUuid() {
        return uuid;
    }

    public TraceNode(String str, String str2, String str3, int i) {
        AppMethodBeat.i(52334);
        this.function = str;
        this.id = str2;
        this.text = str3;
        // A column of -1 is stored as an empty string, and `asJsonObject` then leaves `col` out.
        // Any other value becomes its decimal text, so 2 becomes "2".
        this.col = i == -1 ? "" : String.valueOf(i);
        this.uuid = UUID.randomUUID().toString();
        // Starts empty. `PageMetric.discard` overwrites it with the page name when `PageTracer`
        // merges a group.
        this.firstVc = "";
        AppMethodBeat.o(52334);
    }

    public String getFunction() {
        return this.function;
    }

    public void setFunction(String str) {
        this.function = str;
    }

    public String getFirstVc() {
        return this.firstVc;
    }

    public void setFirstVc(String str) {
        this.firstVc = str;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }

    public String getCol() {
        return this.col;
    }

    public void setCol(String str) {
        this.col = str;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    @Override
    public JsonObject asJsonObject() {
        AppMethodBeat.i(52335);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", this.function);
        jsonObject.addProperty("firstVc", this.firstVc);
        jsonObject.addProperty("id", this.id);
        jsonObject.addProperty("text", this.text);
        // `TextUtils.isEmpty` also treats null as empty, so a null `col` set through `setCol` is
        // omitted as well.
        if (!TextUtils.isEmpty(this.col)) {
            jsonObject.addProperty("col", this.col);
        }
        AppMethodBeat.o(52335);
        return jsonObject;
    }
}
