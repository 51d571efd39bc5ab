/*
 * Exercises the HTTP client in API and RxAPI against ApiServer, a local server started fresh for
 * each test, with ApiTestApp as the host application. Each request is a small YmtRequest subclass
 * whose @Post annotation sets the path, authentication type, body encoding and gzip. ItemsResponse
 * holds the fields the test handler echoes back. Async calls report through callback into a list
 * that ApiTestApp.awaitMain polls while running the main looper; sync calls return a DataResponse.
 * The tests cover the wire format, failure codes, busy retries, the session-expired status, the
 * disk cache, requests that are never sent and per-call paths.
 */
package com.cyrotec.app.internet;

import android.os.Looper;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIException;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.internet.ymtinternal.DataCacheManager;
import com.cyrotec.app.mass.manager.AppInfoManager;
import com.cyrotec.app.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApiTestApp.class)
public class APITest {

    /**
     * Needs no user and no key. The app's own requests are all signed, and as kept hidden here neither the
     * signature's algorithm name nor the app key table yields a usable value, so none of them goes out.
     */
    @Post(value = "test/items", authenticationType = 0, xEncode = 0, gzip = true)
    public static class ItemsRequest extends YmtRequest<ItemsResponse> {
        /**
         * These public fields become the request body; the server handler reads name and count
         * back from it.
         */
        public String name;
        public int count;

