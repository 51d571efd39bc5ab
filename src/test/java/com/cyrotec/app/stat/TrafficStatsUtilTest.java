/*
 * Checks that TrafficStatsUtil sums recorded bytes per day, per network kind (wifi or mobile) and
 * per traffic type. It also checks that uploadTraffic sends only the rows of past days as one log
 * entry and then deletes them. A Robust ChangeQuickRedirect replaces the util's timestamp for
 * today with a value held in a one-element array, so the first four records fall on yesterday and
 * the last on today. The test then polls the pending log, since the entry may appear only after
 * uploadTraffic returns.
 */
package com.cyrotec.app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.stat.ymtinternal.database.TrafficStatsDaoImpl;
import com.cyrotec.app.stat.ymtinternal.entity.TrafficDataEntity;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StatTestApp.class)
public class TrafficStatsUtilTest {

    @Test
    public void trafficIsSummedPerDayAndPastDaysAreUploadedThenDeleted() throws Exception {
        List<LogEntity> log = StatTestApp.newUpLog();
        // Both values are midnights; the hooked timestamp is stored as a row's ts, and the
        // assertions compare against these exact values.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis();

        // Robust's hook on getTodayTimestamp lets the first records fall on yesterday.
        long[] now = {yesterday};
        // isSupport answers true for that one method key only, so every other method of the util
        // runs its own code; accessDispatch returns whatever now[0] holds at the time of the call.
        TrafficStatsUtil.changeQuickRedirect = new ChangeQuickRedirect() {
            public boolean isSupport(String method, Object[] args) {
                return method.equals("2385:false");
            }

            public Object accessDispatch(String method, Object[] args) {
                return now[0];
            }
        };
        // The redirect is a static field, so the finally block clears it and later tests see the
        // real date.
        try {
            TrafficStatsUtil traffic = TrafficStatsUtil.getInstance();
            // Two wifi APK records on the same day add up to 100 + 50 = 150 in yesterday's wifi
            // row.
            traffic.recordTraffic(true, traffic.APK_TYPE, 100);
            traffic.recordTraffic(true, traffic.APK_TYPE, 50);
            traffic.recordTraffic(true, traffic.IMAGE_DOWN_TYPE, 7);
            // A false flag goes into a separate mobile row for yesterday, which is why two past
            // rows are expected.
            traffic.recordTraffic(false, traffic.VIDEO_DOWN_TYPE, 30);
            // Moving now[0] to today dates the next record today, and the upload must leave that
            // row alone.
            now[0] = today;
            traffic.recordTraffic(true, traffic.DOWNLOAD_TYPE, 9);

            traffic.uploadTraffic();
            // Waits at most 100 times 20 ms and stops as soon as one entry appears.
            for (int i = 0; i < 100 && log.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(1, log.size());
            assertEquals(TrafficStatsUtil.TRAFFIC_STATS_EVENT, log.get(0).toJSONObject().getString("action"));
            JSONArray days = new JSONObject(log.get(0).getPayload()).getJSONArray("data");
            assertEquals("yesterday's wifi and mobile rows", 2, days.length());
            String date = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
            for (int i = 0; i < days.length(); i++) {
                JSONObject row = days.getJSONObject(i);
                assertEquals(date, row.getString("time"));
                assertEquals(Integer.parseInt(StatTestApp.FCODE), row.getInt("f_code"));
                // Each row carries its own wifi flag; a type never recorded in a row reads as 0,
                // as the mobile row's apk value shows.
                if (row.getBoolean("wifi")) {
                    assertEquals(150, row.getInt("apk"));
                    assertEquals(7, row.getInt("image_down"));
                } else {
                    assertEquals(30, row.getInt("video_down"));
                    assertEquals(0, row.getInt("apk"));
                }
            }

            // Only today's row is left.
            List<TrafficDataEntity> left = new TrafficStatsDaoImpl().findBeforeTs(today + 24 * 3600 * 1000L);
            // Tomorrow's midnight as the bound also covers today, so a single row left means that
            // yesterday's two rows were deleted after the upload.
            assertEquals(1, left.size());
            assertEquals(today, left.get(0).ts);
            assertEquals(9, left.get(0).download);
            assertTrue(left.get(0).wifi);
        } finally {
            TrafficStatsUtil.changeQuickRedirect = null;
        }
    }
}
