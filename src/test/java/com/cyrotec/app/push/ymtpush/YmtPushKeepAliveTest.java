/*
 * Checks each keep-alive path of the push client in one test: the persisted periodic job, the
 * repeating wake alarm, the boot and screen-on broadcasts, a connectivity change, and the 1-px
 * activity. Each reconnect step first disconnects the client manager and then waits for the
 * server's connect count to grow by one, so the counts 2, 3 and 4 must arrive in that order. Each
 * rebind step clears the local manager's pushService and waits for it to be set again.
 */
package com.cyrotec.app.push.ymtpush;

import static com.cyrotec.app.push.ymtpush.PushHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;

import com.cyrotec.app.push.JobSchedulerManager;
import com.cyrotec.app.push.activity.KeepAliveActivity;
import com.cyrotec.app.push.service.AliveJobService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class YmtPushKeepAliveTest {
    @Test
    public void keepAlivePiecesReconnectAndRebind() throws Exception {
        PushHarness harness = new PushHarness();
        Context app = harness.app;
        // the manager keeps the first app's context and scheduler for the process: start it afresh
        for (String name : new String[]{"instance", "appContext"}) {
            // set(null, null) works only because these fields are static; a wrong name makes
            // getDeclaredField throw, which fails the test.
            java.lang.reflect.Field field = JobSchedulerManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the periodic, persisted job that runs AliveJobService (Android raises its 4 min period to 15)
        JobSchedulerManager.getInstance(app).scheduleAliveJob();
        // The job is looked up by this id; if it is not pending, getPendingJob returns null and
        // the next line fails.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(5725);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertTrue(job.isPersisted());

        harness.login("u5");
        waitFor(() -> harness.server.connects.size() == 1);
        // the alarm armed by YmtPushService starts it again with ACTION_ALARM_WAKE, which reconnects a lost link
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 285000 ms is 4 min 45 s between wake alarms.
        assertEquals(285000, alarm.interval);
        // The alarm's PendingIntent must have been built immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        YmtPushClientManger.getInstance().disconnect();
        // Firing the alarm only records the started-service intent; the test then delivers it to
        // the existing service itself through onStartCommand.
        alarms.fireAlarm(alarm);
        List<Intent> started = shadowOf(harness.app).getAllStartedServices();
        // The newest started intent is the one the alarm sent, so it is taken from the end of the
        // list.
        Intent wake = started.get(started.size() - 1);
        assertEquals(YmtPushService.ACTION_ALARM_WAKE, wake.getAction());
        harness.service.onStartCommand(wake, 0, 1);
        waitFor(() -> harness.server.connects.size() == 2);
        // so do the boot broadcast (KeepAliveReceiver) and screen-on (the service's ScreenReceiver)
        YmtPushClientManger.getInstance().disconnect();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> harness.server.connects.size() == 3);
        YmtPushClientManger.getInstance().disconnect();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(() -> harness.server.connects.size() == 4);

        // the job, and a network coming back (NetChangeReceiver), bind the push service again
        YmtPushClientLocalManager.getInstance().pushService = null;
        // onStartJob is called directly with null parameters; true is the JobService signal that
        // work goes on after the call returns.
        assertTrue(Robolectric.buildService(AliveJobService.class).create().get().onStartJob(null));
        waitFor(() -> YmtPushClientLocalManager.getInstance().pushService != null);
        YmtPushClientLocalManager.getInstance().pushService = null;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> YmtPushClientLocalManager.getInstance().pushService != null);

        // the 1-px keep-alive activity closes when the screen comes on
        KeepAliveActivity activity = Robolectric.buildActivity(KeepAliveActivity.class).setup().get();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(1, params.width);
        assertEquals(1, params.height);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling delivers the broadcast on the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        harness.close();
    }
}
