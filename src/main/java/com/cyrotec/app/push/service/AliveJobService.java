/*
 * Runs as a scheduled JobService that revives the app's main process and its :pushservice process
 * when either is missing. If YmtPushService already runs, onStartJob returns false at once.
 * Otherwise it records itself in runningService and posts MSG_CHECK_ALIVE, carrying the
 * JobParameters, to the Handler built in the constructor. That handler binds NotifyService and
 * calls keepAlive when the main process is absent, asks YmtPushClientLocalManager to bind when the
 * push process is absent, then finishes the job. onStopJob drops a check still queued, and
 * onDestroy clears runningService.
 */
package com.cyrotec.app.push.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.push.ymtpush.YmtPushService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * API21新特性 JobService
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AliveJobService";
    /**
     * The handler never inspects message.what; this constant lets onStopJob remove pending checks.
     */
    private static final int MSG_CHECK_ALIVE = 1;
    /**
     * Built with only a Callback, so it uses the looper of the thread that constructs the service;
     * the checks therefore run there, one message at a time.
     */
    private Handler handler;
    /**
     * Set only in onStartJob, and only when YmtPushService is not running. Cleared in onDestroy,
     * so isJobServiceAlive reports true only while that instance exists.
     */
    private static volatile Service runningService = null;

    /**
     * Static, so any code in the same process can ask; it says nothing about instances in other
     * processes.
     */
    public static boolean isJobServiceAlive() {
        return runningService != null;
    }

    public AliveJobService() {
        AppMethodBeat.i(70174);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                AppMethodBeat.i(70181);
                PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2166, new Class[]{Message.class}, Boolean.TYPE);
                if (result.isSupported) {
                    boolean value = (Boolean) result.result;
                    AppMethodBeat.o(70181);
                    return value;
                }

                // A null ActivityManager or process list counts as not running, so the revive path
                // is taken in that case too.
                if (!isMainProcessRunning(getApplicationContext())) {

                    Intent intent = new Intent(AliveJobService.this.getApplicationContext(),
                            NotifyService.class);
                    // BIND_AUTO_CREATE makes the system create NotifyService if needed; keepAlive
                    // is sent only after the connection arrives, asynchronously to this handler.
                    bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            AppMethodBeat.i(70182);
                            if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 2167, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                                AppMethodBeat.o(70182);
                                return;
                            }
                            // asInterface returns null for a null binder, hence the check before
                            // calling keepAlive.
                            IPushAidlInterface iPushAidlInterface = IPushAidlInterface.Stub.asInterface(service);
                            if (iPushAidlInterface != null) {
                                try {
                                    iPushAidlInterface.keepAlive();
                                } catch (RemoteException e) {
                                    LocalLog.log(e);
                                    e.printStackTrace();
                                }
                            }
                            AppMethodBeat.o(70182);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    }, Context.BIND_AUTO_CREATE);
                }

                if (!isPushServiceProcessRunning(getApplicationContext())) {
                    YmtPushClientLocalManager.getInstance().bindService2();
                }


                // obj is the JobParameters posted by onStartJob; false asks the scheduler not to
                // retry this run. Messages without params skip the call.
                if (message.obj != null) {
                    jobFinished((JobParameters) message.obj, false);
                }

                AppMethodBeat.o(70181);
                return true;
            }
        });
        AppMethodBeat.o(70174);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AppMethodBeat.i(70175);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2162, new Class[]{JobParameters.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean value = (Boolean) result.result;
            AppMethodBeat.o(70175);
            return value;
        }

        if (BaseYMTApp.getApp().isDebug()) {
            LogUtil.logDebugInfo("AliveJobServiceJobService服务被启动...");
        }

        // Nothing to revive when the push service is already up; returning false marks the work
        // done, and runningService stays unset.
        if (YmtPushService.isServiceRunning(this, YmtPushService.class.getName())) {
            AppMethodBeat.o(70175);
            return false;
        }
        runningService = this;

        // Returning true below tells JobScheduler the work continues until jobFinished is called
        // from the handler.
        Message message = Message.obtain(handler, MSG_CHECK_ALIVE, params);
        handler.sendMessage(message);

        AppMethodBeat.o(70175);
        return true;
    }

    /**
     * 判断进程是否运行
     */
    final boolean isMainProcessRunning(Context context) {
        AppMethodBeat.i(70176);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2163, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean value = (Boolean) result.result;
            AppMethodBeat.o(70176);
            return value;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            AppMethodBeat.o(70176);
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            AppMethodBeat.o(70176);
            return false;
        }
        // A match needs the process name to equal the package name exactly, so secondary processes
        // such as p:pushservice never count as the main one.
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (BaseYMTApp.getApp().getPackageName().equals(processInfo.processName)) {
                AppMethodBeat.o(70176);
                return true;
            }
        }
        AppMethodBeat.o(70176);
        return false;
    }

    /**
     * 判断 push service 进程是否在运行
     */
    final boolean isPushServiceProcessRunning(Context context) {
        AppMethodBeat.i(70177);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2164, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean value = (Boolean) result.result;
            AppMethodBeat.o(70177);
            return value;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            AppMethodBeat.o(70177);
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            AppMethodBeat.o(70177);
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // For package p the expected name is p:pushservice; only that exact string counts.
            if ((BaseYMTApp.getApp().getPackageName() + ":pushservice").equals(processInfo.processName)) {
                AppMethodBeat.o(70177);
                return true;
            }
        }
        AppMethodBeat.o(70177);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AppMethodBeat.i(70178);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2165, new Class[]{JobParameters.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean value = (Boolean) result.result;
            AppMethodBeat.o(70178);
            return value;
        }

        // Only checks still queued are removed; one already running still calls jobFinished.
        // Returning false asks not to reschedule the stopped job.
        handler.removeMessages(MSG_CHECK_ALIVE);
        if (BaseYMTApp.getApp().isDebug()) {
            Log.i(TAG, "JobService服务被关闭");
        }
        AppMethodBeat.o(70178);
        return false;
    }

    @Override
    public void onDestroy() {
        // Compared by identity so a newer instance that has already replaced the reference is not
        // cleared.
        if (runningService == this) {
            runningService = null;
        }
        super.onDestroy();
    }
}