        ItemsRequest(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    /** The same path as a request of a logged-in user (the defaults: user authentication, session-key body). */
    @Post("test/items")
    public static class UserItemsRequest extends YmtRequest<ItemsResponse> {
    }

    /** No user needed, but the body goes under the session key (xEncode 2 by default). */
    @Post(value = "test/items", authenticationType = 0)
    public static class KeyedItemsRequest extends YmtRequest<ItemsResponse> {
    }

    /**
     * Same settings as ItemsRequest, but its path is registered with answer instead of answerOpen,
     * so the server treats it as a path for session holders.
     */
    @Post(value = "test/session_items", authenticationType = 0, xEncode = 0)
    public static class SessionItemsRequest extends YmtRequest<ItemsResponse> {
    }

    public static class ItemsResponse extends YmtResponse {
        public String name;
        public int total;
        /**
         * Set to server.calls.size() when the answer is built, which includes this request. It
         * therefore tells whether a result came from the cache or from a newer request.
         */
        public int served;
    }

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test gives an empty calls list, so the call counts below start from
        // zero.
        server = ApiServer.start();
        // The test path answers from the request: the name, count * 2 and how many were served so far.
        server.answerOpen("test/items", (call, session) -> new JSONObject().put("status", 0).put("result", new JSONObject()
                .put("name", call.body.getString("name")).put("total", call.body.getInt("count") * 2).put("served", server.calls.size())));
        API.setLogger(null);
        // statuses is static and shared by all tests, so it is emptied before each one.
        ApiTestApp.statuses.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records the response (or the error) and whether it came on the main thread. */
    private static APICallback<ItemsResponse> callback(List<Object> into) {
        return new APICallback<ItemsResponse>() {
            @Override
            public void onSuccess(ItemsResponse response) {
                into.add(response);
                // Each callback adds exactly two entries, the result and its thread check, which
                // is why the tests wait for sizes 2, 4 and 6.
                into.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onError(APIException exception) {
                into.add(exception);
                into.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
    }

    @Test
    public void requestGoesOutAsBuiltAndItsTypedResponseComesBackOnTheMainThread() throws Exception {
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        API.fetch(new ItemsRequest("apple", 3), callback(got), "");
        // The callback is posted to the main looper, which only runs while awaitMain idles it.
        assertTrue(ApiTestApp.awaitMain(() -> got.size() == 2));
        ItemsResponse response = (ItemsResponse) got.get(0);
        assertEquals("apple", response.name);
        // The handler answers count * 2, so 3 gives 6.
        assertEquals(6, response.total);
        assertEquals(true, got.get(1));

        // The server read the gzip body and the query parameters and headers the client added.
        ApiServer.Call call = server.calls.get(0);
        assertEquals("POST", call.method);
        // gzip = true shows up as this header; the name could only round-trip if the server
        // decoded the gzip body.
        assertEquals("gzip", call.header("X-Origin-Content-Encoding"));
        // xEncode = 0 from the annotation is sent as this header.
        assertEquals("0", call.header("X-Encode"));
        assertEquals("app", call.header("X-DOMAIN"));
        assertEquals(AppInfoManager.getInstance().getVersionName(), call.query.get("ver"));
        // ts is a timestamp query parameter added by the client, digits only.
        assertTrue(call.query.get("ts").matches("\\d+"));
    }

    @Test
    public void statuslessBodiesFailWithTheirHttpCodeAndTransportErrorsWithAClientError() throws Exception {
        // Replaces the handler with one that sends no status field.
        server.answerOpen("test/items", (call, session) -> new JSONObject().put("name", call.body.getString("name")));
        DataResponse statusless = API.fetchSync(new ItemsRequest("a", 1), "");
        // A 200 answer without a status still counts as a failure: the HTTP code is kept, but
        // there is no parsed data and no client error.
        assertFalse(statusless.success);
        assertEquals(200, statusless.httpStatusCode);
        assertNull(statusless.responseData);
        assertNull(statusless.clientError);

        // With the server stopped, the connection is refused: the async path reports
        // httpStatusCode -1 and the sync path reports client error code 7.
        server.stop();
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        API.fetch(new ItemsRequest("a", 1), callback(got), "");
        assertTrue(ApiTestApp.awaitMain(() -> got.size() == 2));
        assertEquals(-1, ((APIException) got.get(0)).httpStatusCode);
        DataResponse refused = API.fetchSync(new ItemsRequest("a", 1), "");
        assertEquals(7, refused.clientError.code); // connection refused: a SocketException
    }

    @Test
    public void busyAnswersAreRetriedUpToThreeTimesAndAnExpiredSessionReachesTheApp() throws Exception {
        // The next 2 answers are busy and the client retries, so 2 busy answers plus 1 success
        // make 3 calls.
        server.answerBusy(2);
        DataResponse response = API.fetchSync(new ItemsRequest("a", 1), "");
        assertTrue(response.success);
        assertEquals(3, server.calls.size());

        // With 4 busy answers the client stops after 4 calls, the first plus three retries, and
        // returns status 9501; that brings the total to 3 + 4 calls.
        server.answerBusy(4);
        response = API.fetchSync(new ItemsRequest("a", 1), "");
        assertEquals(9501, ((ItemsResponse) response.responseData).getStatus());
        assertEquals(3 + 4, server.calls.size());

        // A path for session holders answers 403 / status 2999 to a client without a session.
        server.answer("test/session_items", (call, session) -> new JSONObject().put("status", 0));
        response = API.fetchSync(new SessionItemsRequest(), "");
        assertEquals(403, response.httpStatusCode);
        // The 2999 status reaches ApiTestApp.handlerStatus on the main looper, and the host then
        // renews the session.
        assertTrue(ApiTestApp.awaitMain(() -> ApiTestApp.statuses.contains(2999)));
    }

    @Test
    public void fetchOverCacheAnswersFromTheDiskCacheUntilItIsCleared() throws Exception {
        // DataCacheManager is a singleton; nulling its instance by reflection gives this test a
        // fresh manager rather than one left over from an earlier test.
        Field instance = DataCacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<Object> got = Collections.synchronizedList(new ArrayList<>());

        // First call: nothing is cached yet, so null comes back, and the network answer (served 1)
        // reaches the callback and is stored.
        assertNull(API.fetchOverCache(new ItemsRequest("pear", 2), callback(got), (IStagPage) null));
        assertTrue(ApiTestApp.awaitMain(() -> got.size() == 2));
        // Second call: the cached answer (served 1) comes back at once, and a new request still
        // goes out. Its answer (served 2) arrives as entries 2 and 3.
        ItemsResponse cached = API.fetchOverCache(new ItemsRequest("pear", 2), callback(got), (IStagPage) null);
        assertEquals(1, cached.served);
        assertTrue(ApiTestApp.awaitMain(() -> got.size() == 4));
        assertEquals(2, ((ItemsResponse) got.get(2)).served);
        // fetchCache reads the same cache, which now holds the served 2 answer.
        assertEquals(2, RxAPI.fetchCache(new ItemsRequest("pear", 2)).toBlocking().first().served);

        DataCacheManager.getInstance().clearCache();
        // After clearing, the cache observable emits nothing, so firstOrDefault gives null.
        assertNull(RxAPI.fetchCache(new ItemsRequest("pear", 2)).toBlocking().firstOrDefault(null));
        assertNull(API.fetchOverCache(new ItemsRequest("pear", 2), callback(got), (IStagPage) null));
        assertTrue(ApiTestApp.awaitMain(() -> got.size() == 6));
        // One network request for each of the three fetchOverCache calls.
        assertEquals(3, server.calls.size());
    }

    @Test
    public void requestsNeedingALoggedInUserOrItsKeyAreNotSent() throws Exception {
        // Both return null without a request being made: the host has no logged-in user and no
        // session key.
        assertNull(API.fetchSync(new UserItemsRequest(), ""));
        assertNull(API.fetchSync(new KeyedItemsRequest(), ""));
        assertTrue(server.calls.isEmpty());
        assertTrue(API.fetchSync(new ItemsRequest("a", 1), "").success);
        assertEquals(1, server.calls.size());
    }

    /** An answer of another type than the callback takes ends in onError, not in an exception. */
    @Test
    public void anAnswerOfAnotherTypeEndsInOnError() {
        List<Object> got = new ArrayList<>();
        // The DataResponse is a success but holds a plain YmtResponse instead of an ItemsResponse;
        // the callback reports the mismatch through onError.
        callback(got).completedResponse(new ItemsRequest("a", 1), new DataResponse(true, 200, null, new YmtResponse(), null));
        assertTrue(got.get(0) instanceof APIException);
    }

    /** A path passed with one request is not kept for the next request of the same class. */
    @Test
    public void aPassedPathServesOnlyItsOwnRequest() throws Exception {
        server.answerOpen("test/other_items", (call, session) -> new JSONObject().put("status", 0).put("result", new JSONObject()));
        // The explicit path is used for this request only; the next call without one must fall
        // back to the annotation's test/items.
        API.fetchSynchronized(new ItemsRequest("a", 1), "test/other_items", (IStagPage) null);
        API.fetchSynchronized(new ItemsRequest("b", 1), (IStagPage) null);
        assertEquals("test/other_items", server.calls.get(0).path);
        assertEquals("test/items", server.calls.get(1).path);
    }
}
