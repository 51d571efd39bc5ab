/*
 * Serializes a single client id into the JSON body sent by the key exchange.
 */
package com.getui.gs.ias.net.model;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class CidRequest extends JsonRequest {
  private String cid; // CID

  @Override
  protected JSONObject toJson() {
    AppMethodBeat.i(46311);
    JSONObject json = new JSONObject();
    try {
      // org.json drops the key when the value is null, so an unset cid yields {}.
      json.put("cid", cid);
    } catch (Throwable e) {
      Logger2.logError(e);
    }
    AppMethodBeat.o(46311);
    return json;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }
}
