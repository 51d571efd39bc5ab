/*
 * Builds an HTTP request that uploads one batch of BI records to the BI upload service URL, and
 * reports that batch to BiDataStore once the server answers "ok". The constructor turns the raw
 * bytes into a JSON body carrying the action, the type and CoreState.cid. It also keeps the type
 * and record list on the instance, so onResponse can report exactly what was sent. Any error while
 * building the body is swallowed before setBody runs.
 */
package com.igexin.push.core.task;

import com.igexin.base.util.codec.ByteEncoder;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.bean.BiRecord;
import com.igexin.push.core.cache.BiDataStore;
import com.igexin.push.http.request.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class BiUploadRequest extends HttpRequest {

    public static final String TAG;
    /**
     * Held only so that onResponse can pass the same list to onUploadSuccess.
     */
    private ArrayList<BiRecord> records;
    private String biType;

    static {
        AppMethodBeat.i(50799);
        TAG = BiUploadRequest.class.getName();
        AppMethodBeat.o(50799);
    }

    public BiUploadRequest(byte[] data, String biType, ArrayList<BiRecord> records) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        AppMethodBeat.i(50796);
        buildBody(data, biType, records);
        AppMethodBeat.o(50796);
    }

    @Override
    public int getType() {
        return 0;
    }

    private void buildBody(byte[] data, String biType, ArrayList<BiRecord> records) {
        AppMethodBeat.i(50797);
        this.biType = biType;
        this.records = records;
        JSONObject obj = new JSONObject();

        try {
            obj.put("action", "upload_BI");
            obj.put("BIType", biType);
            obj.put("cid", CoreState.cid);
            // The bytes go through ByteEncoder.encode with flag 0 and are read back as UTF-8 text,
            // so the payload fits inside a JSON string.
            obj.put("BIData", new String(ByteEncoder.encode(data, 0), "UTF-8"));
            // getBytes with no argument uses the platform default charset.
            byte[] content = NBSJSONObjectInstrumentation.toString(obj).getBytes();
            setBody(content);
        }catch (Exception e) {
        }
        AppMethodBeat.o(50797);
    }

    @Override
    public void onResponse(byte[] msg) {
        try {
            AppMethodBeat.i(50798);
            // A reply that is not valid JSON throws here and is rethrown below, so no records are
            // marked uploaded.
            JSONObject obj = NBSJSONObjectInstrumentation.init(new String(msg));
            // Only a successful server reply marks the uploaded records as done
            if(obj.has("result") && "ok".equals(obj.getString("result"))) {
                BiDataStore.getInstance().onUploadSuccess(this.biType, this.records);
            }
            AppMethodBeat.o(50798);
        }catch (Throwable e) {
            // The original throwable propagates unchanged, and AppMethodBeat.o is skipped on this
            // path.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
