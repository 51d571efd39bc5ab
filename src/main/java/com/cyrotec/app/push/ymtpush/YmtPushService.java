/*
 * Keeps a push connection running inside a foreground service and lets other processes drive it
 * through an AIDL binder. onCreate hands this service to the YmtPushClientManger singleton,
 * connects, schedules a repeating wake-up alarm and registers screen, power and network listeners,
 * and onDestroy removes those listeners. The alarm, a newly available network and several binder
 * calls all lead to ensureConnected on the same singleton. Binder calls can also change the
 * server, store connection info, send text or disconnect. keepAlive shares lastKeepAliveTime with
 * the service to limit how often it reconnects.
 */
package com.cyrotec.app.push.ymtpush;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.receiver.ScreenReceiver;
import com.cyrotec.app.push.service.ForegroundService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class YmtPushService extends ForegroundService {

    /**
     * Within this class only ACTION_ALARM_WAKE changes behaviour; the other action strings serve
     * as log text in the binder methods.
     */
    public static final String ACTION_CLOSE = "com.cyrotec.app.mass.ACTION_CLOSE";
    public static final String ACTION_BIND_HOST = "com.cyrotec.app.mass.ACTION_BIND_HOST";
    public static final String ACTION_WRITE = "com.cyrotec.app.mass.ACTION_WRITE_PUSH";
    public static final String ACTION_KEEP_ALIVE = "com.cyrotec.app.mass.ACTION_PUSH_KEEP_ALIVE";
    public static final String ACTION_ALARM_WAKE = "com.cyrotec.app.mass.ACTION_ALARM_WAKE";
    public static final String ACTION_PUSH_CONNECTION_CHECK = "com.cyrotec.app.mass.ACTION_PUSH_CONNECTION_CHECK";
    public static final String ACTION_PUSH_UPDATE_CONNECT_INFO = "com.cyrotec.app.mass.ACTION_PUSH_UPDATE_CONNECT_INFO";
    public static final String EXTRA_HOST = "com.cyrotec.app.mass.EXTRA_HOST";
    public static final String EXTRA_PORT = "com.cyrotec.app.mass.EXTRA_PORT";
    public static final String EXTRA_WRITE = "com.cyrotec.app.mass.EXTRA_PUSH_WRITE";
    public static final String CONNECT_INFO = "connect_info";
    /**
     * Created in onCreate, which the platform runs before onBind, so onBind returns a non-null
     * binder.
     */
    private MyBinder binder;
    /**
     * Set when the service object is constructed, so keepAlive calls in the first 30 seconds are
     * skipped: created at 1000 ms elapsed, a call at 20000 gives 19000, which is not over 30000,
     * while a call at 32000 gives 31000 and runs a check.
     */
    private long lastKeepAliveTime = SystemClock.elapsedRealtime();

    public YmtPushService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The superclass result is ignored; clients always receive this service's AIDL stub.
        super.onBind(intent);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebugInfo("YmtPushService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.logDebugInfo("YmtPushService onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebugInfo("YmtPushService onDestroy");
        // This call unregisters the screen receiver and network callback added in onCreate, so
        // they are not left registered after the service ends.
        startAlwaysOnNotification();
        // The true argument also removes the foreground notification.
        stopForeground(true);
        LogUtil.logDebugInfo("onDestory 拉活推送");
        super.onDestroy();
    }

    /**
     * Only records the address on the singleton; bindHost calls connect afterwards.
     */
    private void bindHostPort(@NonNull String host, int port) {
        YmtPushClientManger.getInstance().setServer(host, port);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebugInfo("YmtPushService onCreate");
        LogUtil.logDebugInfo("连接服务器");
        binder = new MyBinder();
        YmtPushClientManger.getInstance().setContext(this);
        YmtPushClientManger.getInstance().connect();
        startKeepAlive();
        isAlwaysOnEnabled();
    }

    private ScreenReceiver screenReceiver;

    /**
     * Registers a ScreenReceiver for screen on and off, unlock, charger and low-battery
     * broadcasts, plus a network callback on API 21+; startAlwaysOnNotification undoes both.
     */
    private void isAlwaysOnEnabled() {
        Log.i("push", "registReceiver");
        screenReceiver = new ScreenReceiver();
        LogUtil.logDebugInfo("注册" + screenReceiver.toString());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        registerReceiver(screenReceiver, filter);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The builder adds no constraints, so the platform's default capabilities apply, and
            // each matching network that appears triggers onAvailable below.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        }
    }

    // Reconnects the push client whenever a network becomes available
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Log.i("push", "network onAvailable");
            YmtPushClientManger.getInstance().ensureConnected();
        }

        @Override
        public void onLost(Network network) {
            Log.i("push", "network onLost");
            super.onLost(network);
        }
    };

    private void startAlwaysOnNotification() {
        // The null check avoids unregistering a receiver that was never registered, which
        // unregisterReceiver would reject with an exception.
        if (screenReceiver != null) {
            LogUtil.logDebugInfo("反注册" + screenReceiver.toString());
            unregisterReceiver(screenReceiver);
        }
        // Uses the same API check as registration, so the callback is removed only where it was
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebugInfo("onStartCommand");
        // Only the alarm action is handled; a null intent or any other action goes straight to the
        // superclass, whose return value sets the restart mode.
        if (intent != null && ACTION_ALARM_WAKE.equals(intent.getAction())) {
            Log.i("push", "YmtPushService onStartCommand ACTION_ALARM_WAKE");


            YmtPushClientManger.getInstance().ensureConnected();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Schedules a repeating alarm that restarts this service with ACTION_ALARM_WAKE
    private void startKeepAlive() {
        Intent intent = new Intent(this, YmtPushService.class);
        intent.setAction(ACTION_ALARM_WAKE);
        PendingIntent pi = null;

        try {
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each
            // onCreate, so the alarm set below replaces the earlier one instead of adding a
            // second. FLAG_IMMUTABLE is required when targeting API 31+.
            pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            LocalLog.log(e);
            LogUtil.logDebugInfo("failed to start " + e.toString());
        }
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        LogUtil.logDebugInfo("注册闹钟以定时唤醒推送服务");
        try {
            // The first wake-up comes 285000 ms (4 min 45 s) from now and then repeats at about
            // that interval. Inexact timing lets the system shift or batch firings, and the WAKEUP
            // type fires even while the device sleeps.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 285000, 285000, pi);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Walks every running service ActivityManager reports and returns true at the first whose
     * fully qualified class name equals str exactly; an empty list or no match gives false.
     */
    public static boolean isServiceRunning(Context context, String str) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-static inner class, so its methods can read and update the outer service's
     * lastKeepAliveTime and call its methods; calls from other processes arrive on binder threads.
     */
    class MyBinder extends IPushAidlInterface.Stub {
        @Override
        public void connect() throws RemoteException {

        }

        @Override
        public void bindHost(String host, int port) throws RemoteException {
            LogUtil.logDebugInfo(ACTION_BIND_HOST);
            // A null or empty host, or a negative port, keeps the previous server, and port 0
            // passes the check; either way connect still runs below.
            if (!TextUtils.isEmpty(host) && port >= 0) {
                bindHostPort(host, port);
            }
            YmtPushClientManger.getInstance().connect();
        }

        @Override
        public void keepAlive() throws RemoteException {
            LogUtil.logDebugInfo(ACTION_KEEP_ALIVE);
            // Throttle reconnect checks to at most once every 30 seconds
            if (SystemClock.elapsedRealtime() - lastKeepAliveTime > 30000) {
                lastKeepAliveTime = SystemClock.elapsedRealtime();
                YmtPushClientManger.getInstance().ensureConnected();
            }
        }

        @Override
        public void connectionCheck(String connectInfo) throws RemoteException {
            LogUtil.logDebugInfo(ACTION_PUSH_CONNECTION_CHECK);
            // Stores the info under key_connect_info before asking for a reconnect;
            // updateConnectInfo writes the same key without reconnecting.
            YmtPushClientManger.getInstance().saveConfig("key_connect_info", connectInfo);
            YmtPushClientManger.getInstance().ensureConnected();
        }

        @Override
        public void updateConnectInfo(String connectInfo) throws RemoteException {
            LogUtil.logDebugInfo(ACTION_PUSH_UPDATE_CONNECT_INFO);
            YmtPushClientManger.getInstance().saveConfig("key_connect_info", connectInfo);
        }

        @Override
        public void send(String write) throws RemoteException {
            LogUtil.logDebugInfo(ACTION_WRITE);
            // Null or empty text is dropped before it reaches the client.
            if (!TextUtils.isEmpty(write)) {
                YmtPushClientManger.getInstance().sendMessage(write);
            }
        }

        @Override
        public void close() throws RemoteException {
            LogUtil.logDebugInfo(ACTION_CLOSE);
            // Only disconnects the client; the alarm and network callback stay registered, so a
            // later alarm tick or network change still calls ensureConnected.
            YmtPushClientManger.getInstance().disconnect();
        }

        @Override
        public void updateRemoteChatUnreads(int count) throws RemoteException {
            // Delegates to the method of the same name inherited from ForegroundService.
            YmtPushService.this.updateRemoteChatUnreads(count);
        }

        @Override
        public void updateRemoteSysUnreads(int count) throws RemoteException {
            YmtPushService.this.updateRemoteSysUnreads(count);
        }

        @Override
        public void switchAlwaysOn(boolean enable) throws RemoteException {
            YmtPushService.this.switchAlwaysOn(enable);
        }
    }
}
