/*
 * Splash-ad requests: SplashFetchRequest posts the ids of ads already stored locally, optionally
 * with an ad position, inside a PayLoad and computes access_token from that payload in its
 * constructor. AdTrackRequest posts a list of tracking records as a raw JSON array over HTTPS. The
 * fetch response carries a SplashAd, and the tracking response carries no fields of its own.
 */
package com.cyrotec.app.mass.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.AccessTokenUtil;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.apiEntity.SplashAd;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供与ad相关的请求和协议
 */
public class SplashClientApi {
    public static class SplashFetchResponse extends YmtResponse {
        public SplashAd data;
    }


    @Post("ad/advertising")
    public static class SplashFetchRequest extends YmtRequest<SplashFetchResponse> {
        /**
         * Both constructors overwrite this with a token computed from data.
         */
        public String access_token = "xx";
        public PayLoad data;

        /**
         * This form leaves data.ad_pos_id at its default of 0.
         */
        public SplashFetchRequest(Set local_ads) {
            AppMethodBeat.i(25865);
            data = new PayLoad();
            data.local_ads = local_ads;
            // The token is computed last, from the fully filled payload; assigning to data after
            // construction does not recompute it.
            access_token = AccessTokenUtil.getAccessToken(data);
            AppMethodBeat.o(25865);
        }

        public SplashFetchRequest(int ad_pos_id, Set local_ads) {
            AppMethodBeat.i(25866);
            data = new PayLoad();
            data.local_ads = local_ads;
            data.ad_pos_id = ad_pos_id;
            // ad_pos_id is set before the token is computed, so the position is part of the
            // payload passed to getAccessToken.
            access_token = AccessTokenUtil.getAccessToken(data);
            AppMethodBeat.o(25866);
        }
    }

    public static class PayLoad implements Serializable {
        /**
         * The constructors take a raw Set and assign it here without a check, so the element type
         * is not enforced at runtime.
         */
        public Set<Integer> local_ads;
        public int ad_pos_id;
    }

    public static class AdTrackResponse extends YmtResponse {
    }

    @NBSInstrumented
    @Post(value = "ya/track", useHttps = true)
    public static class AdTrackRequest extends YmtRequest<AdTrackResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<AdTrackData> trackDatas;

        public AdTrackRequest(List<AdTrackData> trackDatas) {
            this.trackDatas = trackDatas;
        }

        @Override
        public byte[] getPostBlob() {
            AppMethodBeat.i(25864);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], byte[].class);
            if (proxy.isSupported) {
                byte[] bytes = (byte[]) proxy.result;
                AppMethodBeat.o(25864);
                return bytes;
            }
            // Each record becomes one array element, in list order.
            JSONArray jsonArray = new JSONArray();
            // If one record's toJSONObject throws, the loop stops there and the error is logged;
            // with five records and a failure on the third, the array sent holds only the first
            // two.
            try {
                for (AdTrackData data : trackDatas) {
                    jsonArray.put(data.toJSONObject());
                }
            } catch (JSONException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = (!(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString((JSONArray) jsonArray)).getBytes();
            AppMethodBeat.o(25864);
            return bytes;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return null;
        }
    }
}
