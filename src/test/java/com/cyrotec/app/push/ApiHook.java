package com.cyrotec.app.push;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.entity.ConfigEntity;
import com.cyrotec.app.mass.R;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robust's hooks for the push tests: APIManager's common fetch (512) records each request handed to
 * the network layer and lets it run (no server answers in the test host); ConfigEntity gets the
 * app's raw config, which the test host's config provider does not name.
 */
public final class ApiHook {
    public static List<Object> recordRequests() {
        List<Object> requests = new CopyOnWriteArrayList<>();
        ChangeQuickRedirect hooks = new ChangeQuickRedirect() {
            public boolean isSupport(String method, Object[] args) {
                if (method.equals("512:false")) requests.add(args[1]);
                return method.equals("751:false");
            }

            public Object accessDispatch(String method, Object[] args) {
                try (Scanner raw = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.config))) {
                    return new JSONObject(raw.useDelimiter("\\A").next());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        APIManager.changeQuickRedirect = hooks;
        ConfigEntity.changeQuickRedirect = hooks;
        return requests;
    }

    public static void clear() {
        APIManager.changeQuickRedirect = null;
        ConfigEntity.changeQuickRedirect = null;
    }
}
