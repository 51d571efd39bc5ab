/*
 * Builds the SDK configuration request body from a fixed action value, the app id, the client id,
 * the SDK version and an optional tag.
 */
package com.getui.gs.ias.net.model;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigRequest extends JsonRequest {
  private final String action = "sdkconfig";
  private String appId; // APPID
  private String cid; // CID
  private String sdkVersion; // 采集端SDK版本号
  private String tag;

  /**
   * Argument order is appId, sdkVersion, cid, tag, which differs from the field order.
   */
  public SdkConfigRequest(String appId, String sdkVersion, String cid, String tag) {
    this.appId = appId;
    this.sdkVersion = sdkVersion;
    this.tag = tag;
    this.cid = cid;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    AppMethodBeat.i(46313);
    JSONObject json = new JSONObject();
    json.put("action", action);

    json.put("appid", appId);

    json.put("cid", cid);

    json.put("sdk_version", sdkVersion);
    // TextUtils.isEmpty is true for both null and "", so an empty tag leaves the key out rather
    // than sending it blank.
    if (!TextUtils.isEmpty(tag)) {
      json.put("tag", tag);
    }
    AppMethodBeat.o(46313);
    return json;
  }
}
