/*
 * Decodes a server reply into an access token. parse unwraps two envelopes,
 * {"errno":0,"data":{"result":0,"data":{"accessToken":"..."}}}, and returns a new instance only
 * when both status codes are 0; any other shape yields null.
 */
package com.getui.gs.ias.response;

import com.getui.gs.ias.device.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

/**
 * 解析 accessToken 响应
 */
@NBSInstrumented
public class AccessTokenResponse {

	private String accessToken;

	private AccessTokenResponse() {
	}

	/**
	 * Bytes are decoded with the platform default charset. Null data, malformed JSON or a missing
	 * accessToken throws inside the try, so the method logs and returns null.
	 */
	public static AccessTokenResponse parse(byte[] data) {
		AppMethodBeat.i(46318);
		try {
			JSONObject response = NBSJSONObjectInstrumentation.init(new String(data));
			if (response.has("errno") && response.getInt("errno") == 0
					&& response.has("data")) {
				JSONObject tmpData = response.getJSONObject("data");
				if (tmpData.has("result") && tmpData.getInt("result") == 0
						&& tmpData.has("data")) {
					JSONObject d = tmpData.getJSONObject("data");
					AccessTokenResponse accessTokenResponse = new AccessTokenResponse();
					accessTokenResponse.setAccessToken(d.getString("accessToken"));
					AppMethodBeat.o(46318);
					return accessTokenResponse;
				}
			}
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46318);
		return null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
