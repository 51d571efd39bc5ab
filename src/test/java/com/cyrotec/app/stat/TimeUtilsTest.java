package com.cyrotec.app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.log.uplog.LogEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = StatTestApp.class)
public class TimeUtilsTest {

    /** The stats in the log, by stat id, as their values; the log is emptied. */
    private static Map<String, Long> stats(List<LogEntity> log) throws Exception {
        Map<String, Long> stats = new HashMap<>();
        for (LogEntity entity : log) {
            assertEquals("stat", entity.toJSONObject().getString("action"));
            JSONObject stat = new JSONObject(entity.getPayload());
            stats.put(stat.getString("stat_id"), stat.getLong("value"));
        }
        log.clear();
        return stats;
    }

    @Test
    public void coldAndHotStartsAndTheirStepsAreRecordedAsStats() throws Exception {
        List<LogEntity> log = StatTestApp.newUpLog();
        TimeUtils.resetTiming();
        // As the app times a cold start: the Application, then the splash screen, then the report.
        TimeUtils.beginTiming(TimeUtils.coldStartKey);
        TimeUtils.beginTiming("app_onCreate");
        Thread.sleep(30);
        TimeUtils.recordDuration("app_onCreate");
        Thread.sleep(30);
        long coldStart = TimeUtils.endTiming(TimeUtils.coldStartKey);
        TimeUtils.coldStartBase = coldStart;
        TimeUtils.beginTiming(TimeUtils.hotStartKey);
        Thread.sleep(30);
        TimeUtils.reportAppStart();

        Map<String, Long> cold = stats(log);
        assertEquals(cold.toString(), 2, cold.size());
        assertTrue(cold.get("cold_start_app_onCreate") >= 30);
        assertTrue(cold.get("cold_start") >= coldStart + 30);
        assertEquals("reported state is reset", 0, TimeUtils.coldStartBase);

        // Back from the background: a hot start, here the first start of the install.
        TimeUtils.markFirstStart();
        TimeUtils.beginTiming(TimeUtils.hotStartKey);
        Thread.sleep(30);
        TimeUtils.reportAppStart();
        Map<String, Long> hot = stats(log);
        assertEquals(hot.toString(), 1, hot.size());
        assertTrue(hot.get("fist_hot_start") >= 30);

        // A start of 30 s or more is not reported.
        TimeUtils.coldStartBase = 30000;
        TimeUtils.beginTiming(TimeUtils.hotStartKey);
        Thread.sleep(5);
        TimeUtils.reportAppStart();
        assertEquals(0, log.size());
    }
}
