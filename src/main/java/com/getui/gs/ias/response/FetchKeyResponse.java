/*
 * Turns a key-fetch reply into sid, key, etype and an expiry time. parse accepts the same nested
 * envelope as the access-token reply, {"errno":0,"data":{"result":0,"data":{...}}}. It builds an
 * instance only when both codes are 0 and all four fields are present; every other case returns
 * null, logging first if something threw.
 */
package com.getui.gs.ias.response;

import com.getui.gs.ias.device.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

@NBSInstrumented
public class FetchKeyResponse {

	private String sid;
	private long expire;
	private String etype;
	private String key;

	private FetchKeyResponse() {
	}

	/**
	 * Fields are set one after another, so a missing one throws and the half-built instance is
	 * discarded.
	 */
	public static FetchKeyResponse parse(byte[] data) {
		AppMethodBeat.i(46316);
		try {
			JSONObject response = NBSJSONObjectInstrumentation.init(new String(data));
			if (response.has("errno") && response.getInt("errno") == 0
					&& response.has("data")) {
				JSONObject tmpData = response.getJSONObject("data");
				if (tmpData.has("result") && tmpData.getInt("result") == 0
						&& tmpData.has("data")) {
					JSONObject d = tmpData.getJSONObject("data");
					FetchKeyResponse fetchKeyResponse = new FetchKeyResponse();
					fetchKeyResponse.setEtype(d.getString("etype"));
					// expire arrives as a duration; store the absolute expiry time
					fetchKeyResponse.setExpire(d.getLong("expire") + System.currentTimeMillis());
					fetchKeyResponse.setKey(d.getString("key"));
					fetchKeyResponse.setSid(d.getString("sid"));
					AppMethodBeat.o(46316);
					return fetchKeyResponse;
				}
			}
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46316);
		return null;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public long getExpire() {
		return expire;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public String getEtype() {
		return etype;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}


	@Override
	public String toString() {
		AppMethodBeat.i(46317);
		String s = "FetchKeyResponse{" +
				"sid='" + sid + '\'' +
				", expire=" + expire +
				", etype='" + etype + '\'' +
				", key='" + key + '\'' +
				'}';
		AppMethodBeat.o(46317);
		return s;
	}
}
