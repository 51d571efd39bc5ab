/*
 * Checks, under Robolectric with StatTestApp as host, that each stat helper call pushes one
 * LogEntity into the pending list of a fresh, unstarted UpLogManager, in call order, and what each
 * entity's action and JSON payload hold. An annotated activity is resumed first so that the two
 * event calls take ref, xref and ref_ext from the current page. The app_stat and stat entries are
 * checked for their own fields, and the stat's fcode is the host's string function code read back
 * as a number.
 */
package com.cyrotec.app.stat;

import static org.junit.Assert.assertEquals;

import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StatTestApp.class)
public class EventStatsTest {

    /**
     * The PageName and PageID values are what the event payloads below must show as ref and
     * ref_ext ("offer_list") and as xref ("p7").
     */
    @PageName("offer_list")
    @PageID("p7")
    public static class OfferListActivity extends PageEventActivity {
    }

    /**
     * Fails the test unless the entity's action matches, then parses the entity's payload string
     * as its own JSON object.
     */
    private static JSONObject payload(LogEntity entity, String action) throws Exception {
        assertEquals(action, entity.toJSONObject().getString("action"));
        return new JSONObject(entity.getPayload());
    }

    @Test
    public void eventsCarryTheCurrentPagesRefFieldsAndStatsTheirValues() throws Exception {
        // Must run before any tracking call so that entries collect in a fresh manager's pending
        // list and not in an earlier test's started reporter.
        List<LogEntity> log = StatTestApp.newUpLog();
        // The resumed page becomes the app's current activity.
        Robolectric.buildActivity(OfferListActivity.class).setup();

        // The arguments after the event id are read as key/value pairs, giving function=order and
        // position=3 in the payload.
        StatServiceUtil.trackEventMultiParam("buy", "function", "order", "position", "3");
        // Null extras still produce an event, and it still carries the current page's refs.
        StatServiceUtil.trackEventChecked("share", null, null);
        // The two numbers land as duration 120 and count 2, and the trailing pair adds page=home.
        AppStatServiceUtil.trackEventWithParams("scroll", 120, 2, "page", "home");
        AppStatServiceUtil.trackEventWithParams("tap", 0, 1);
        AppStatServiceUtil.trackStat("img_load", "cdn", 35);
        // Indexes 0 to 4 below follow the order of the five calls above.
        assertEquals(5, log.size());

        JSONObject buy = payload(log.get(0), "event");
        assertEquals("buy", buy.getString("event_id"));
        assertEquals("offer_list", buy.getString("ref"));
        assertEquals("p7", buy.getString("xref"));
        assertEquals("offer_list", buy.getString("ref_ext"));
        assertEquals("order", buy.getString("function"));
        assertEquals("3", buy.getString("position"));
        JSONObject share = payload(log.get(1), "event");
        assertEquals("share", share.getString("event_id"));
        assertEquals("offer_list", share.getString("ref"));
        assertEquals("p7", share.getString("xref"));

        // app_stat events are JSON with and without parameters.
        JSONObject scroll = payload(log.get(2), "app_stat");
        assertEquals("scroll", scroll.getString("event_id"));
        assertEquals(120, scroll.getLong("duration"));
        assertEquals(2, scroll.getInt("count"));
        assertEquals("home", scroll.getString("page"));
        assertEquals(1, payload(log.get(3), "app_stat").getInt("count"));

        JSONObject stat = payload(log.get(4), "stat");
        assertEquals("img_load", stat.getString("stat_id"));
        assertEquals("cdn", stat.getString("key"));
        assertEquals(35, stat.getLong("value"));
        // FCODE is the string "301", and the payload holds it as the number 301.
        assertEquals(Long.parseLong(StatTestApp.FCODE), stat.getLong("fcode"));
    }
}
