package com.cyrotec.app.push;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.ymtinternal.entity.ConfigEntity;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.persistence.database.YmtDBHelper;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Robust's hooks for the push tests: APIManager's common fetch (512) records each request handed to
 * the network layer and lets it run (no server answers in the test host); ConfigEntity gets the
 * app's raw config, which the test host's config provider does not name.
 */
public final class ApiHook {
    public static List<Object> recordRequests() {
        return answer(null);
    }

    /**
     * As {@link #recordRequests()}, and the given server answers each request at the network layer
     * (signed requests never leave the test host): it returns the JSON body the server would send,
     * which reaches the request's callback on the main thread as the network layer hands it on.
     */
    public static List<Object> answer(Function<Object, String> server) {
        List<Object> requests = new CopyOnWriteArrayList<>();
        ChangeQuickRedirect hooks = new ChangeQuickRedirect() {
            public boolean isSupport(String method, Object[] args) {
                if (method.equals("512:false")) requests.add(args[1]);
                return method.equals("751:false") || (server != null && method.equals("512:false"));
            }

            public Object accessDispatch(String method, Object[] args) {
                if (method.equals("512:false")) {
                    respond(server.apply(args[1]), (IAPIRequest) args[1], (IAPICallback) args[3]);
                    return null;
                }
                return rawConfig();
            }
        };
        APIManager.changeQuickRedirect = hooks;
        ConfigEntity.changeQuickRedirect = hooks;
        return requests;
    }

    /** The app's raw API config (R.raw.config), which ConfigEntity reads. */
    public static JSONObject rawConfig() {
        try (Scanner raw = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.config))) {
            return new JSONObject(raw.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses the body into the request's response class, as APIManager does, and posts it to the callback. */
    private static void respond(String body, IAPIRequest request, IAPICallback callback) {
        if (body == null || callback == null) return;
        Object data;
        try {
            Class<?> type = (Class<?>) ((ParameterizedType) request.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            IAPIResponse response = (IAPIResponse) type.getDeclaredConstructor().newInstance();
            response.populateUsingJSONObject(new JSONObject(body));
            data = response;
        } catch (ReflectiveOperationException | JSONException e) {
            data = null;
        }
        DataResponse dataResponse = new DataResponse(true, 200, null, data, null);
        dataResponse.rawBytes = body.getBytes();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.receivedResponse(request, dataResponse);
            callback.completedResponse(request, dataResponse);
        });
    }

    /**
     * The database helpers' static caches of open databases (YmtDBHelper) outlive a test's app and its
     * files: drop them, so that the next reader and writer open the current test's database.
     */
    public static void dropOpenDatabases() {
        for (String cache : new String[]{"readableCache", "writableCache"}) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(YmtDBHelper.class, cache).clear();
        }
    }

    public static void clear() {
        APIManager.changeQuickRedirect = null;
        ConfigEntity.changeQuickRedirect = null;
    }
}
