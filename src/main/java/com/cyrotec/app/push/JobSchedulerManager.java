/*
 * Schedules and cancels a periodic JobScheduler job that runs AliveJobService and survives
 * reboots, through one lazily created shared instance. The first Context passed to getInstance
 * fixes the context and JobScheduler used by every later call. scheduleAliveJob returns early when
 * AliveJobService.isJobServiceAlive() is true, when the device is below API 21, or when
 * PushManager disables job scheduling. cancelAllJobs clears every job of the app.
 */
package com.cyrotec.app.push;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.service.AliveJobService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@TargetApi(21)
public class JobSchedulerManager {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * A fixed id, so scheduling again replaces the existing job instead of adding a second one.
     */
    private static final int JOB_ID = 5725;
    private static Context appContext;
    private static JobSchedulerManager instance;
    private JobScheduler jobScheduler;

    private JobSchedulerManager(Context context) {
        AppMethodBeat.i(69858);
        appContext = context;
        jobScheduler = (JobScheduler) appContext
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AppMethodBeat.o(69858);
    }

    public static final JobSchedulerManager getInstance(Context context) {
        AppMethodBeat.i(69859);
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 1886, new Class[]{Context.class}, JobSchedulerManager.class);
        if (patchProxyResult.isSupported) {
            JobSchedulerManager result = (JobSchedulerManager) patchProxyResult.result;
            AppMethodBeat.o(69859);
            return result;
        }
        // Later calls return the first instance and ignore their context argument.
        if (instance == null) {
            instance = new JobSchedulerManager(context);
        }
        JobSchedulerManager jobSchedulerManager = instance;
        AppMethodBeat.o(69859);
        return jobSchedulerManager;
    }

    @TargetApi(21)
    public void scheduleAliveJob() {
        AppMethodBeat.i(69860);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1887, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69860);
            return;
        }
        try {
            if (AliveJobService.isJobServiceAlive() || isPreLollipop() || PushManager.getInstance().isJobSchedulerDisabled()) {
                AppMethodBeat.o(69860);
                return;
            }
            JobInfo.Builder builder = new JobInfo.Builder(
                    JOB_ID,
                    new ComponentName(appContext, AliveJobService.class)
            );
            // Period of 240000 ms, that is 4 minutes.
            builder.setPeriodic(240000L);
            // Persisted jobs require the RECEIVE_BOOT_COMPLETED permission; if it is missing, the
            // resulting exception lands in the catch below.
            builder.setPersisted(true);
            JobInfo jobInfo = builder.build();
            jobScheduler.schedule(jobInfo);

        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();

        }
        AppMethodBeat.o(69860);
    }

    @TargetApi(21)
    public void cancelAllJobs() {
        AppMethodBeat.i(69861);
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1888, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69861);
            return;
        }
        try {
            if (isPreLollipop()) {
                AppMethodBeat.o(69861);
                return;
            }
            // Cancels every job this app scheduled, not only JOB_ID.
            jobScheduler.cancelAll();
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(69861);
    }

    private boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
