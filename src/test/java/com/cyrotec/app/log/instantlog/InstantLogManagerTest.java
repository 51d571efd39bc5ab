/*
 * Checks that InstantLogBuilder entries submitted close together go out as one
 * InstantLogApi.InstantLogRequest. Instead of a server, the test installs one Robust
 * ChangeQuickRedirect on both APIManager and ConfigEntity. Its isSupport records every
 * InstantLogRequest it is shown and accepts one method key, for which accessDispatch returns
 * ApiHook.rawConfig(). The finally block removes both static hooks so they cannot reach later
 * tests.
 */
package com.cyrotec.app.log.instantlog;

import static org.junit.Assert.assertEquals;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.entity.ConfigEntity;
import com.cyrotec.app.log.ymtinternal.InstantLogApi;
import com.cyrotec.app.push.ApiHook;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InstantLogManagerTest {

    @Test
    public void entriesSubmittedWithinASecondGoUpAsOneInstantLogRequest() throws Exception {
        // Robust's hooks: APIManager.fetch(request, callback, stag) shows what API.fetch is handed and
        // runs on (no server: in the test host's process nothing is sent); ConfigEntity gets the app's
        // raw config, which the test host's config provider does not name (getApiConfig() is 0).
        List<Object> requests = new CopyOnWriteArrayList<>();
        ChangeQuickRedirect hooks = new ChangeQuickRedirect() {
            public boolean isSupport(String method, Object[] args) {
                // Recording happens inside isSupport; returning false for this key lets the
                // original method carry on.
                if (method.equals("499:false") && args[0] instanceof InstantLogApi.InstantLogRequest) requests.add(args[0]);
                return method.equals("751:false");
            }

            public Object accessDispatch(String method, Object[] args) {
                // Only reached for the key isSupport accepts, so that call always gets the raw
                // config.
                return ApiHook.rawConfig();
            }
        };
        APIManager.changeQuickRedirect = hooks;
        ConfigEntity.changeQuickRedirect = hooks;
        try {
            new InstantLogBuilder().event("data_error").error().extra("path", "user/info").message("bad json").submit();
            new InstantLogBuilder().event("server_error").warning().submit();
            // Has no event, so it is dropped; only 2 of the 3 submissions reach the request.
            new InstantLogBuilder().message("no event: dropped").info().submit();
            Thread.sleep(500);
            // At 500 ms the entries are still held, so nothing has been handed on yet.
            assertEquals("held for the batching second", 0, requests.size());
            // Polls for at most 100 × 20 ms for the batch; the extra 200 ms afterwards would catch
            // a second request if one were sent.
            for (int i = 0; i < 100 && requests.isEmpty(); i++) {
                Thread.sleep(20);
            }
            Thread.sleep(200);
            assertEquals(1, requests.size());

            JSONArray sent = ((InstantLogApi.InstantLogRequest) requests.get(0)).toJSONObject().getJSONArray("entities");
            assertEquals(2, sent.length());
            JSONObject first = sent.getJSONObject(0);
            assertEquals("data_error", first.getString("event"));
            assertEquals("error", first.getString("level"));
            assertEquals("bad json", first.getString("message"));
            assertEquals("user/info", first.getJSONObject("extras").getString("path"));
            // The channel field is sent as a string.
            assertEquals("0", first.getString("channel"));
            assertEquals("warning", sent.getJSONObject(1).getString("level"));
        } finally {
            APIManager.changeQuickRedirect = null;
            ConfigEntity.changeQuickRedirect = null;
        }
    }
}
