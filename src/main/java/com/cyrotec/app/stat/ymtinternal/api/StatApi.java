/*
 * Defines the HTTPS request that posts a batch of ad tracking records to the ya/track endpoint,
 * plus its empty response type. getPostBlob turns each record into a JSON object and sends the
 * text of the resulting array as bytes.
 */
package com.cyrotec.app.stat.ymtinternal.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatApi {
    @Post(value = "ya/track", useHttps = true)
    @NBSInstrumented
    public static class AdTrackRequest extends YmtRequest<AdTrackResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<AdTrackData> trackDatas;

        public AdTrackRequest(List<AdTrackData> trackDatas) {
            this.trackDatas = trackDatas;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // There is no JSON object form; the payload is built as raw bytes in getPostBlob.
            return null;
        }

        @Override
        public byte[] getPostBlob() {
            // Trace enter marker; each return path below closes it with the matching exit call.
            AppMethodBeat.i(70438);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2492, new Class[0], byte[].class);
            if (proxy.isSupported) {
                byte[] proxyBytes = (byte[]) proxy.result;
                AppMethodBeat.o(70438);
                return proxyBytes;
            }
            JSONArray trackDatasArray = new JSONArray();
            try {
                for (AdTrackData adTrackData : trackDatas) {
                    trackDatasArray.put(adTrackData.toJSONObject());
                }
            } catch (JSONException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // The variable is always a JSONArray, so serialization goes through the
            // instrumentation helper; getBytes uses the default charset.
            byte[] bytes = (!(trackDatasArray instanceof JSONArray) ? trackDatasArray.toString()
                    : NBSJSONArrayInstrumentation.toString((JSONArray) trackDatasArray)).getBytes();
            AppMethodBeat.o(70438);
            return bytes;
        }
    }

    public static class AdTrackResponse extends YmtResponse {

    }


}
