/*
 * Reads a JSON reply into three optional fields inside the constructor: result and tag as strings,
 * and the "config" object flattened into a key-to-string map. Parse errors are logged, never
 * thrown, so a caller may get an object whose fields are null.
 */
package com.getui.gs.ias.response;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DynamicConfigResponse {

	private String result;
	private String tag;
	private Map configs;

	public DynamicConfigResponse(byte[] data) {
		AppMethodBeat.i(46314);
		try {
			JSONObject jsonObject = new JSONObject(new String(data));
			if (jsonObject.has("result")) {
				result = jsonObject.getString("result");
			}
			if (jsonObject.has("tag")) {
				tag = jsonObject.getString("tag");
			}
			if (jsonObject.has("config")) {
				// The map is assigned before the loop, so if reading one entry fails the object
				// keeps the entries read so far.
				configs = new HashMap();
				JSONObject obj = jsonObject.getJSONObject("config");
				Iterator<String> iterator = obj.keys();
				String key;
				while (iterator.hasNext()) {
					key = iterator.next();
					configs.put(key, obj.getString(key));
				}
			}
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46314);
	}

	public String getResult() {
		return result;
	}

	public String getTag() {
		return tag;
	}

	public Map getConfigs() {
		return configs;
	}

	@Override
	public String toString() {
		AppMethodBeat.i(46315);
		String s = "DynamicConfigResponse{" +
				"result='" + result + '\'' +
				", tag='" + tag + '\'' +
				", configs=" + configs +
				'}';
		AppMethodBeat.o(46315);
		return s;
	}
}
