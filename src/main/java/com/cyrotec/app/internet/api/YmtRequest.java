/*
 * Base request that turns itself into a JSONObject by serializing its runtime class's fields with
 * one shared Gson and parsing the text back. It supplies no raw byte body.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class YmtRequest<T extends IAPIResponse> implements IAPIRequest<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created once in the static block and shared by every instance and subclass.
	 */
	static Gson mGson;

	static {
        AppMethodBeat.i(68894);
        mGson = new Gson();
        AppMethodBeat.o(68894);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
        AppMethodBeat.i(68893);
        // When a patch reports isSupported, its JSONObject is returned and the serialization below
        // is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 576, new Class[0], JSONObject.class);
        if (patchProxyResult.isSupported) {
            JSONObject result = (JSONObject) patchProxyResult.result;
            AppMethodBeat.o(68893);
            return result;
        }
        Gson gson = mGson;
        // Gson skips static fields by default, so changeQuickRedirect and mGson stay out while
        // subclass fields go in, keyed by field name.
        JSONObject jSONObject = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, (Object) this));
        AppMethodBeat.o(68893);
        return jSONObject;
	}

    @Override
	public byte[] getPostBlob() {
		// A null blob means this request carries no raw post body.
		return null;
	}
}
