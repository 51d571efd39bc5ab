/*
 * Holds a list of harvestable arrays and writes them out as a single JSON object. Beside the list,
 * the object carries a type, the configured interval, the current time in seconds and the device
 * data. `add` and `remove` change the list, and `asJsonObject` serializes whatever the list holds
 * at that moment. Subclasses set `type` and `arrayKey` in their constructors, and these choose the
 * type value and the member name that holds the array.
 */
package com.networkbench.agent.impl.ui.event;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.log.Logger;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class EventActions extends HarvestableObject {
    /**
     * Copy-on-write list, so `toJsonArray` iterates over a snapshot and cannot hit a concurrent
     * modification while other threads add or remove items.
     */
    public final List<HarvestableArray> items;
    protected String type;
    protected String arrayKey;

    public EventActions() {
        AppMethodBeat.i(52319);
        this.items = new CopyOnWriteArrayList();
        this.type = "";
        this.arrayKey = "";
        AppMethodBeat.o(52319);
    }

    public JsonArray toJsonArray() {
        AppMethodBeat.i(52320);
        JsonArray jsonArray = new JsonArray();
        for (HarvestableArray json : this.items) {
            jsonArray.add(json.asJson());
        }
        AppMethodBeat.o(52320);
        return jsonArray;
    }

    public void add(HarvestableArray harvestableArray) {
        AppMethodBeat.i(52321);
        // Any exception from the list is logged and swallowed, so a failed add is silent to the
        // caller apart from the log line.
        try {
            this.items.add(harvestableArray);
        } catch (Exception e) {
            Logger.i("NBSEventActions add() has an error : " + e);
        }
        AppMethodBeat.o(52321);
    }

    public void remove(HarvestableArray harvestableArray) {
        AppMethodBeat.i(52322);
        this.items.remove(harvestableArray);
        AppMethodBeat.o(52322);
    }

    private String getType() {
        return this.type;
    }

    @Override
    public JsonObject asJsonObject() {
        AppMethodBeat.i(52323);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("type", new JsonPrimitive(getType()));
        jsonObject.add("interval", new JsonPrimitive(Long.valueOf(AgentConfig.getInstance().getInterval())));
        // Converts milliseconds to whole seconds by truncating, for example 12,999 ms becomes 12.
        jsonObject.add("timestamp", new JsonPrimitive(Long.valueOf(TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS))));
        jsonObject.add("dev", NBSAgent.getDeviceData().asJson());
        // `arrayKey` names the member that holds the serialized items, so a subclass must set it
        // before this runs.
        jsonObject.add(this.arrayKey, toJsonArray());
        AppMethodBeat.o(52323);
        return jsonObject;
    }

    public void clear() {
        AppMethodBeat.i(52324);
        this.items.clear();
        AppMethodBeat.o(52324);
    }

    public int size() {
        AppMethodBeat.i(52325);
        int size = this.items.size();
        AppMethodBeat.o(52325);
        return size;
    }
}
