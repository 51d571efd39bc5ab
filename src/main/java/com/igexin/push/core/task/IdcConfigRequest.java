/*
 * An HTTP task that fetches an encoded server config, decodes it and stores it through
 * ConfigManager and ConfigFileUtil. The IDC array given to the constructor goes into a static
 * field, so every instance shares it and the last array set wins. onResponse then reads that array
 * to save the IDC config and build the IDC URL. CacheStore's IDC time is reset to 0 after a
 * successful save and set to the current time on a network or decode failure.
 */
package com.igexin.push.core.task;

import com.igexin.base.codec.DataCodec;
import com.igexin.base.common.log.Logger;
import com.igexin.push.config.ConfigFileUtil;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.action.UrlBuilder;
import com.igexin.push.core.cache.CacheStore;
import com.igexin.push.log.http.HttpTask;
import com.igexin.push.util.ByteUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;

@NBSInstrumented
public class IdcConfigRequest extends HttpTask {
    /**
     * Static and shared by every instance, so constructing a new request replaces the array an
     * earlier one will read in onResponse.
     */
    public static JSONArray idcArray;

    public IdcConfigRequest(String url, JSONArray array) {
        super(url);
        AppMethodBeat.i(50779);
        setIdcArray(array);
        AppMethodBeat.o(50779);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onFailure(Exception e) {
        AppMethodBeat.i(50780);
        // On a network failure the IDC time is stamped with now, the same as on the decode failure
        // path below.
        CacheStore.getInstance().setIdcTime(System.currentTimeMillis());
        Logger.log("-> get idc config " + e.toString());
        AppMethodBeat.o(50780);
    }

    @Override
    public void onResponse(byte[] data) {
        AppMethodBeat.i(50781);
        if(data != null) {
            try {
                // The bytes are processed from offset 0 and then decoded, and the result is read
                // as a string in the platform default charset.
                String config = new String(DataCodec.decode(ByteUtil.processBytes(data, 0)));
                Logger.log("->get idc config server resp data : " + config);
                ConfigManager.getInstance().saveServerConfig(config);
                ConfigFileUtil.saveConfig(config, true);
                // The time is reset to 0 only after both the config manager and the config file
                // have accepted the config.
                CacheStore.getInstance().setIdcTime(0L);
                ConfigManager manager = ConfigManager.getInstance();
                JSONArray array = idcArray;
                // Serialisation goes through the NBS instrumentation wrapper
                manager.saveIdcConfig(!(array instanceof JSONArray) ? array.toString()
                        : NBSJSONArrayInstrumentation.toString((JSONArray) array));
                // The URL is built from the shared static array, not from a copy taken when this
                // request was made.
                SDKUrlConfig.setIdcConfigUrl(UrlBuilder.buildIdcUrl(idcArray));
            }
            catch(Exception e) {
                // On failure the time is stamped, the trace exit is recorded, and the exception is
                // rethrown so the caller still sees it.
                CacheStore.getInstance().setIdcTime(System.currentTimeMillis());
                AppMethodBeat.o(50781);
                throw e;
            }
        }

        AppMethodBeat.o(50781);
    }

    public void setIdcArray(JSONArray array) {
        idcArray = array;
    }
}
