/*
 * Checks AdvertTrackUtil's sending without a network by hooking APIManager through Robust's
 * changeQuickRedirect: batch sends are recorded and answered with success, single sends get a
 * failure through their callback. Nine tracks are expected to wait, the tenth to send all ten in
 * one batch, and a trackNow whose send fails to be kept in the advert log. The hook is cleared in
 * finally, so it does not reach other tests.
 */
package com.cyrotec.app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.stat.ymtinternal.api.StatApi;
import com.cyrotec.app.stat.ymtinternal.database.AdvertLogDaoImpl;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = StatTestApp.class)
public class AdvertTrackUtilTest {

    /**
     * Polls up to 150 times at 20 ms, about 3 s, then asserts the condition once more, so a late
     * result still passes and a timeout fails with the given message.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(what, done.call());
    }

    @Test
    public void tracksGoToYaTrackInBatchesOfTenAndAFailedSendIsKeptInTheAdvertLog() throws Exception {
        // Robust's hooks on APIManager, where API hands requests to the network layer: the batch
        // (fetchSynchronized) is answered with status 0, the single send (fetch) with the failure
        // the network layer gives when the server cannot be reached.
        List<String> batches = new CopyOnWriteArrayList<>();
        APIManager.changeQuickRedirect = new ChangeQuickRedirect() {
            public boolean isSupport(String method, Object[] args) {
                // Only these two method ids, and only for AdTrackRequest, are taken over;
                // returning false leaves any other call to APIManager's own code.
                return (method.equals("502:false") || method.equals("499:false")) && args[0] instanceof StatApi.AdTrackRequest;
            }

            @SuppressWarnings("unchecked")
            public Object accessDispatch(String method, Object[] args) {
                IAPIRequest request = (IAPIRequest) args[0];
                if (method.equals("502:false")) {
                    // The post body is kept as text so its JSON array can be parsed and checked
                    // later.
                    batches.add(new String(request.getPostBlob()));
                    return new DataResponse(true, 200, null, new StatApi.AdTrackResponse(), null);
                }
                ((IAPICallback) args[1]).completedResponse(request, new DataResponse(false, -1, new ClientError(5, "timeout"), null, null));
                return null;
            }
        };
        try {
            assertEquals("ya/track", StatApi.AdTrackRequest.class.getAnnotation(Post.class).value());
            AdvertTrackUtil tracker = AdvertTrackUtil.getInstance();
            for (int i = 1; i <= 9; i++) {
                tracker.track(i, AdvertTrackUtil.TYPE_SHOW, "splash");
            }
            // The sleep gives an early batch time to appear before asserting that none was sent.
            Thread.sleep(300);
            assertEquals("9 tracks wait for the 10th", 0, batches.size());
            tracker.track(10, AdvertTrackUtil.TYPE_CLICK, "splash");
            await("one batch of 10", () -> batches.size() == 1);
            JSONArray sent = new JSONArray(batches.get(0));
            assertEquals(10, sent.length());
            // Counts entries with ad_id 10 to check that the tenth track is in the batch exactly
            // once, with its click type.
            int clicks = 0;
            for (int i = 0; i < sent.length(); i++) {
                assertEquals("splash", sent.getJSONObject(i).getString("attr"));
                if (sent.getJSONObject(i).getInt("ad_id") == 10) {
                    assertEquals(AdvertTrackUtil.TYPE_CLICK, sent.getJSONObject(i).getInt("type"));
                    clicks++;
                }
            }
            assertEquals(1, clicks);

            tracker.trackNow(42, AdvertTrackUtil.TYPE_CLICK, "banner");
            // A new DAO reads the advert log where the failed send is expected to be stored.
            AdvertLogDaoImpl advertLog = new AdvertLogDaoImpl();
            await("failed send kept in advert_log", () -> advertLog.getCount() == 1);
            AdTrackData kept = advertLog.getAll().get(0);
            assertEquals(42, kept.ad_id);
            assertEquals(AdvertTrackUtil.TYPE_CLICK, kept.type);
            assertEquals("banner", kept.attr);
        } finally {
            APIManager.changeQuickRedirect = null;
        }
    }
}
