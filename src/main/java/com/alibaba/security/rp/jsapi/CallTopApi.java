/*
 * Forwards a named remote method call from a page. The JSON params are flattened into a string
 * map, a CallTopRunnable performs the call on a new thread, and the reply is posted to a
 * CallTopResultHandler, which reports it through the page callback. handleAction returns as soon
 * as the thread starts, so success or error arrives later. Parse failures are reported
 * synchronously with UNKNOWN_ERROR and a false return.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CallTopApi extends BaseJsApi {
    /**
     * Simple class name, also read by CallTopResultHandler for its log line.
     */
    static final String TAG;

    private static final String API_NAME = "CallTopApi";
    private static final String ERROR_UNKNOWN = "UNKNOWN_ERROR";

    private static final int MSG_WHAT_RESULT = 10;

    static {
        AppMethodBeat.i(37269);
        TAG = CallTopApi.class.getSimpleName();
        AppMethodBeat.o(37269);
    }

    @Override
    protected boolean handleAction(String params) {
        AppMethodBeat.i(37268);
        HashMap<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(params);
        } catch (JSONException e) {
            WVResult wvResult = new WVResult();
            wvResult.addData("errorMsg", ERROR_UNKNOWN);
            Log.i(TAG, "call top api: parse params json error;apiName:" + API_NAME);
            callback.error(wvResult);
            AppMethodBeat.o(37268);
            return false;
        }

        String callTopMethod;
        JSONObject arrParams;
        // Both "methodName" and the "params" object are required; getString and getJSONObject
        // throw when either is missing, which lands in the error branch below.
        try {
            //被调用的top方法名字
            callTopMethod = jsonObject.getString("methodName");
            Log.i("callTop", "method:" + callTopMethod);
            //被调用的top方法所需参数
            arrParams = jsonObject.getJSONObject("params");
            Log.i("callTop", "arrParams:" + arrParams);

            // Each value in the params object is read with getString, so the map holds text only,
            // keyed by the JSON field names.
            Iterator<String> nameItr = arrParams.keys();
            while (nameItr.hasNext()) {
                Log.i("callTop", "nameItr:" + nameItr.hasNext());
                String nameItrStr = nameItr.next();
                Log.i("callTop", "nameItr:" + nameItrStr + "{" + arrParams.getString(nameItrStr) + "}");
                paramsMap.put(nameItrStr, arrParams.getString(nameItrStr));
            }
        } catch (JSONException e) {
            WVResult wvResult = new WVResult();
            wvResult.addData("errorMsg", ERROR_UNKNOWN);
            Log.i(TAG, "call top api: parse json error;apiName:" + API_NAME);
            callback.error(wvResult);
            AppMethodBeat.o(37268);
            return false;
        }
        // The handler is created on the thread running handleAction, so the result is handled on
        // that thread's looper and not on the worker thread.
        CallTopResultHandler callTopResultHandler = new CallTopResultHandler(this);
        // The runnable gets its own copy of the map instead of the instance built above.
        HashMap<String, String> clone = (HashMap<String, String>) paramsMap.clone();
        CallTopRunnable callTopRunnable = new CallTopRunnable(this, callTopMethod, clone, callTopResultHandler);
        Thread thread = new Thread(callTopRunnable, "com/alibaba/security/rp/b/a");
        ThreadMonitor.notifyNewThread();
        thread.start();
        AppMethodBeat.o(37268);
        return true;
    }


}
